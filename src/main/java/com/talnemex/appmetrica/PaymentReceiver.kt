/*
 * Reports purchases from payment broadcasts to YandexMetrica in two forms. One is a "Payment"
 * event with product, title, sum, currency, category and order attributes. The other, sent only
 * when a currency is given, is a Revenue record in micros with the title, category and order id
 * packed into a JSON payload. onReceive reads the extras and passes them to trackPayment. A key
 * held in the companion is shared by all instances and drops an immediate repeat of the same
 * payment.
 */
package com.talnemex.appmetrica

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.utils.DebugLog
import com.talnemex.utils.ErrorReporter
import com.talnemex.utils.Log
import com.yandex.metrica.Revenue
import com.yandex.metrica.YandexMetrica
import java.util.Currency
import kotlin.math.roundToLong
import org.json.JSONObject

class PaymentReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Holds order id, product and price joined into one string for the last payment. It is set
         * only when both order id and product are non-null.
         */
        private var lastOrderKey: String? = null
    }

    private fun trackPayment(
        orderId: String?,
        product: String?,
        title: String?,
        price: Double?,
        currency: String?,
        category: String?
    ) {
        if (price == null) {
            return
        }
        orderId?.let { orderIdNotNull ->
            product?.let { productNotNull ->
                val currentOrderKey = orderIdNotNull + productNotNull + price.toString()
                // For example, order "A1", product "sku9" and price 4.1 give the key "A1sku94.1".
                // The same triple arriving next is dropped, but any different payment in between
                // replaces the key, so only back-to-back repeats are skipped.
                if (currentOrderKey == lastOrderKey) {
                    return
                }
                lastOrderKey = currentOrderKey
            }
        }
        val fixedOrderId = if (orderId.isNullOrEmpty()) {
            null
        } else {
            orderId
        }
        // An empty order id is left out of the reported attributes
        val attributes = listOfNotNull(
            "Product" to product,
            "Title" to title,
            "Sum" to price,
            "Currency" to currency,
            "Category" to category,
            fixedOrderId?.let { "Order" to it }
        ).toMap()
        YandexMetrica.reportEvent("Payment", attributes)
        DebugLog.logFor(
            this,
            "Title: '$title', Product: $product, Order: $orderId, Price: $price, Currency: $currency"
        )
        // Currency.getInstance throws IllegalArgumentException for a code it does not know. That
        // exception is caught below, so the Payment event already sent still stands and only the
        // revenue record is lost.
        currency?.let {
            try {
                val attributesBundle = listOfNotNull(
                    "Title" to title,
                    "Category" to category,
                    fixedOrderId?.let { orderIdNotNull -> "OrderID" to orderIdNotNull }
                ).toMap()
                // Revenue is in micros, rounded: 4.10 * 1000000 is just under 4100000 as a double.
                val amount = (price * 1000000).roundToLong()
                val revenueBuilder = Revenue.newBuilderWithMicros(
                    amount,
                    Currency.getInstance(it)
                )
                    .withProductID(product)
                    .withPayload(JSONObject(attributesBundle).toString())
                    .build()

                YandexMetrica.reportRevenue(revenueBuilder)
            } catch (ex: IllegalArgumentException) {
                Log.error(ex)
                ErrorReporter.report(this, ex)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val orderId = intent.getStringExtra("ord")
        val product = intent.getStringExtra("sku")
        val title = intent.getStringExtra("labl")
        // A missing "val" extra becomes 0.0, so the null check in trackPayment never stops a call
        // made from here.
        val price = intent.getDoubleExtra("val", 0.0)
        val currency = intent.getStringExtra("cur")
        val category = intent.getStringExtra("cat")
        trackPayment(orderId, product, title, price, currency, category)
    }
}
