/*
 * Empty abstract class with no members; subclasses inherit nothing from it.
 */
package com.galvevo.food.core.datamodel.dto.order;

public abstract class OrderDtoMarker {}
