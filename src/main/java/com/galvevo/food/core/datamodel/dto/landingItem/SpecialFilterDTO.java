package com.galvevo.food.core.datamodel.dto.landingItem;

import com.galvevo.food.core.datamodel.dto.ImageDetailDTO;

import java.io.Serializable;
import java.util.List;

import p4.c;

public class SpecialFilterDTO implements Serializable {

  public String displayType;

  @c("_uuid")
  public String uuid;

  @c("header_title")
  public String headerTitle;

  @c("text_color")
  public String textColor;

  @c("header_background_color")
  public String headerBackgroundColor;

  @c("primary_background_color")
  public String primaryBackgroundColor;

  @c("secondary_background_color")
  public String secondaryBackgroundColor;

  @c("header_image")
  private ImageDetailDTO headerImage;

  @c("main_image")
  private ImageDetailDTO mainImage;

  @c("restaurant_ids")
  public List <Integer> restaurantIds;

  /**
   * width goes straight into the path, e.g. 320 gives baseUrl + "/320x0" + filename. Returns null
   * when there is no header image.
   */
  public String getHeaderImageUrl( final int width ) {
    if (headerImage == null) {
      return null;
    }

    return headerImage.baseUrl + "/" + width + "x0" + headerImage.filename;
  }

  /**
   * Built the same way as the header URL, from mainImage.
   */
  public String getMainImageUrl( final int width ) {
    if (mainImage == null) {
      return null;
    }

    return mainImage.baseUrl + "/" + width + "x0" + mainImage.filename;
  }
}
