/*
 * Five fixed groups; renaming a constant changes what parcels carry.
 */
package com.talnemex.analytics

/**
 * Groups analytic events; the name is what goes into a parcel.
 */
enum class Category {
    AUTH,
    ADVERTISEMENT,
    NAVIGATION,
    CONTENT,
    PAYMENT
}
