/*
 * Renders a QA action setting as a small full-width button labelled with its title, which hands
 * the same setting to invokeAction when tapped.
 */
package app.settings.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.actionButtonSmall
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto

@Composable
fun QAActionSettingsItem(setting : QASettingDto, invokeAction : (QASettingDto) -> Unit) {
    // Modifiers apply in order: 8dp outer padding, then a fixed 44dp height that includes the
    // extra 3dp top padding.
    val myModifier = Modifier
        .padding(8.dp)
        .fillMaxWidth()
        .height(44.dp)
        .padding(top = 3.dp)
    actionButtonSmall(myModifier, text = setting.title) {
        invokeAction(setting)
    }
}
