/*
 * A timer task whose run method is empty, so firing it changes nothing.
 */
package com.galvevo.food.presentation.map

class PlaceholderTimerTask : java.util.TimerTask() {
    override fun run() {
    }
}
