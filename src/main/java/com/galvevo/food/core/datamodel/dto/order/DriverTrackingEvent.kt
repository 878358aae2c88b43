/*
 * Pairs an event name with string data, stamped at creation with the current time in epoch
 * milliseconds.
 */
package com.galvevo.food.core.datamodel.dto.order

class DriverTrackingEvent(val name: String, val data: String) {
    var date: Long = System.currentTimeMillis()
}
