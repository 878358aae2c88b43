/*
 * Filter entry that extends FilterDTO with restaurant images and a group id; getLogoUrl turns the
 * logo image into a sized URL.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import com.google.gson.annotations.SerializedName;

public class FilterRestaurantDTO extends FilterDTO {

  public RestaurantDTO.ImageListDTO images;

  @SerializedName("group_id")
  public int groupId;

  /**
   * Returns null when either images or its logo is missing; otherwise base and /a.png give
   * base/140x140/a.png.
   */
  public String getLogoUrl() {
    if (images == null || images.getLogo() == null) {
      return null;
    }

    return images.getLogo().baseUrl + "/140x140" + images.getLogo().filename;
  }
}
