/*
 * Privacy setting for the gifting feed, defaulting to not visible.
 */
package com.galvevo.food.core.datamodel.dto.user;

import com.google.gson.annotations.SerializedName;

public class PrivacyDTO {
  @SerializedName("visible_on_gifting_feed")
  public boolean visibleOnGiftFeed = false;
}
