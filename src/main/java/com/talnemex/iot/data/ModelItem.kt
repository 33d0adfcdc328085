/*
 * A serializable holder whose only member is an enum of sensor or actuator.
 */
package com.talnemex.iot.data

import java.io.Serializable

class ModelItem : Serializable {

    enum class Type : Serializable {
        SENSOR,
        ACTUATOR;

        companion object
    }

}
