/*
 * A timer task that does nothing whenever it runs.
 */
package com.galvevo.food.presentation.map

class NoOpTimerTask : java.util.TimerTask() {
    override fun run() {
    }
}
