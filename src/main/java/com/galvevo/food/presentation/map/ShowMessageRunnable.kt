/*
 * When run, passes the stored message to the map activity's requestAutocomplete.
 */
package com.galvevo.food.presentation.map

internal class ShowMessageRunnable(private val activity: MapActivity,
                                   private val message: String) : Runnable {
    override fun run() {
        activity.requestAutocomplete(message)
    }
}
