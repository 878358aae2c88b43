/*
 * Chat configuration reply; canInitiate stays false when the customer_can_initiate key is absent.
 */
package com.galvevo.food.core.datamodel.dto.user;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ChatConfigResponseDTO implements Serializable {
  @SerializedName("customer_can_initiate")
  public boolean canInitiate;
}
