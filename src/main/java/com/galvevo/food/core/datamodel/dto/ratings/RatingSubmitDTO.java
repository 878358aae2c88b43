/*
 * Wraps a single order rating for submission; the constructor always builds the nested RatingDTO,
 * so ratings is set on every instance it creates.
 */
package com.galvevo.food.core.datamodel.dto.ratings;

import androidx.annotation.NonNull;

import com.galvevo.food.core.datamodel.dto.order.RatingDTO;

import java.io.Serializable;

public class RatingSubmitDTO implements Serializable {
  @NonNull public RatingDTO ratings;

  public RatingSubmitDTO(int orderId, int rating, String ratingText) {
    ratings = new RatingDTO(orderId, rating, ratingText);
  }
}
