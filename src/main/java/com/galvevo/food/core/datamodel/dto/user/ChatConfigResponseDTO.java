package com.galvevo.food.core.datamodel.dto.user;

import java.io.Serializable;

import p4.c;

public class ChatConfigResponseDTO implements Serializable {
  @c("customer_can_initiate")
  public boolean canInitiate;
}
