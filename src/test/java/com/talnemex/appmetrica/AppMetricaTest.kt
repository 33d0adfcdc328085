/*
 * Checks that analytics broadcasts sent over the app's EventBus end up as YandexMetrica calls. The
 * static API is replaced by a Mockito static mock that lives only inside each use block. Tests
 * send Intents with analytics action strings and extras, then verify the event names, attribute
 * maps and Revenue objects passed on. Payments are counted once per order id and only produce
 * revenue when a currency is given.
 */
package com.talnemex.appmetrica

import android.content.Intent
import com.talnemex.analytics.AnalyticEventReceiver
import com.talnemex.analytics.createSearchEvent
import com.talnemex.utils.EventBus
import com.yandex.metrica.Revenue
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.anyString
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.times
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppMetricaTest {
    private fun send(intent: Intent) = EventBus.getInstance().sendBroadcast(intent)

    /**
     * When currency is null the "cur" extra is left out entirely rather than put as null; this is
     * what makes order-2 skip revenue.
     */
    private fun payment(order: String, currency: String?, price: Double = 9.99) = Intent("if_analytics_ecommerce_v4")
        .putExtra("ord", order).putExtra("sku", "sku1").putExtra("labl", "Premium")
        .putExtra("val", price).putExtra("cat", "subscription").apply { currency?.let { putExtra("cur", it) } }

    @Test
    fun eventsSentAfterStartAreReportedWithTheirAttributes() {
        // The static mock is only active inside use, so every send and verify must happen in this
        // block.
        mockStatic(YandexMetrica::class.java).use { metrica ->
            send(Intent("if_analytics_event").putExtra(AnalyticEventReceiver.EXTRA_EVENT, createSearchEvent("news", true)))
            metrica.verify { YandexMetrica.reportEvent("search", mapOf("search_text" to "news", "search_type" to "voice")) }

            send(Intent("if_analytics_action").putExtra("cat", "player").putExtra("labl", "pause"))
            // An action without "act" is not reported, so the count stays at the single search
            // event.
            metrica.verify({ YandexMetrica.reportEvent(anyString(), any<Map<String, Any>>()) }, times(1))
            send(Intent("if_analytics_action").putExtra("act", "tap").putExtra("cat", "player").putExtra("labl", "pause").putExtra("val", 3L))
            // With "act" present it becomes the event name, and the attributes nest as category to
            // label to value.
            metrica.verify { YandexMetrica.reportEvent("tap", mapOf("player" to mapOf("pause" to 3L))) }
        }
    }

    @Test
    fun paymentsAreReportedOnceWithRevenueInMicros() {
        mockStatic(YandexMetrica::class.java).use { metrica ->
            send(payment("order-1", "USD"))
            // Same order id twice: only one Payment event and one revenue may result.
            send(payment("order-1", "USD"))
            val attributes = mapOf("Product" to "sku1", "Title" to "Premium", "Sum" to 9.99, "Currency" to "USD",
                "Category" to "subscription", "Order" to "order-1")
            metrica.verify({ YandexMetrica.reportEvent("Payment", attributes) }, times(1))
            val revenue = ArgumentCaptor.forClass(Revenue::class.java)
            metrica.verify({ YandexMetrica.reportRevenue(revenue.capture()) }, times(1))
            // 9.99 times 1000000 gives 9990000 micros.
            assertEquals(9990000L, revenue.value.priceMicros)
            assertEquals("USD", revenue.value.currency.currencyCode)

            send(payment("order-2", null))
            // order-2 has no currency. It still makes a second Payment event but adds no revenue,
            // so the count stays at 1.
            metrica.verify({ YandexMetrica.reportEvent(org.mockito.ArgumentMatchers.eq("Payment"), any<Map<String, Any>>()) }, times(2))
            metrica.verify({ YandexMetrica.reportRevenue(any()) }, times(1))

            // 4.10 * 1000000 is just under 4100000 as a double
            send(payment("order-3", "EUR", 4.10))
            metrica.verify({ YandexMetrica.reportRevenue(revenue.capture()) }, times(2))
            // The test expects 4100000 and not the truncated 4099999, so the conversion must
            // round.
            assertEquals(4100000L, revenue.value.priceMicros)
        }
    }
}
