package com.talnemex.v3.items.payments

import java.io.Serializable

/** A payment made outside the app, at the given address */
data class IndirectPaymentItem(val id: String, val url: String) : Serializable
