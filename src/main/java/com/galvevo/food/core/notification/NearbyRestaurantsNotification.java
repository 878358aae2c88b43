/*
 * Shows a notification that opens LandingActivity on the restaurant list for one address. Only
 * create builds instances, and it rejects a null message or address. The message is both the shown
 * text and, behind a fixed prefix, the source of the notification id.
 */
package com.galvevo.food.core.notification;

import android.content.Context;
import android.content.Intent;

import com.galvevo.domain.model.address.AddressDTO;
import com.galvevo.food.R;
import com.galvevo.food.presentation.LandingActivity;

public class NearbyRestaurantsNotification extends BaseNotification {
  private final static String tag = "d";

  private final String message;
  private final AddressDTO address;

  private NearbyRestaurantsNotification(Context ctx, String message, AddressDTO address) {
    super(ctx);
    this.message = message;
    this.address = address;
  }

  public static NearbyRestaurantsNotification create(Context ctx, String message, AddressDTO address) {
    if (message == null || address == null) {
      throw new IllegalStateException(tag + " must be initialised with non-null message and address.");
    }

    return new NearbyRestaurantsNotification(ctx, message, address);
  }

  @Override
  protected Class getActivityClass() {
    return LandingActivity.class;
  }

  @Override
  protected void configureIntent(Intent intent) {
    // If LandingActivity is already in the task, the activities above it are cleared, and with
    // single top the existing instance receives this intent instead of a new one being started.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("deepLinkType", "list_restaurants");
    intent.putExtra("address", address);
  }

  @Override
  protected int getNotificationId() {
    // Equal messages yield equal ids.
    return (tag + message).hashCode();
  }

  public void showNotification() {
    show(getContext().getString(R.string.app_name), message, message, R.drawable.ic_stat_back, false, true);
  }
}
