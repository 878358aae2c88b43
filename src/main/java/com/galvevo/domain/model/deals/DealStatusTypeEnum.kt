/*
 * Deal status options, each carrying the string code held in value.
 */
package com.galvevo.domain.model.deals

enum class DealStatusTypeEnum(val value: String) {
    NONE("none"),
    ON_SPECIAL("on_special"),
    NOT_ON_SPECIAL("not_on_special");
}
