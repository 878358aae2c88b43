/*
 * Timer task whose run method does nothing when it fires.
 */
package com.galvevo.food.presentation.orders.tracking

import java.util.TimerTask

class NoOpTimerTask : TimerTask() {
    override fun run() {
        // No operation
    }
}
