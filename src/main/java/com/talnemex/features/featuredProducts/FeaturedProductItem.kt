/*
 * Serializable, so it fits in intents and bundles; equality compares id and name.
 */
package com.talnemex.features.featuredProducts

import java.io.Serializable

data class FeaturedProductItem(val id: String, val name: String) : Serializable
