package com.galvevo.food.core.datamodel.dto.landingItem;

import t7.c_2;

/**
 * Both fields are public and stay null until something assigns them.
 */
public class EmptyStateDTO {

    @c_2("main_image_url")
    public String imageUrl;

    @c_2("main_message")
    public String message;
}
