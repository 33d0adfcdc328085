/*
 * Kinds of content and pages in analytics events; value is the attribute string and toString()
 * result, and may differ from the name, as COLLECTION gives "collections".
 */
package com.talnemex.analytics

import java.io.Serializable

enum class ResourceType(val value: String) : Serializable {
    CATCHUP("catchup"),
    MOVIE("movie"),
    COLLECTION("collections"),
    BUILT_IN("built_in"),
    SERIES("series"),
    CHANNEL("channel"),
    TVOD("tvod"),
    AUDIOSHOW("audioshow"),
    RADIO("radio"),
    EVENT("program_event"),
    MATCH("match"),
    HIGHLIGHT("highlight"),
    NEWS("news"),
    TRAILER("trailer"),
    WEB("web"),
    BLOCKS("blocks"),
    NAVIGATION("navigation"),
    OTHER("other");

    override fun toString(): String = value
}
