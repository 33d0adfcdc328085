/*
 * Tests small shared building blocks one at a time, asserting on the results they produce. These
 * are the analytic event builders and their Parcelable form, IoT data classes, and an observable
 * field bound to a lifecycle. They also include coroutine-to-Rx bridges and ConstraintSet
 * extension helpers. The observable-field test uses a hand-made LifecycleOwner held in RESUMED, so
 * observers are active at once. It idles the Robolectric main looper to deliver values posted from
 * another thread.
 */
package com.talnemex.kotlin

import android.os.Looper
import android.os.Parcel
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.talnemex.analytics.AnalyticEvent
import com.talnemex.analytics.Category
import com.talnemex.analytics.PaymentMethodType
import com.talnemex.analytics.ResourceType
import com.talnemex.analytics.createDownloadEvent
import com.talnemex.analytics.createPurchaseEvent
import com.talnemex.iot.data.Icon
import com.talnemex.iot.data.IotModel
import com.talnemex.iot.data.IotUserItem
import com.talnemex.iot.data.Thing
import com.talnemex.iot.data.ThingModel
import com.talnemex.kotlin.extensions.constraint.edit
import com.talnemex.kotlin.extensions.constraint.from
import com.talnemex.kotlin.extensions.rx.CompletableExtensions.createCompletable
import com.talnemex.kotlin.extensions.rx.isFatal
import com.talnemex.kotlin.extensions.rx.toObservable
import com.talnemex.mvvm.fields.FieldObserver
import com.talnemex.mvvm.fields.NonNullObservableField
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.observers.TestSubscriber

@RunWith(RobolectricTestRunner::class)
class BuildPartsTest {
    @Test
    fun analyticEventSurvivesParcelAndBuildersWriteTheirAttributes() {
        // The pair 1 to 5 is rendered as the two-digit tag S01E05.
        val event = createDownloadEvent(ResourceType.SERIES, "Show", 1 to 5)
        assertEquals("S01E05", event.attributes["download_episode_tag"])
        assertEquals("series", event.attributes["download_resource_type"])
        val parcel = Parcel.obtain()
        event.writeToParcel(parcel, 0)
        // The Parcel must be rewound to position 0 before CREATOR reads it back, or the read
        // starts after the written data.
        parcel.setDataPosition(0)
        val copy = AnalyticEvent.CREATOR.createFromParcel(parcel)
        assertEquals(event, copy)
        assertEquals(event.hashCode(), copy.hashCode())
        // Same attributes but a different category and name must not be equal, so equality covers
        // more than the attributes.
        assertNotEquals(event, AnalyticEvent(Category.CONTENT, "other", event.attributes))

        // A null resolution is skipped, not stored
        val purchase = createPurchaseEvent(PaymentMethodType.NEW_CARD, "p1", true, null, "start")
        assertFalse(purchase.attributes.containsKey("purchase_resolution"))
        // The purchase type and payment method are stored as readable strings.
        assertEquals("rent", purchase.attributes["purchase_type"])
        assertEquals("new card", purchase.attributes["purchase_payment_method"])
        assertEquals(Category.PAYMENT, purchase.category)
        // Without an episode pair no episode tag is written at all.
        assertFalse(createDownloadEvent(ResourceType.MOVIE, "m").attributes.containsKey("download_episode_tag"))
    }

    @Test
    fun iotItemsCompareByTheirFieldsAndTheIdIsFixedOnFirstRead() {
        // Builds a fresh instance on each call, so the equality checks compare fields and not
        // identity.
        fun thing() = Thing().apply { hardwareId = "hw"; name = "lamp"; modelId = IotModel("m1") }
        assertEquals(thing(), thing())
        assertEquals(thing().hashCode(), thing().hashCode())
        val thing = thing()
        // id is fixed on its first read. A serverId set afterwards leaves it at "hw", while a
        // serverId set before the first read wins.
        assertEquals("hw", thing.id)
        thing.serverId = "srv"
        assertEquals("hw", thing.id)
        assertEquals("srv", Thing().apply { hardwareId = "hw"; serverId = "srv" }.id)
        // fromName drops the leading plus and builds the item from the digits.
        assertEquals(IotUserItem("79001234567@iot.example", "79001234567"), IotUserItem.fromName("+79001234567"))
        // Passes only if a ThingModel holding an Icon serialises without throwing.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(ThingModel().apply { icon = Icon() })
    }

    @Test
    fun observableFieldIsDistinctPostsOnTheMainThreadAndObservesNonNull() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        val field = NonNullObservableField("a", distinct = true)
        val seen = mutableListOf<String>()
        field.observeNonNull(owner, object : FieldObserver<String> {
            override fun onChanged(value: String) {
                seen.add(value)
            }
        })
        // Observing delivers the current "a" at once. Assigning "a" again is dropped because the
        // field is distinct, so only "b" adds.
        field.value = "a"
        field.value = "b"
        val posted = CountDownLatch(1)
        // postValue from another thread queues delivery on the main looper. The latch only proves
        // the post returned, so seen is unchanged until the looper is idled.
        Thread { field.postValue("c"); posted.countDown() }.start()
        assertTrue(posted.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("a", "b"), seen)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b", "c"), seen)
        assertEquals("c", field.value)
        val notDistinct = NonNullObservableField(1, distinct = false)
        var changes = 0
        notDistinct.observeForever { changes++ }
        notDistinct.value = 1
        // Not distinct: the first delivery plus the equal reassignment make 2 changes.
        assertEquals(2, changes)
    }

    @Test
    fun coroutineObservableEmitsCompletesErrorsAndIsCancelledOnUnsubscribe() {
        val items = TestSubscriber<Int>()
        // Each send in the block becomes an onNext in order, and a normal return completes the
        // stream.
        toObservable<Int> { send(1); send(2) }.subscribe(items)
        items.awaitTerminalEvent(5, TimeUnit.SECONDS)
        items.assertValues(1, 2)
        items.assertCompleted()

        val failing = TestSubscriber<Int>()
        // An exception thrown in the block ends the stream with onError.
        toObservable<Int> { throw IllegalStateException("boom") }.subscribe(failing)
        failing.awaitTerminalEvent(5, TimeUnit.SECONDS)
        failing.assertError(IllegalStateException::class.java)

        val cancelled = CountDownLatch(1)
        val subscription = toObservable<Int> {
            send(0)
            try {
                awaitCancellation()
            } finally {
                cancelled.countDown()
            }
        }.subscribe()
        // The sleep lets the coroutine reach awaitCancellation. unsubscribe must then cancel it,
        // which runs the finally block and releases the latch.
        Thread.sleep(100)
        subscription.unsubscribe()
        assertTrue(cancelled.await(5, TimeUnit.SECONDS))

        // An OutOfMemoryError counts as fatal and an ordinary exception does not.
        assertTrue(OutOfMemoryError().isFatal())
        assertFalse(IllegalStateException().isFatal())

        var runs = 0
        // Each await runs the creator again: two awaits, two runs.
        val completable = createCompletable { runs++ }
        completable.await()
        completable.await()
        assertEquals(2, runs)
        // get() returns the creator's exception instead of throwing it.
        assertEquals("creator", createCompletable { throw IllegalStateException("creator") }.get()?.message)
    }

    @Test
    fun constraintSetEditsApplyInPlaceAfterTheClone() {
        val layout = ConstraintLayout(RuntimeEnvironment.getApplication())
        val child = android.view.View(layout.context).apply { id = 42 }
        layout.addView(child)
        val set = ConstraintSet()
        // from loads the layout's constraints into this same set, runs the block with the set
        // exposed as constraintSet, and returns the receiver.
        val result = set.from(layout) { constraintSet.constrainHeight(42, 77) }
        assertTrue(result === set)
        assertEquals(77, set.getHeight(42))
        // edit changes the set in place.
        set.edit { constraintSet.constrainHeight(42, 5) }
        assertEquals(5, set.getHeight(42))
        // from(set) copies another set's constraints into a new one.
        assertEquals(5, ConstraintSet().from(set).getHeight(42))
    }
}
