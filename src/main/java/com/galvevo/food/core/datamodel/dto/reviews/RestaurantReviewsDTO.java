package com.galvevo.food.core.datamodel.dto.reviews;

import com.galvevo.food.core.datamodel.dto.order.RatingDTO;

import java.io.Serializable;
import java.util.List;

import p4.c;

public class RestaurantReviewsDTO implements Serializable {
  @c("ratings")
  public List<RatingDTO> reviews;

  /**
   * Null unless assigned; its float fields default to 0.
   */
  public AverageRating average;
  public int offset;

  @c("total")
  public int count;

  public static class AverageRating {
    @c("food_quality_rating")
    public float foodQualityRating;

    @c("driver_rating")
    public float driverRating;
  }
}
