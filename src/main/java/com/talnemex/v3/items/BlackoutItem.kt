/*
 * Copies a blackout response field by field into a data class, so items compare and hash by value.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.BlackoutDto

data class BlackoutItem(
    val channelId: String,
    val startAt: Long,
    val endAt: Long,
    val catchupAvailable: Boolean,
    val liveAvailable: Boolean
) {
    companion object {
        fun fromDto(dto: BlackoutDto) =
            BlackoutItem(dto.channelId, dto.startAt, dto.endAt, dto.catchupAvailable, dto.liveAvailable)
    }
}
