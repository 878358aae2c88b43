/*
 * Handles the rating alarm broadcast scheduled by RatingNotification. The order id arrives as the
 * intent's action string; it is parsed and passed to
 * RestaurantOrdersRepository.performRatingRequest. A bad number or a failed request is recorded to
 * Crashlytics and never thrown out of onReceive.
 */
package com.galvevo.food.core.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.repositories.RestaurantOrdersRepository

class OnRatingAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        val orderIdStr = intent.action
        // -1 marks an unparsable action; an action of exactly "-1" is skipped the same way.
        val orderId: Int = try {
            Integer.parseInt(orderIdStr!!)
        } catch (e: NumberFormatException) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("Invalid order number [$orderIdStr]"))
            -1
        }
        if (orderId != -1) {
            // Catching Throwable keeps a failing request from crashing the receiver.
            try {
                RestaurantOrdersRepository.instance.performRatingRequest(orderId)
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(Throwable("Rating info request failed.", e))
            }
        }
    }
}
