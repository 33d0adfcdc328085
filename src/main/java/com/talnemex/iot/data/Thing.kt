/*
 * A mutable, serializable record of one thing: its ids, name, lifecycle state, model, room and
 * revision, compared field by field. Two values come from lazy delegates, which read the fields
 * once and then keep the result.
 */
package com.talnemex.iot.data

import java.io.Serializable

class Thing() : Serializable {

    var hardwareId: String? = null
    var serverId: String? = null
    var name: String? = null
    var state: State? = null
    var modelId: IotModel? = null
    var roomName: String? = null
    var revision: Long = 0L

    /**
     * Evaluated on first read and cached: with serverId null and hardwareId "h1" it returns "h1",
     * and setting serverId afterwards does not change it.
     */
    val id: String? by lazy { serverId ?: hardwareId }
    /**
     * Also fixed at first read, so a later state change, for example from DISCOVERED to ENABLED,
     * leaves this true.
     */
    val isNeedProvision: Boolean by lazy { state == State.DISCOVERED }

    enum class State {
        DISCOVERED,
        ENABLED,
        DISABLED,
        IGNORED;

        companion object
    }

    /**
     * All seven fields, including revision, must match, so the same thing at two revisions counts
     * as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Thing) return false

        if (hardwareId != other.hardwareId) return false
        if (serverId != other.serverId) return false
        if (name != other.name) return false
        if (state != other.state) return false
        if (modelId != other.modelId) return false
        if (roomName != other.roomName) return false
        if (revision != other.revision) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hardwareId.hashCode()
        result = 31 * result + serverId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + modelId.hashCode()
        result = 31 * result + roomName.hashCode()
        result = 31 * result + revision.hashCode()
        return result
    }

    override fun toString(): String = "Thing(hardwareId=$hardwareId, serverId=$serverId, name=$name, state=$state, modelId=$modelId, roomName=$roomName, revision=$revision)"
}
