/*
 * Factory functions that each build an AnalyticEvent with a fixed category and tag, passing their
 * arguments to buildAttributes as key and value pairs. Enum arguments are stored through their
 * value strings. Booleans are either kept as Boolean or turned into one of two labels. Optional
 * arguments become nullable pairs, so a null argument leaves its key out of the map instead of
 * storing null.
 */
package com.talnemex.analytics

import java.io.Serializable
import java.util.HashMap

/**
 * Events with no arguments carry an empty attribute map.
 */
fun createAccountConfirmationEvent() = AnalyticEvent(Category.AUTH, "account_confirmation", buildAttributes())

fun createAdCloseEvent() = AnalyticEvent(Category.ADVERTISEMENT, "ad_close", buildAttributes())

fun createAdOpenEvent() = AnalyticEvent(Category.ADVERTISEMENT, "ad_open", buildAttributes())

fun createBannerEvent(
    id: String,
    pageName: String,
    isAdBanner: Boolean
) = AnalyticEvent(Category.NAVIGATION, "banner", buildAttributes(
    "banner_id" to id,
    "banner_page_name" to pageName,
    "banner_type" to if (isAdBanner) "ad" else "internal"
))

fun createBookmarkEvent(
    type: ResourceType,
    slug: String
) = AnalyticEvent(Category.CONTENT, "bookmark", buildAttributes(
    "favorite_resource_type" to type.value,
    "favorite_resource_slug" to slug
))

/**
 * Without downloadEpisode the episode tag is left out; with it, the pair is read as season first
 * and episode second.
 */
fun createDownloadEvent(
    type: ResourceType,
    name: String,
    downloadEpisode: Pair<Int, Int>? = null
) = AnalyticEvent(Category.CONTENT, "download", buildAttributes(
    "download_resource_type" to type.value,
    "download_resource_name" to name,
    downloadEpisode?.let {
        val seasonNumber = it.first
        val episodeNumber = it.second
        // %02d pads to at least two digits: Pair(1, 12) gives S01E12, and Pair(3, 105) gives
        // S03E105.
        val seasonsFormat = String.format("%02d", seasonNumber)
        val episodeFormat = String.format("%02d", episodeNumber)
        "download_episode_tag" to ("S$seasonsFormat" + "E$episodeFormat")
    }
))

fun createExternalDeeplinkEvent(
    type: ResourceType,
    id: String,
    deeplink: String
) = AnalyticEvent(Category.NAVIGATION, "external_deeplink", buildAttributes(
    "content_type" to type.value,
    "content_id" to id,
    "content_deeplink" to deeplink
))

fun createForgotPasswordEvent() = AnalyticEvent(Category.AUTH, "forgot_passwd", buildAttributes())

/**
 * success is stored as a Boolean value, not as a string.
 */
fun createLoginEvent(
    type: AuthType,
    success: Boolean
) = AnalyticEvent(Category.AUTH, "login", buildAttributes(
    "auth_type" to type.value,
    "success" to success
))

fun createNotificationEvent(id: String) = AnalyticEvent(Category.NAVIGATION, "notification", buildAttributes(
    "notification_resource_id" to id
))

/**
 * page_name holds the id or slug exactly as passed.
 */
fun createPageEvent(
    type: ResourceType,
    idOrSlug: String
) = AnalyticEvent(Category.NAVIGATION, "page", buildAttributes(
    "page_type" to type.value,
    "page_name" to idOrSlug
))

fun createPlayEvent(
    type: ResourceType,
    slug: String
) = AnalyticEvent(Category.CONTENT, "play", buildAttributes(
    "play_resource_type" to type.value,
    "play_resource_slug" to slug
))

fun createPromoCodeEvent(promo: String) = AnalyticEvent(Category.PAYMENT, "promocode", buildAttributes(
    "promo" to promo
))

/**
 * purchase_type is "rent" or "forever", and purchase_resolution appears only when a resolution is
 * given.
 */
fun createPurchaseEvent(
    method: PaymentMethodType,
    id: String,
    purchaseRent: Boolean,
    purchaseResolution: PurchaseResolution?,
    phase: String
) = AnalyticEvent(Category.PAYMENT, "purchase", buildAttributes(
    "purchase_type" to if (purchaseRent) "rent" else "forever",
    "purchase_payment_method" to method.value,
    "purchase_resource_id" to id,
    purchaseResolution?.let {
        "purchase_resolution" to it.value
    },
    "purchase_phase" to phase
))

fun createPurchaseFromContentEvent(
    type: ResourceType,
    name: String
) = AnalyticEvent(Category.PAYMENT, "purchase_from_content", buildAttributes(
    "purchase_type" to type.value,
    "purchase_resource_name" to name
))

/**
 * A null registration type gives an event with an empty attribute map.
 */
fun createRegistrationEvent(
    registrationType: AuthType?
) = AnalyticEvent(Category.AUTH, "registration", buildAttributes(
    registrationType?.let { "reg_type" to it.value }
))

fun createSearchEvent(
    query: String,
    searchIsVoice: Boolean
) = AnalyticEvent(Category.NAVIGATION, "search", buildAttributes(
    "search_text" to query,
    "search_type" to if (searchIsVoice) "voice" else "text"
))

/**
 * promo goes in as a Boolean, while the payment method goes in as its label.
 */
fun createSubscriptionEvent(
    name: String,
    method: PaymentMethodType,
    plan: String,
    promo: Boolean,
    phase: String
) = AnalyticEvent(Category.PAYMENT, "subscription", buildAttributes(
    "subscription_name" to name,
    "subscription_payment_method" to method.value,
    "subscription_plan" to plan,
    "subscription_phase" to phase,
    "promo" to promo
))

fun createSubscriptionFromContentEvent(
    type: ResourceType,
    name: String
) = AnalyticEvent(Category.PAYMENT, "subscription_from_content", buildAttributes(
    "subscription_type" to type.value,
    "subscription_resource_name" to name
))

fun createVoteEvent(
    type: ResourceType,
    slug: String,
    voteTypeLike: Boolean
) = AnalyticEvent(Category.CONTENT, "vote", buildAttributes(
    "vote_resource_type" to type.value,
    "vote_resource_slug" to slug,
    "vote_type" to if (voteTypeLike) "like" else "dislike"
))

/**
 * Builds a map sized to the number of pairs and skips null entries. A repeated key keeps the value
 * of its last pair, so buildAttributes("a" to 1, null, "a" to 2) gives {a=2}.
 */
fun buildAttributes(vararg pairs: Pair<String, Serializable>?): HashMap<String, Serializable> {
    val attributes = HashMap<String, Serializable>(pairs.size)
    pairs.forEach {
        it?.run { attributes[first] = second }
    }
    return attributes
}
