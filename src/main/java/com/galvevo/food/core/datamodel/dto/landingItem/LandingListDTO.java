/*
 * Root of the landing response, holding notifications, sections of tiles and popup alerts. Two
 * checks scan the notifications for a type constant from NotificationItemDTO.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LandingListDTO {

  public List <NotificationItemDTO> notifications = null;
  public List <LandingItemDTO> items = null;
  @SerializedName("popup_alerts")
  public List <PopupAlertDTO> popupAlerts = null;

  /**
   * Stops at the first notification whose type is breakfast. The notifications list and each type
   * must be non-null, and an empty list gives false.
   */
  public boolean hasBreakfastNotification( ) {
    for ( NotificationItemDTO notificationItem : notifications ) {
      if (notificationItem.type.equals(NotificationItemDTO.PAYLOAD_TYPE_BREAKFAST)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Same scan as above, this time for the capacity-delay type.
   */
  public boolean hasCapacityDelayNotification( ) {
    for ( NotificationItemDTO notificationItem : notifications ) {
      if (notificationItem.type.equals(NotificationItemDTO.PAYLOAD_TYPE_CAPACITY)) {
        return true;
      }
    }

    return false;
  }

  public class PopupAlertDTO {
    public String title;
    public String message;

    @SerializedName("main_image_url")
    public String mainImageUrl;
  }
}
