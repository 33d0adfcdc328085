package com.talnemex.features.player.related

import java.io.Serializable

/** Where related content comes from when the played content ends */
data class RelatedContentContext(val collectionId: String) : Serializable
