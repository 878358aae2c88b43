/*
 * Landing notification keyed by a type string. Its payload is kept as a raw JsonElement and can
 * take one of two shapes, breakfast or capacity delay.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import com.google.gson.JsonElement;
import com.galvevo.food.core.datamodel.dto.ImageDetailDTO;

import com.google.gson.annotations.SerializedName;

public class NotificationItemDTO {
  /**
   * The LandingListDTO checks compare these values with type, so the JSON type text must match
   * them exactly.
   */
  public static final String PAYLOAD_TYPE_CAPACITY = "capacity_delay";
  public static final String PAYLOAD_TYPE_BREAKFAST = "breakfast";

  public Object payloadObject;

  @SerializedName("type")
  public String type;

  @SerializedName("payload")
  public final JsonElement payloadJson = null;

  public class BreakfastNotificationDTO {
    @SerializedName("title")
    public String title;

    @SerializedName("sub_title")
    public String subtitle;

    private ImageDetailDTO image;

    /**
     * Needs image to be set; puts a fixed size segment between the base URL and the filename.
     */
    public String getImageUrl( ) {
      return image.baseUrl + "/90x0" + image.filename;
    }
  }

  public static class CapacityDelayNotificationDTO {
    @SerializedName("title")
    public String title;

    @SerializedName("sub_title")
    public String subtitle;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("button_image")
    private ImageDetailDTO buttonImage;

    @SerializedName("refresh_delay")
    public int refreshDelay;

    /**
     * Needs buttonImage to be set; built the same way, with a square size segment.
     */
    public String getButtonImageUrl( ) {
      return buttonImage.baseUrl + "/32x32" + buttonImage.filename;
    }
  }

}
