package com.talnemex.iot.data

import java.io.Serializable

/**
 * No fields and no equals override, so only the same instance compares equal. Serializable because
 * ThingModel, which is serialized, holds it.
 */
class Icon : Serializable {
}
