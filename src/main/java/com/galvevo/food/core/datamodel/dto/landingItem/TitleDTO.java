package com.galvevo.food.core.datamodel.dto.landingItem;

import java.io.Serializable;

import p4.c;

public class TitleDTO implements Serializable {

  @c("name")
  public String name;

}
