package com.galvevo.food.presentation.map

/**
 * Each timer run logs the stored message as one simple analytics event.
 */
class CompanionCallTimerTask(private val message: String) : java.util.TimerTask() {
    override fun run() {
        app.analytics7.AnalyticsTracker.trackSimpleEvent(message)
    }
}
