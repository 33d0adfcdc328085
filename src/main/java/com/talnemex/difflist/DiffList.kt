/*
 * Identity contract for diffed list items, plus a serializable id-and-slug pair.
 */
package com.talnemex.difflist

import java.io.Serializable

/** An item of a diff list, matched across updates by [id] */
interface DiffListItem {
    val id: String
}

data class IdAndSlug(val id: String, val slug: String) : Serializable
