/*
 * Serializable, Gson-mapped promotion tile with an identity, type, text, colours, two images and
 * linked restaurant ids. Its image helpers return sized URLs, or null when an image is missing.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import com.galvevo.food.core.datamodel.dto.ImageDetailDTO;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PromotionDTO implements Serializable {

  @SerializedName("_uuid")
  public String id;

  /**
   * Gson reads either the type key or the classification key into this field, and writes it back
   * as type.
   */
  @SerializedName(value = "type", alternate = {
      "classification"
  })
  public String type;

  @SerializedName("promotion_sub_type")
  public String subType;

  @SerializedName("title")
  public String titleText;

  @SerializedName("sub_title")
  public String subTitleText;

  @SerializedName("text_color")
  public String textColor;

  @SerializedName("background_color")
  public String backgroundColor;

  @SerializedName("main_image")
  public ImageDetailDTO mainImage;

  @SerializedName("secondary_image")
  public ImageDetailDTO secondaryImage;

  @SerializedName("restaurant_ids")
  public ArrayList <Integer> restaurantIds;

  /**
   * Returns null without a main image; otherwise the filename is joined as it is after the 440x0
   * segment.
   */
  public String getMainImageUrl() {
    if (mainImage == null) {
      return null;
    }

    return mainImage.baseUrl + "/440x0" + mainImage.filename;
  }

  /**
   * Also returns null when the filename is missing; otherwise it joins the base URL, the 40x0
   * segment and the filename.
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
