package com.talnemex.libcommonutils

object UriUtils {
    /** The scheme of a url or path, lower case, e.g. "file" for "file:/a.ts"; null when it has none */
    @JvmStatic
    fun getScheme(path: String?): String? =
        path?.substringBefore(':', "")?.takeIf { it.matches(Regex("[A-Za-z][A-Za-z0-9+.-]*")) }?.lowercase()
}
