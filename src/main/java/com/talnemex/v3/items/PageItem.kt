/*
 * Maps API page records onto the three page kinds the app can open; each kind's class fixes its
 * screen name and its analytics resource type. RouterImpl.showPage opens a page under that screen
 * name.
 */
package com.talnemex.v3.items

import com.talnemex.analytics.ResourceType
import com.talnemex.v3.dto.PageDto
import java.io.Serializable

/**
 * A page the API defines. [page] is the Router's name of the screen that shows it.
 */
sealed class PageItem(
    val id: String,
    val page: String,
    val resourceType: ResourceType,
    val analyticsId: String
) : Serializable {
    class Blocks(id: String, analyticsId: String) : PageItem(id, "blocks", ResourceType.BLOCKS, analyticsId)

    class CollectionDetails(id: String, analyticsId: String, val item: ShortCollectionItem) :
        PageItem(id, "collection_details", ResourceType.COLLECTION, analyticsId)

    class Web(id: String, analyticsId: String, val url: String, val defaultBrowser: Boolean) :
        PageItem(id, "web", ResourceType.WEB, analyticsId)

    companion object {
        /** Null for a page type this app does not know, or a web page without its address */
        fun fromDto(dto: PageDto): PageItem? {
            // The slug is preferred for analytics: a page with id main and slug main-page reports
            // main-page, and one without a slug reports its id.
            val analyticsId = dto.slug ?: dto.id
            // Unknown types become null, and a null defaultBrowser counts as false.
            return when (dto.type) {
                "blocks" -> Blocks(dto.id, analyticsId)
                "collection" -> CollectionDetails(dto.id, analyticsId, ShortCollectionItem(dto.id, dto.name.orEmpty()))
                "web" -> dto.url?.let { Web(dto.id, analyticsId, it, dto.defaultBrowser == true) }
                else -> null
            }
        }
    }
}
