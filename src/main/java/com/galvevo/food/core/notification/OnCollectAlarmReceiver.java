package com.galvevo.food.core.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnCollectAlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // The action carries the order id as text (OrderNotification.buildCollectIntent).
    OrderNotification.showCollectNotification(context, Integer.parseInt(intent.getAction()), false);
  }
}
