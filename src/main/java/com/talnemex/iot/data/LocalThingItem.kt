/*
 * Groups one thing, its IotDevice and its model, with equality and hashing over all three; model
 * can be read from outside but only set inside the class.
 */
package com.talnemex.iot.data

import com.talnemex.iot.IotDevice

class LocalThingItem {

    private var thing: Thing? = null
    private var iotDevice: IotDevice? = null
    var model: ThingModel? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalThingItem) return false

        if (thing != other.thing) return false
        if (iotDevice != other.iotDevice) return false
        if (model != other.model) return false

        return true
    }

    override fun hashCode(): Int {
        // Calling hashCode on a null reference yields 0 in Kotlin, so an unset field adds nothing
        // before the next multiply by 31.
        var result = thing.hashCode()
        result = 31 * result + iotDevice.hashCode()
        result = 31 * result + model.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalThingItem(thing=$thing, iotDevice=$iotDevice, model=$model)"
    }
}
