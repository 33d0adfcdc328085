/*
 * Plain holders for API responses, with nullable fields where the API may leave a value out;
 * PageItem.fromDto and BlackoutItem.fromDto read the page and blackout holders.
 */
package com.talnemex.v3.dto

/** A page the API defines; `type` is one of "blocks", "collection" and "web" */
class PageDto(
    val id: String,
    val type: String,
    val slug: String?,
    val name: String?,
    val url: String?,
    val defaultBrowser: Boolean?
)

/** The app's Android settings */
class AndroidConfigDto(val minVersion: Int?)

/** A time span in which a channel may not be shown; times in epoch millis */
class BlackoutDto(
    val channelId: String,
    val startAt: Long,
    val endAt: Long,
    val catchupAvailable: Boolean,
    val liveAvailable: Boolean
)

/**
 * One numbered part of an audio show; its url may be null.
 */
class AudioshowPartDto(val id: String, val name: String, val number: Int, val duration: Long, val url: String?)

class AudioshowDetailsDto(
    val id: String,
    val name: String,
    val description: String?,
    val image: String?,
    val parts: List<AudioshowPartDto>?
)
