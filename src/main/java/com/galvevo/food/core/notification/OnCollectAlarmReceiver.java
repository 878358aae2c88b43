package com.galvevo.food.core.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnCollectAlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {}
}
