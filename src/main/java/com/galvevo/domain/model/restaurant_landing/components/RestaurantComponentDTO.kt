package com.galvevo.domain.model.restaurant_landing.components

/**
* Marker interface for restaurant components.
**/
interface RestaurantComponentDTO
