/*
 * Reads an order id from the alarm's action string and shows the reminder variant of the collect
 * notification. An action that cannot be parsed is reported to Crashlytics and dropped.
 */
package com.galvevo.food.core.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class OnCollectReminderAlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    int orderId = -1;
    try {
      orderId = Integer.parseInt(intent.getAction());
    } catch (NumberFormatException ex) {
      FirebaseCrashlytics.getInstance()
          .recordException(new Throwable("Error retrieving order id", ex));
    }

    // -1 marks a failed parse, so an action of "-1" is skipped as well.
    if (orderId != -1) {
      handleReminder(context, orderId);
    }
  }

  public void handleReminder(Context context, int orderId) {
    OrderNotification.showCollectNotification(context, orderId, true);
  }
}
