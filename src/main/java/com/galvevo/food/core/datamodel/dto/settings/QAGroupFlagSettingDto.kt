/*
 * Holds a QA setting picked from a list of options. Its base type is fixed to GROUP_SELECTION,
 * separately from the mutable qaSettingViewType.
 */
package com.galvevo.food.core.datamodel.dto.settings

data class QAGroupFlagSettingDto(
    val id: QASettingDto.QaSettingId,
    val title: String,
    var value: String,
    var defaultValue: String,
    var qaSettingViewType: QaSettingViewType,
    var settingDescription: String? = null,
    var options: List<OptionItem> = listOf()
) : BaseQASettingDto(
    type = QaSettingViewType.GROUP_SELECTION
) {
    /**
     * A selectable option that pairs a numeric id with its display title.
     */
    data class OptionItem(
        val id: Int,
        val title: String
    )
}
