package com.talnemex.iot.data

import java.io.Serializable

/**
 * Model id of a thing, compared by its value.
 */
data class IotModel(val value: String) : Serializable
