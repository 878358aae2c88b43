/*
 * Gson-mapped announcement tile with a title, subtitle, action URL, colours and two images.
 * Helpers turn each image into a sized URL, and toString joins the title and subtitle.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import com.galvevo.food.core.datamodel.dto.ImageDetailDTO;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementDTO implements Serializable {

  @SerializedName("title")
  public String titleText;

  @SerializedName("sub_title")
  public String subtitleText;

  @SerializedName("url")
  public String actionUrl;

  @SerializedName("text_color")
  public String textColor;

  @SerializedName("background_color")
  public String backgroundColor;

  @SerializedName("main_image")
  public ImageDetailDTO mainImage;

  @SerializedName("secondary_image")
  public ImageDetailDTO secondaryImage;

  /**
   * Returns null when there is no main image. Otherwise it joins the base URL, a fixed size
   * segment and the filename, so base and /a.png give base/500x0/a.png.
   */
  public String getMainImageUrl() {
    if (mainImage == null) {
      return null;
    }

    return mainImage.baseUrl + "/500x0" + mainImage.filename;
  }

  /**
   * Built the same way as the main image, but with the smaller 80x0 segment.
   */
  public String getSecondaryImageUrl() {
    if (secondaryImage == null) {
      return null;
    }

    return secondaryImage.baseUrl + "/80x0" + secondaryImage.filename;
  }

  @Override
  public String toString() {
    return titleText + " - " + subtitleText;
  }
}
