package com.talnemex.utils

/** From [start] to [end], epoch millis */
data class TimeInterval(val start: Long, val end: Long)
