/*
 * Lists the five view kinds that settings and groups pass to BaseQASettingDto.
 */
package com.galvevo.food.core.datamodel.dto.settings

enum class QaSettingViewType {
    STRING,
    BOOLEAN,
    GROUP_SELECTION,
    ACTION,
    GROUP,
}
