/*
 * Serializable, Gson-mapped restaurant group with ranking, promotion, marketing, images and
 * indicators. Its private opening data is read through helpers that give image URLs, a next-open
 * message and availability.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RestaurantGroupDTO implements Serializable {

  @SerializedName("group_id")
  public int groupId;

  @SerializedName("title")
  public String titleText;

  @SerializedName("restaurant_ids")
  public ArrayList <Integer> restaurantIds;

  @SerializedName("active_premium_rank")
  public RestaurantDTO.PremiumRankDTO premiumRank;

  @SerializedName("active_promotion")
  public RestaurantDTO.ActivePromotionDTO activePromotion;

  @SerializedName("active_marketing_display")
  public RestaurantDTO.MarketingDisplayDTO marketingDisplay;

  @SerializedName("tag_string")
  public String tagString;

  public RestaurantDTO.ImageListDTO images;

  /**
   * Starts as an empty list when the object is built through its constructor.
   */
  public List <RestaurantDTO.IndicatorDTO> indicators = new ArrayList <>();

  @SerializedName("future_opening_time")
  private RestaurantDTO.OpeningTimeDTO futureOpeningTime;

  private String open;

  private String online;

  /**
   * Returns null without images or a header; otherwise it joins the base URL, the 700x0 segment
   * and the filename.
   */
  public String getHeaderUrl() {
    if (images == null || images.getHeader() == null) {
      return null;
    }

    return images.getHeader().baseUrl + "/700x0" + images.getHeader().filename;
  }

  public String getLogoUrl() {
    if (images == null || images.getLogo() == null) {
      return null;
    }

    return images.getLogo().baseUrl + "/120x0" + images.getLogo().filename;
  }

  /**
   * Returns null when no future opening time was given; otherwise it hands back that object's
   * message text.
   */
  public String getNextOpenMessage() {
    if (futureOpeningTime == null) {
      return null;
    }

    return futureOpeningTime.getOpenNextMessage();
  }

  /**
   * True only if both open and online read as true, ignoring case; null, false or 1 all give
   * false.
   */
  public Boolean isAvailable() {
    return Boolean.valueOf(open) && Boolean.valueOf(online);
  }
}
