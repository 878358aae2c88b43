/*
 * Serializable title tile payload; Gson fills name from the JSON key name.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TitleDTO implements Serializable {

  @SerializedName("name")
  public String name;

}
