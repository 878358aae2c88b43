/*
 * Request body for chat authentication, carrying the customer id as text, the customer name, and a
 * push token with its type.
 */
package com.galvevo.food.core.datamodel.dto.user;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ChatAuthRequestDTO implements Serializable {
  @SerializedName("push_token_type")
  public String pushTokenType = "gcm";

  private final String id;
  private final String name;

  @SerializedName("push_token")
  private final String pushToken;

  public ChatAuthRequestDTO(int customerId, String customerName, String pushToken) {
    // The id is sent as a string, so customer 42 becomes "42".
    this.id = Integer.toString(customerId);
    this.name = customerName;

    this.pushToken = pushToken;
  }
}
