/*
 * Gson-mapped page of restaurant reviews: the review list, average food and driver scores, an
 * offset and a total count.
 */
package com.galvevo.food.core.datamodel.dto.reviews;

import com.galvevo.food.core.datamodel.dto.order.RatingDTO;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RestaurantReviewsDTO implements Serializable {
  /**
   * JSON keys differ from field names here and at count: ratings fills reviews, and total fills
   * count.
   */
  @SerializedName("ratings")
  public List<RatingDTO> reviews;

  public AverageRating average;
  public int offset;

  @SerializedName("total")
  public int count;

  public static class AverageRating {
    @SerializedName("food_quality_rating")
    public float foodQualityRating;

    @SerializedName("driver_rating")
    public float driverRating;
  }
}
