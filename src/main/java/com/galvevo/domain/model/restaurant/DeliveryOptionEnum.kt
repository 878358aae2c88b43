/*
 * Lists the delivery modes, each paired with the lowercase string kept in value.
 */
package com.galvevo.domain.model.restaurant

enum class DeliveryOptionEnum(val value: String) {
    NONE("none"),
    COLLECT("collect"),
    DELIVERY("delivery"),
    COLLECT_AND_DELIVERY("collect_and_delivery");
}
