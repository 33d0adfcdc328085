/*
 * Analytics event made of a category, a tag and an attribute map; it can pass through a Parcel and
 * compares by value. writeToParcel writes the category name, the tag, the attribute count, then
 * each key and Serializable value. CREATOR reads them back in that exact order, so the two must
 * change together.
 */
package com.talnemex.analytics

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable
import java.util.HashMap

class AnalyticEvent(
    val category: Category,
    val tag: String,
    val attributes: HashMap<String, Serializable>
) : Parcelable {
    // Attributes as JSON, null when they can't be serialized
    private val json: String? by lazy {
        try {
            Gson().toJson(attributes)
        } catch (e: Exception) {
            null
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The category is stored by enum name and rebuilt with valueOf, so a name the reading side
        // does not know throws IllegalArgumentException.
        parcel.writeString(category.name)
        parcel.writeString(tag)
        // The count tells createFromParcel how many key and value pairs to read.
        parcel.writeInt(attributes.size)
        for ((key, value) in attributes) {
            parcel.writeString(key)
            parcel.writeSerializable(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticEvent) return false

        if (category != other.category) return false
        if (tag != other.tag) return false
        if (attributes != other.attributes) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal events hash alike.
     */
    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnalyticEvent(category=$category, tag=$tag, attributes=$attributes)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnalyticEvent> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): AnalyticEvent {
                val category = Category.valueOf(parcel.readString()!!)
                val tag = parcel.readString()!!
                val attributeCount = parcel.readInt()
                // Sized to the written count, so the loop fills it without rehashing.
                val attributes = HashMap<String?, Serializable?>(attributeCount)
                for (i in 0 until attributeCount) {
                    attributes[parcel.readString()] = parcel.readSerializable()
                }
                return AnalyticEvent(category, tag, attributes as HashMap<String, Serializable>)
            }

            override fun newArray(size: Int): Array<AnalyticEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
