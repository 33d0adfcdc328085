/*
 * Serializable value; data-class equality compares id, name and description.
 */
package com.talnemex.features.products

import java.io.Serializable

data class ProductInfo(val id: String, val name: String, val description: String) : Serializable
