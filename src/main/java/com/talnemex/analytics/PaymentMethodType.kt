/*
 * Payment methods for purchase and subscription events; value is the space-separated label stored
 * in attributes and returned by toString().
 */
package com.talnemex.analytics

import java.io.Serializable

enum class PaymentMethodType(val value: String) : Serializable {
    ITUNES("itunes in-app"),
    NEW_CARD("new card"),
    ANDROID_IN_APP("android in-app"),
    PROMO_CODE("promo code"),
    EXISTING_CARD("existing card"),
    GOLDEN_GOOSE("golden goose"),
    OPERATOR_PAYMENT("operator payment");

    override fun toString(): String = value
}
