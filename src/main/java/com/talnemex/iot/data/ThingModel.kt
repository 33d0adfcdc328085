/*
 * A mutable, serializable description of a device model: its id, texts, connection type, icon and
 * list of items. Equality and hashing cover all seven fields; nested icon and items are compared
 * by their own equals.
 */
package com.talnemex.iot.data

import java.io.Serializable

class ThingModel() : Serializable {

    var id: IotModel? = null
    var name: String? = null
    var description: String? = null
    var type: String? = null
    var connectionType: ConnectionType? = null
    var icon: Icon? = null
    var items: List<ModelItem>? = null

    enum class ConnectionType {
        ZIGBEE,
        BLUETOOTH,
        USB,
        WIFI,
        UNKNOWN;

        companion object
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThingModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (type != other.type) return false
        if (connectionType != other.connectionType) return false
        // Icon has no equals override, so this holds only when both models share the same Icon
        // instance or both are null.
        if (icon != other.icon) return false
        // The lists are compared element by element, but ModelItem has no equals override, so
        // equal lists must hold the very same item instances.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + connectionType.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String =
        "ThingModel(id=$id, name=$name, description=$description, type=$type, connectionType=$connectionType, icon=$icon, items=$items)"

}
