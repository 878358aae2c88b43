/*
 * Routes push broadcasts by action. An open starts LandingActivity carrying the push's extras, a
 * delete reaches an empty hook, and any other action is ignored.
 */
package com.galvevo.food.core.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvevo.food.presentation.LandingActivity;

/**
 * Handles notification events from Parse.
 */
public class NotificationReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    switch (intent.getAction()) {
      case "com.parse.push.intent.DELETE":
        onPushDeleted(context, intent);
        break;
      case "com.parse.push.intent.OPEN":
        onPushOpened(context, intent);
        break;
      default:
        break;
    }
  }

  /**
   * Empty by default; subclasses can override it to react to deleted pushes.
   */
  protected void onPushDeleted(Context context, Intent intent) {
  }

  protected void onPushOpened(Context context, Intent intent) {
    Intent startActivity = new Intent(context, LandingActivity.class);

    if (intent != null && intent.getExtras() != null) {
      startActivity.putExtras(intent.getExtras()); // This is how you carry payload data
    }

    startActivityWithFlags(context, startActivity);
  }

  private void startActivityWithFlags(Context context, Intent intent) {
    // NEW_TASK is needed because the receiver's context is not an Activity; CLEAR_TOP finishes any
    // activities above an existing LandingActivity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }
}
