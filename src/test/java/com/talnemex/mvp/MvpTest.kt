/*
 * Tests the MVP layer. Presenters attach and detach views as activities and fragments go through
 * their lifecycles, and tasks queued on either side run once both are present. TaskExecutor runs
 * keyed coroutine tasks under conflict strategies. TestPresenter logs each attach and detach with
 * the view's name and exposes protected helpers; TestView records calls made on it. TestActivity
 * names its views from a shared counter, so the view of a recreated activity can be told apart.
 * After each test the global task error handler is reset, because one test replaces it.
 */
package com.talnemex.mvp

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentActivity as Host
import com.talnemex.activity.MvpPageContainerActivity
import com.talnemex.mvp.inflater.ViewInflater
import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.tasks.TaskExecutor
import com.talnemex.mvp.tasks.TasksSettings
import com.talnemex.mvp.tasks.toTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import rx.Completable
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

class ChildPresenter : MvpPresenter<String>()

class TestPresenter : MvpPresenter<TestView>() {
    val log = mutableListOf<String>()
    /**
     * The child's view is a String built from the parent's view name. It exists while the parent
     * is attached and is null after detach.
     */
    val child = ChildPresenter().bindChildTo<ChildPresenter, String> { "child of $name" }

    /**
     * Logs after super so the view is already set.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        log.add("attached ${view?.name}")
    }

    /**
     * Logs before super while the view is still present.
     */
    override fun onViewDetached() {
        log.add("detached ${view?.name}")
        super.onViewDetached()
    }

    fun whenAttached(task: TestView.() -> Unit) = runWhenViewAttached(task)
    fun launch(task: com.talnemex.mvp.tasks.Task) = launchTask(task)
    fun executor() = getTaskExecutor()
    fun childView() = child.view
}

class TestView(val name: String) : MvpView<TestPresenter>() {
    val calls = mutableListOf<String>()
    fun whenPresenterAttached(task: TestPresenter.() -> Unit) = runWhenPresenterAttached(task)
}

class TestActivity : MvpPageContainerActivity<TestPresenter, TestView>() {
    override fun createPresenter() = TestPresenter()
    /**
     * Views are named view0, view1 and so on from a counter shared by all instances.
     */
    override fun createView() = TestView("view$instanceCount").also { instanceCount++ }
    fun lifecyclePresenter() = presenter
    fun lifecycleView() = view
    fun queue(action: TestPresenter.() -> Unit) = runOnPresenter(action)

    companion object {
        var instanceCount = 0
    }
}

class TestFragment : MvpFragment<TestPresenter, TestView>() {
    override fun getLayoutResId() = android.R.layout.simple_list_item_1
    override fun inflateView(inflatedView: View?, activity: FragmentActivity) = TestView("fragment")
    override fun createPresenter() = TestPresenter()
    fun lifecycle() = mvpLifecycle
}

@RunWith(RobolectricTestRunner::class)
class MvpTest {
    @After
    fun resetHandler() {
        TasksSettings.globalErrorHandler = {}
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun activityLifecycleAttachesOnResumeKeepsThroughRotationAndKeepsThePresenter() {
        // Only created: no presenter exists yet, and the queued action waits.
        val controller = Robolectric.buildActivity(TestActivity::class.java).create()
        val activity = controller.get()
        val queued = mutableListOf<String>()
        activity.queue { queued.add("ran") }
        assertNull(activity.lifecyclePresenter())
        // On resume the presenter is made, the queued action runs and view0 attaches, along with
        // the child's view.
        controller.start().resume()
        val presenter = activity.lifecyclePresenter()!!
        assertEquals(listOf("ran"), queued)
        assertEquals(listOf("attached view0"), presenter.log)
        assertSame(activity.lifecycleView(), presenter.view)
        assertEquals("child of view0", presenter.childView())

        // Pause detaches the view, and the child loses its view too.
        controller.pause()
        assertEquals("detached view0", presenter.log.last())
        assertNull(presenter.childView())
        controller.resume()

        // A configuration change keeps the presenter and swaps the view
        val recreated = controller.recreate()
        val newActivity = recreated.get()
        assertSame(presenter, newActivity.lifecyclePresenter())
        assertEquals("attached view1", presenter.log.last())
        assertEquals(listOf("attached view0", "detached view0", "attached view0", "detached view0", "attached view1"), presenter.log)

        // Without retainPresenter the view stays attached until destroy, so the recreated one attaches
        fun lifecycleOf(activity: Host, name: String) = MvpLifecycle.withActivityLifecycle<TestPresenter, TestView>(
            activity, "kept", retainPresenter = false
        ) { TestPresenter() }.apply { setView(TestView(name)) }
        // setup runs the activity through create, start and resume.
        val host = Robolectric.buildActivity(Host::class.java).setup()
        val kept = lifecycleOf(host.get(), "old").presenter!!
        // The same key "kept" returns the same presenter after recreate, and it now holds the view
        // set last.
        assertSame(kept, lifecycleOf(host.recreate().get(), "new").presenter)
        assertEquals("new", kept.view?.name)
    }

    @Test
    fun tasksWaitForTheViewAndThePresenter() {
        val presenter = TestPresenter()
        val view = TestView("v")
        presenter.whenAttached { calls.add("from presenter") }
        view.whenPresenterAttached { log.add("from view") }
        // Attaching runs the queued presenter-side task at once; the view-side task is posted to
        // the main looper, hence idle() before the check.
        presenter.attachView(view)
        assertEquals(listOf("from presenter"), view.calls)
        idle()
        assertTrue(presenter.log.contains("from view"))
        // Already attached, so the task runs immediately.
        presenter.whenAttached { calls.add("at once") }
        assertEquals("at once", view.calls.last())
        presenter.detach()
        // attach(null) must leave the presenter without a view.
        assertFalse(presenter.attach(null).let { presenter.view != null })
    }

    @Test
    fun fragmentViewDetachesWhileHidden() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val fragment = TestFragment()
        // commitNow adds the fragment at once, attaching its view to its presenter.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val presenter = fragment.presenter!!
        assertEquals("attached fragment", presenter.log.last())
        // Hiding detaches the view and showing reattaches it.
        activity.supportFragmentManager.beginTransaction().hide(fragment).commitNow()
        assertEquals("detached fragment", presenter.log.last())
        activity.supportFragmentManager.beginTransaction().show(fragment).commitNow()
        assertEquals("attached fragment", presenter.log.last())
    }

    @Test
    fun rxTasksDeliverOnTheMainThreadAndErrorsReachTheGlobalHandler() {
        val presenter = TestPresenter()
        presenter.attachView(TestView("v"))
        val main = Looper.getMainLooper().thread
        val results = mutableListOf<String>()
        val errors = mutableListOf<Throwable>()
        // Errors the task handles in its own onError still reach the global handler, so exactly
        // one "bad" is expected.
        TasksSettings.globalErrorHandler = { errors.add(it) }
        // Work runs on the io scheduler, and the check inside onSuccess requires delivery on the
        // main thread.
        presenter.launch(Single.just("single").subscribeOn(Schedulers.io()).toTask(onSuccess = {
            assertSame(main, Thread.currentThread()); results.add(it)
        }))
        presenter.launch(Observable.just("o1", "o2").subscribeOn(Schedulers.io()).toTask(onNext = { results.add(it) }))
        presenter.launch(Completable.complete().subscribeOn(Schedulers.io()).toTask(onComplete = { results.add("completable") }))
        presenter.launch(Single.error<String>(IllegalStateException("bad")).toTask(onError = { results.add("error") }))
        // Results come through the main looper, so this idles it until all five arrive or five
        // seconds pass.
        val deadline = System.currentTimeMillis() + 5000
        while (results.size < 5 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        // Compared as a set because the order across tasks is not fixed.
        assertEquals(setOf("single", "o1", "o2", "completable", "error"), results.toSet())
        assertEquals("bad", errors.single().message)
    }

    @Test
    fun tasksOfOneKeyAreResolvedByTheirStrategyAndViewTasksStopOnDetach() {
        // A standalone executor whose state is set by hand below.
        val executor = TaskExecutor()
        val ran = mutableListOf<String>()
        val done = CountDownLatch(1)
        // KEEP_LAST cancels the running task when a second one with the same key arrives, so
        // "first" is never added.
        executor.runWhilePresenterAlive("k", ConflictResolvingStrategy.KEEP_LAST) { delay(10_000); ran.add("first") }
        executor.runWhilePresenterAlive("k", ConflictResolvingStrategy.KEEP_LAST) { ran.add("second"); done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        val started = CountDownLatch(1)
        // KEEP_FIRST keeps the running task and drops the newcomer, so "dropped" is never added.
        executor.runWhilePresenterAlive("u", ConflictResolvingStrategy.KEEP_FIRST) { started.countDown(); delay(10_000) }
        executor.runWhilePresenterAlive("u", ConflictResolvingStrategy.KEEP_FIRST) { ran.add("dropped") }
        assertTrue(started.await(5, TimeUnit.SECONDS))

        val cancelled = CountDownLatch(1)
        val viewTaskStarted = CountDownLatch(1)
        // View tasks run only in VIEW_ATTACHED; going back to ALIVE cancels them, which runs their
        // finally block.
        executor.state = TaskExecutor.State.VIEW_ATTACHED
        executor.runWhileViewAttached("v", ConflictResolvingStrategy.KEEP_LAST) {
            try {
                viewTaskStarted.countDown()
                delay(10_000)
            } finally {
                cancelled.countDown()
            }
        }
        assertTrue(viewTaskStarted.await(5, TimeUnit.SECONDS))
        executor.state = TaskExecutor.State.ALIVE
        assertTrue(cancelled.await(5, TimeUnit.SECONDS))
        // A short wait lets any late add show up before checking that only "second" ran.
        Thread.sleep(50)
        assertEquals(listOf("second"), ran)

        // The application hands task errors to the app's error reporting
        val failed = CountDownLatch(1)
        executor.runWhilePresenterAlive("f", ConflictResolvingStrategy.KEEP_LAST) {
            failed.countDown()
            throw IllegalArgumentException("coroutine")
        }
        assertTrue(failed.await(5, TimeUnit.SECONDS))
        // The error is reported asynchronously; it must appear once in the log under the
        // ErrorReporter tag.
        Thread.sleep(100)
        assertNotNull(ShadowLog.getLogsForTag("ErrorReporter").singleOrNull { it.throwable?.message == "coroutine" })
    }
}
