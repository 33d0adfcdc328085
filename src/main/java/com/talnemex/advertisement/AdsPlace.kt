/*
 * Four fixed spots, passed to BannerProvider.createBanner to say where a banner goes.
 */
package com.talnemex.advertisement

/** Where on a page a banner goes */
enum class AdsPlace {
    ContentDetails,
    CollectionDetails,
    RootPage,
    Player
}
