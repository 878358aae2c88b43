/*
 * Titled landing section holding its tiles in order, in a list that is never reassigned.
 */
package com.galvevo.food.core.datamodel.dto.landingItem;

import java.util.ArrayList;
import java.util.List;

public class LandingItemDTO {

  public final List <TileDTO> tiles = new ArrayList <>();
  public String title;

}
