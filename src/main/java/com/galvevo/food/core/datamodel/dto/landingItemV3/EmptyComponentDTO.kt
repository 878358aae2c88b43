package com.galvevo.food.core.datamodel.dto.landingItemV3

/**
 * Empty Component object
 */
class EmptyComponentDTO {
}
