/*
 * Puts each pair by its runtime type; any type not listed throws IllegalArgumentException naming
 * the key.
 */
package lib.common.ui.extensions.bundle

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/** A bundle of the pairs, each value put by its type */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle().apply {
    pairs.forEach { (key, value) ->
        when (value) {
            // Order matters: String and Parcelable are tested before Serializable, so a String
            // goes in as a string; a null value still creates its key.
            null -> putString(key, null)
            is String -> putString(key, value)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Parcelable -> putParcelable(key, value)
            is Serializable -> putSerializable(key, value)
            else -> throw IllegalArgumentException("$key: ${value.javaClass} can't go into a bundle")
        }
    }
}
