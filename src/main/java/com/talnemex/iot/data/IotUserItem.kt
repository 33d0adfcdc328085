/*
 * Derives IoT login credentials from a name by removing every "+", and gives value equality on the
 * name and password pair.
 */
package com.talnemex.iot.data

class IotUserItem(val name: String, val password: String) {

    companion object {
        /**
         * For "+12" the name becomes "12" plus the fixed domain suffix and the password becomes
         * "12"; a name without "+" passes through unchanged.
         */
        fun fromName(name: String) = IotUserItem(
            "${name.replace("+", "")}@iot.example",
            name.replace("+", "")
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IotUserItem) return false

        if (name != other.name) return false
        if (password != other.password) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + password.hashCode()
        return result
    }

    override fun toString(): String = "IotUserItem(name=$name, password=$password)"
}
