/*
 * Tracks whether the app is in the foreground from activity resume and pause callbacks and tells
 * registered AuthListener objects when that changes. Both events go to one ScheduledExecutor: a
 * resume sets FOREGROUND at once, while a pause only schedules a check 500 ms later that sets
 * BACKGROUND. A resume before that check runs cancels it, so switching between two activities
 * sends no background event. Listeners are called only on a real state change, and never while
 * autoBackgroundDetection is false.
 */
package app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.listeners.ChannelCacheStore
import app.listeners.ListenerRegistry
import app.util4.ScheduledExecutor
import log.AppLog
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Also acts as the ChannelCacheStore through which listeners are added by key; each tracker gets
 * its own registry unless one is passed in.
 */
internal class AppForegroundTracker(private val broadcaster: ListenerRegistry<AuthListener> = ListenerRegistry()) : Application.ActivityLifecycleCallbacks, ChannelCacheStore<AuthListener> {
    /**
     * Starts as BACKGROUND, so the first resume counts as entering the foreground and is
     * broadcast.
     */
    private val state = AtomicReference(AppState.BACKGROUND)
    private val executor: ScheduledExecutor = ScheduledExecutor("a-st")

    private var autoBackgroundDetection = true

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        AppLog.devDefault("onActivityResumed: " + activity.packageName + ":" + activity.localClassName)
        executor.execute(Runnable { handleForeground() })
    }

    override fun onActivityPaused(activity: Activity) {
        AppLog.devDefault("onActivityPaused: " + activity.packageName + ":" + activity.localClassName)
        executor.execute(Runnable { scheduleBackgroundCheck() })
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    // Switches to background after a short delay unless an activity is resumed first.
    private fun scheduleBackgroundCheck() {
        // Drops any earlier pending check first, so that repeated pauses leave only the latest 500
        // ms timer.
        executor.cancel()
        executor.schedule(
            Runnable { checkBackground(this) },
            BACKGROUND_CHECK_INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
    }

    override fun addListener(key: String, listener: AuthListener, replace: Boolean) {
        broadcaster.register(key, listener, replace)
    }

    internal fun removeListener(listener: AuthListener): Unit = broadcaster.remove(listener)
    internal fun attachListener(listener: AuthListener): AuthListener? = broadcaster.attach(listener)
    /**
     * With detection off this reports true whatever the stored state is.
     */
    fun isForeground(): Boolean = if (autoBackgroundDetection) state.get() == AppState.FOREGROUND else true
    internal fun handleForeground() {
        AppLog.devDefault("onActivityResumedInternal. current : " + state.get().toString() + ", set : " + AppState.FOREGROUND)
        // compareAndSet succeeds only on a BACKGROUND to FOREGROUND move, so a second resume while
        // already foreground broadcasts nothing.
        val changed = state.compareAndSet(AppState.BACKGROUND, AppState.FOREGROUND)

        // Cancels a pending background check: a pause at 0 ms followed by a resume at 200 ms
        // leaves the state FOREGROUND and sends no callbacks.
        executor.cancel()

        if (!autoBackgroundDetection) {
            AppLog.devDefault("autoBackgroundDetection : " + autoBackgroundDetection)
            return
        }

        if (changed) {
            broadcaster.broadcast { onEnterForeground() }
        }
    }

    /**
     * Forces BACKGROUND without notifying anyone, so the next resume broadcasts onEnterForeground
     * again.
     */
    internal fun reset() {
        executor.cancel()
        state.set(AppState.BACKGROUND)
    }

    companion object {
        private val BACKGROUND_CHECK_INTERVAL_MILLIS = 500L
        private fun checkBackground(tracker: AppForegroundTracker) {
            AppLog.devDefault("onActivityPausedInternal. current : " + tracker.state.get().toString() + ", set : " + AppState.BACKGROUND)
            val changed = tracker.state.compareAndSet(AppState.FOREGROUND, AppState.BACKGROUND)

            if (!tracker.autoBackgroundDetection) {
                AppLog.devDefault("getAutoBackgroundDetection() : " + tracker.autoBackgroundDetection)
                return
            }

            if (changed) {
                tracker.broadcaster.broadcast { onEnterBackground() }
            }
        }
    }

}
