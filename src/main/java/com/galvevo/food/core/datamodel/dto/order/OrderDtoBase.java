/*
 * Empty abstract class; it declares no fields or methods for subclasses.
 */
package com.galvevo.food.core.datamodel.dto.order;

public abstract class OrderDtoBase {}
