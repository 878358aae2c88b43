/*
 * Serializable brand record with name, slug, description, tags and images, reusing the restaurant
 * image-list type for its pictures.
 */
package com.galvevo.food.core.datamodel.dto.exposure;

import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;

import java.io.Serializable;
import java.util.List;

public class ExposureBrandDTO implements Serializable {

  public int id;
  public String name;
  public String slug;
  public String description;
  public List <String> tags;
  public RestaurantDTO.ImageListDTO images;
}
