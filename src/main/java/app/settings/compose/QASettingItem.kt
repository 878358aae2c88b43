package app.settings.compose

import androidx.compose.runtime.Composable
import com.galvevo.food.core.datamodel.dto.settings.BaseQASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QAGroupFlagSettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QaSettingViewType

/**
 * Renders one setting outside a tab list, picking the row by its type the way QASettingTab does.
 * Every event goes to onValueSelected unchanged. A GROUP setting renders nothing here.
 */
@Composable
fun QASettingItem(baseQaSetting: BaseQASettingDto, onValueSelected: (BaseQASettingDto) -> Unit) {
    when (baseQaSetting.type) {
        QaSettingViewType.STRING -> QAStringSettingItem(baseQaSetting as QASettingDto) { onValueSelected(it) }
        QaSettingViewType.BOOLEAN -> QABooleanFlagSettingItem(baseQaSetting as QASettingDto) { onValueSelected(it) }
        QaSettingViewType.GROUP_SELECTION -> (baseQaSetting as? QAGroupFlagSettingDto)?.let { groupFlag ->
            QAGroupFlagSettingItem(groupFlag) { onValueSelected(it) }
        }
        QaSettingViewType.ACTION -> QAActionSettingsItem(baseQaSetting as QASettingDto) { onValueSelected(it) }
        QaSettingViewType.GROUP -> Unit
    }
}
