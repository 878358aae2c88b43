package com.galvevo.food.core.datamodel.dto.user;

import p4.c;

public class PrivacyDTO {
  @c("visible_on_gifting_feed")
  public boolean visibleOnGiftFeed = false;
}
