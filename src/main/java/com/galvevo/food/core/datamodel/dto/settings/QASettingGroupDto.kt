/*
 * Groups settings under a title, with nested groups allowed, using the GROUP view type.
 */
package com.galvevo.food.core.datamodel.dto.settings

data class QASettingGroupDto(
    var title: String,
    var settings: List<BaseQASettingDto>,
) : BaseQASettingDto(type = QaSettingViewType.GROUP)
