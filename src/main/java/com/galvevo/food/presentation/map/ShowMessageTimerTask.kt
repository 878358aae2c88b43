/*
 * A timer task that hands the message to the map activity on the UI thread.
 */
package com.galvevo.food.presentation.map

class ShowMessageTimerTask(private val activity: MapActivity,
                           private val message: String) : java.util.TimerTask() {
    override fun run() {
        // The timer fires on its own thread, so the activity call is posted to the UI thread.
        activity.runOnUiThread(ShowMessageRunnable(activity, message))
    }
}
