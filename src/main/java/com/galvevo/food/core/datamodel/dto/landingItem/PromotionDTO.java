package com.galvevo.food.core.datamodel.dto.landingItem;

import com.galvevo.food.core.datamodel.dto.ImageDetailDTO;

import java.io.Serializable;
import java.util.ArrayList;

import p4.c;

public class PromotionDTO implements Serializable {

  @c("_uuid")
  public String id;

  @c(value = "type", alternate = {
      "classification"
  })
  public String type;

  @c("promotion_sub_type")
  public String subType;

  @c("title")
  public String titleText;

  @c("sub_title")
  public String subTitleText;

  @c("text_color")
  public String textColor;

  @c("background_color")
  public String backgroundColor;

  @c("main_image")
  public ImageDetailDTO mainImage;

  @c("secondary_image")
  public ImageDetailDTO secondaryImage;

  @c("restaurant_ids")
  public ArrayList <Integer> restaurantIds;

  /**
   * Only mainImage is null-checked here; the URL uses a "/440x0" segment.
   */
  public String getMainImageUrl() {
    if (mainImage == null) {
      return null;
    }

    return mainImage.baseUrl + "/440x0" + mainImage.filename;
  }

  /**
   * Also returns null when filename is missing. Otherwise it uses a "/40x0" segment.
   */
  public String getSecondaryImageUrl() {
    if (secondaryImage == null || secondaryImage.filename == null) {
      return null;
    }

    return secondaryImage.baseUrl + "/40x0" + secondaryImage.filename;
  }

  @Override
  public String toString() {
    return titleText + " - " + subTitleText;
  }
}
