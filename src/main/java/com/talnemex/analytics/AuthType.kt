/*
 * Sign-in methods; each value is the lowercase string reported in attributes and by toString().
 */
package com.talnemex.analytics

import java.io.Serializable

enum class AuthType(val value: String) : Serializable {
    MSISDN("msisdn"),
    VK("vk"),
    FACEBOOK("facebook"),
    EMAIL("email"),
    OPERATOR("operator"),
    SOCIAL("social"),
    INTERNAL("internal");

    override fun toString(): String = value
}
