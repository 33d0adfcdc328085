/*
 * Purchase quality levels; value is the label stored as purchase_resolution and printed by
 * toString().
 */
package com.talnemex.analytics

import java.io.Serializable

enum class PurchaseResolution(val value: String) : Serializable {
    LOW("low"),
    SD("sd"),
    HD("hd"),
    FULL_HD("full hd"),
    ULTRA_HD("ultra hd"),
    HD_4K("4k");

    override fun toString(): String = value
}
