package com.galvevo.domain.model.restaurant_landing.components

/**
* Marker interface for the components that make up the restaurant landing layout.
*/
interface LayoutComponentDTO
