package com.galvevo.food.core.datamodel.dto.landingItem;

import com.google.gson.j;
import com.galvevo.food.core.datamodel.dto.ImageDetailDTO;

import p4.c;

public class NotificationItemDTO {
  /**
   * LandingListDTO compares type against these values with equals.
   */
  public static final String PAYLOAD_TYPE_CAPACITY = "capacity_delay";
  public static final String PAYLOAD_TYPE_BREAKFAST = "breakfast";

  public Object payloadObject;

  @c("type")
  public String type;

  @c("payload")
  public final j payloadJson = null;

  /**
   * Inner (non-static) class, unlike CapacityDelayNotificationDTO below.
   */
  public class BreakfastNotificationDTO {
    @c("title")
    public String title;

    @c("sub_title")
    public String subtitle;

    private ImageDetailDTO image;

    /**
     * image must be set; it joins baseUrl, "/90x0" and filename.
     */
    public String getImageUrl( ) {
      return image.baseUrl + "/90x0" + image.filename;
    }
  }

  public static class CapacityDelayNotificationDTO {
    @c("title")
    public String title;

    @c("sub_title")
    public String subtitle;

    @c("button_text")
    public String buttonText;

    @c("button_image")
    private ImageDetailDTO buttonImage;

    @c("refresh_delay")
    public int refreshDelay;

    /**
     * buttonImage must be set; it builds a square "/32x32" URL.
     */
    public String getButtonImageUrl( ) {
      return buttonImage.baseUrl + "/32x32" + buttonImage.filename;
    }
  }

}
