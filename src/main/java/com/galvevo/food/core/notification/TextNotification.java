/*
 * Package-private notification that shows a plain text message; its id comes from a fixed prefix
 * plus the text.
 */
package com.galvevo.food.core.notification;

import android.content.Context;
import android.text.TextUtils;

import com.galvevo.food.R;

class TextNotification extends BaseNotification {
  private static final String tag = "b";

  private final String text;

  private TextNotification(Context ctx, String text) {
    super(ctx);
    this.text = text;
  }

  @Override
  protected int getNotificationId() {
    // For example, text "Hi" hashes "bHi", which gives 96515.
    return (tag + text).hashCode();
  }

  void showNotification() {
    // Null or empty text shows nothing.
    if (!TextUtils.isEmpty(text)) {
      show(getContext().getString(R.string.app_name), text, text, R.drawable.ic_stat_bulb, false, true);
    }
  }

  public static TextNotification create(Context ctx, String text) {
    return new TextNotification(ctx, text);
  }
}
