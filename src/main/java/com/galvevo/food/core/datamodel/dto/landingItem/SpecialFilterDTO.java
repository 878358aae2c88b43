/*
 * Serializable special-filter description with header text, colours, two images and restaurant
 * ids. Its colours feed RestaurantColorTheme.getSpecialFilterTheme, and its image helpers take the
 * width from the caller.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import com.galvevo.food.core.datamodel.dto.ImageDetailDTO;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SpecialFilterDTO implements Serializable {

  /**
   * Compared with TileDTO.TYPE_FILTER_5 when a colour theme is picked, so it must be non-null
   * there.
   */
  public String displayType;

  @SerializedName("_uuid")
  public String uuid;

  @SerializedName("header_title")
  public String headerTitle;

  @SerializedName("text_color")
  public String textColor;

  @SerializedName("header_background_color")
  public String headerBackgroundColor;

  @SerializedName("primary_background_color")
  public String primaryBackgroundColor;

  @SerializedName("secondary_background_color")
  public String secondaryBackgroundColor;

  @SerializedName("header_image")
  private ImageDetailDTO headerImage;

  @SerializedName("main_image")
  private ImageDetailDTO mainImage;

  @SerializedName("restaurant_ids")
  public List <Integer> restaurantIds;

  /**
   * Returns null without a header image; a width of 300 gives base/300x0 followed by the filename.
   */
  public String getHeaderImageUrl( final int width ) {
    if (headerImage == null) {
      return null;
    }

    return headerImage.baseUrl + "/" + width + "x0" + headerImage.filename;
  }

  /**
   * Built the same way, from the main image.
   */
  public String getMainImageUrl( final int width ) {
    if (mainImage == null) {
      return null;
    }

    return mainImage.baseUrl + "/" + width + "x0" + mainImage.filename;
  }
}
