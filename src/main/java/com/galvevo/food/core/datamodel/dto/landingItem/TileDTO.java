/*
 * One landing tile: a type string from the constants below plus its payload, kept both as raw JSON
 * and in a separate object field. Equality looks only at the type and that object field.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import com.google.gson.JsonObject;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class TileDTO {

  /**
   * These values are compared with the JSON type text, and TYPE_FILTER_5 also selects the filter
   * colour theme.
   */
  public static final String TYPE_TITLE = "title";

  public static final String TYPE_FILTER_1 = "filter_1";
  public static final String TYPE_FILTER_2 = "filter_2";
  public static final String TYPE_FILTER_3 = "filter_3";
  public static final String TYPE_FILTER_4 = "filter_4";
  public static final String TYPE_FILTER_5 = "filter_5";
  public static final String TYPE_FILTER_6 = "filter_6";

  public static final String TYPE_PROMOTION_1 = "promotion_1";
  public static final String TYPE_PROMOTION_2 = "promotion_2";
  public static final String TYPE_PROMOTION_3 = "promotion_3";

  public static final String TYPE_ANNOUNCEMENT_1 = "announcement_1";
  public static final String TYPE_ANNOUNCEMENT_2 = "announcement_2";
  public static final String TYPE_ANNOUNCEMENT_3 = "announcement_3";

  public static final String TYPE_RESTAURANT = "restaurant";

  public static final String TYPE_PROMOTION = "promotion";

  public String type;
  public Object payloadObject;

  @SerializedName("payload")
  public final JsonObject payloadJson = null;

  /**
   * payloadJson is left out, so two tiles match when their type and payloadObject are equal, even
   * if their raw JSON differs; a null compares equal only to another null.
   */
  @Override
  public boolean equals( final Object o ) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof TileDTO)) {
      return false;
    }
    final TileDTO tileDTO = (TileDTO) o;
    return Objects.equals(type, tileDTO.type) && Objects.equals(payloadObject,
        tileDTO.payloadObject);
  }

  /**
   * Hashes the same two fields that equals uses, so equal tiles always get equal hashes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(type, payloadObject);
  }
}
