/*
 * Value classes that screens, routers and bundles pass around. Most are Serializable so they can
 * travel as bundle extras, and those with an API id share IdentifiableItem.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.IdAndSlug
import java.io.Serializable

/** Anything the API identifies by id */
interface IdentifiableItem {
    val id: String
}

/** Which content, of which kind, a screen shows or plays */
data class ContentIdentity(override val id: String, val type: Type) : IdentifiableItem, Serializable {
    enum class Type { MOVIE, SERIES, EPISODE, AUDIOSHOW, NEWS }

    companion object {
        fun news(id: String) = ContentIdentity(id, Type.NEWS)
    }
}

/**
 * A collection known only by id and name, as PageItem.fromDto builds it from a collection page.
 */
data class ShortCollectionItem(override val id: String, val name: String) : IdentifiableItem, Serializable

/**
 * Names the content to buy by IdAndSlug rather than by a plain id.
 */
data class ContentToPurchase(val identity: IdAndSlug, val name: String) : Serializable

data class ContentByProductSegment(val content: ContentToPurchase) : Serializable

data class ProductItem(override val id: String, val name: String) : IdentifiableItem, Serializable

sealed class PaymentPlan : Serializable {
    data class RentPlan(val id: String, val type: Type, val price: Double) : PaymentPlan() {
        enum class Type { RENT, PURCHASE }
    }
}

/** A user profile; a new one has no id until the API saves it */
data class ProfileItem(val id: String?, val name: String, val bindToSwitchCode: String?) : Serializable {
    /**
     * Returns a copy with only the code replaced; the receiver keeps its old value.
     */
    fun withBindToSwitchCode(code: String) = copy(bindToSwitchCode = code)

    companion object {
        // A blank profile with no id, an empty name and no code, to be filled in before it is
        // saved.
        fun createNew() = ProfileItem(null, "", null)
    }
}

data class PromoCodeItem(val code: String, val description: String) : Serializable

data class QuestionItem(override val id: String, val question: String, val answer: String) : IdentifiableItem, Serializable

data class TrailerItem(override val id: String, val url: String) : IdentifiableItem, Serializable

data class UserAvailabilityItem(val available: Boolean, val type: Type) : Serializable {
    enum class Type { PHONE, EMAIL }
}

data class CompetitionCalendarInfo(val competitionId: String, val title: String) : Serializable

data class VoteItem(val likes: Int, val dislikes: Int) : Serializable

enum class AvailabilityState { AVAILABLE, PURCHASE_REQUIRED, SIGN_IN_REQUIRED, UNAVAILABLE }
