package com.talnemex.iot

/**
 * A device found on the local network, compared by its id.
 */
data class IotDevice(val id: String)
