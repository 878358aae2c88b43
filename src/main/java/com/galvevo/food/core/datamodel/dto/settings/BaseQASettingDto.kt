/*
 * Base for QA setting items, whose subclasses pass their fixed view type to type.
 */
package com.galvevo.food.core.datamodel.dto.settings

abstract class BaseQASettingDto(
    val type: QaSettingViewType
)
