package com.galvevo.food.core.datamodel.dto.landingItem;

import com.galvevo.food.core.datamodel.dto.ImageDetailDTO;

import java.io.Serializable;

import p4.c;

public class AnnouncementDTO implements Serializable {

  @c("title")
  public String titleText;

  @c("sub_title")
  public String subtitleText;

  @c("url")
  public String actionUrl;

  @c("text_color")
  public String textColor;

  @c("background_color")
  public String backgroundColor;

  @c("main_image")
  public ImageDetailDTO mainImage;

  @c("secondary_image")
  public ImageDetailDTO secondaryImage;

  /**
   * Returns null without a main image. Otherwise it joins baseUrl, "/500x0" and filename with no
   * separator added, e.g. "B" and "/f" give "B/500x0/f".
   */
  public String getMainImageUrl() {
    if (mainImage == null) {
      return null;
    }

    return mainImage.baseUrl + "/500x0" + mainImage.filename;
  }

  /**
   * Same as the main image, but with a "/80x0" segment.
   */
  public String getSecondaryImageUrl() {
    if (secondaryImage == null) {
      return null;
    }

    return secondaryImage.baseUrl + "/80x0" + secondaryImage.filename;
  }

  /**
   * A missing title or subtitle prints as "null".
   */
  @Override
  public String toString() {
    return titleText + " - " + subtitleText;
  }
}
