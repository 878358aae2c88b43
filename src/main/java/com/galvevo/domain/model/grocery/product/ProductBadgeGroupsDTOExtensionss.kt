/*
 * Tests whether a badge group's type is "primary"; a null receiver yields false.
 */
package com.galvevo.domain.model.grocery.product

fun ProductBadgeGroupsDTO?.isPrimaryBadge(): Boolean = this?.type == "primary"
