/*
 * Built from the details DTO by copying its info fields and turning its parts into Part items
 * ordered by number.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.difflist.DiffListItem
import com.talnemex.v3.dto.AudioshowDetailsDto

/** An audioshow with its parts in order */
data class AudioshowItem(val info: Info, val parts: List<Part>) {
    data class Info(val id: String, val name: String, val description: String?, val image: String?)

    data class Part(override val id: String, val name: String, val number: Int, val duration: Long, val url: String?) : DiffListItem

    companion object {
        fun from(dto: AudioshowDetailsDto) = AudioshowItem(
            Info(dto.id, dto.name, dto.description, dto.image),
            dto.parts.orEmpty().sortedBy { it.number }.map { Part(it.id, it.name, it.number, it.duration, it.url) }
        )
    }
}
