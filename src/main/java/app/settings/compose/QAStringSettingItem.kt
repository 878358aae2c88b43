/*
 * Shows one editable string setting as a card holding a text field with suggestions, plus Reset
 * and Save buttons. The text being edited lives in local remembered state, seeded from
 * setting.value, and the stored value is only changed when a button is pressed. Each edit compares
 * the draft with setting.value, and Save is enabled only while they differ. Both buttons write
 * into the passed setting object in place, then hand it to updateSetting, so the caller receives
 * the same instance it passed in.
 */
package app.settings.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.ui.AppButtons
import app.ui.DropdownHintTextField
import app.ui.basicCardView

import com.galvevo.food.core.datamodel.dto.settings.QASettingDto

@Composable
fun QAStringSettingItem(setting: QASettingDto, updateSetting: (QASettingDto) -> Unit) {
    // Draft text kept apart from setting.value so that typing changes nothing until Save or Reset
    // is pressed.
    val textFieldValue = remember { mutableStateOf(setting.value) }
    // Drives the Save button's enabled flag, not whether the button is shown.
    val showSaveBtn = remember { mutableStateOf(false) }

    basicCardView(modifier = Modifier.padding(8.dp)) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each change both updates the draft and rechecks it against the stored value: typing
            // "ab" and then deleting back to the stored "a" disables Save again.
            DropdownHintTextField(
                modifier = Modifier.fillMaxWidth(),
                label = setting.title,
                initialValue = textFieldValue.value,
                suggestions = setting.suggestions,
                onValueChanged = { newVal ->
                    textFieldValue.value = newVal
                    val newSetting = textFieldValue.value
                    val oldSetting = setting.value
                    showSaveBtn.value = (newSetting != oldSetting)
                }
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Restores the default into the setting, syncs the draft to it and reports it at
                // once, so no Save is needed after a reset.
                AppButtons.outlinedButtonSmall(
                    text = "Reset",
                    onClick = {
                        setting.value = setting.defaultValue
                        textFieldValue.value = setting.value
                        showSaveBtn.value = false
                        updateSetting(setting)
                    }
                )

                Spacer(Modifier.size(8.dp))

                // Disabled until the draft differs from the stored value; after saving it disables
                // itself because the two now match.
                AppButtons.buttonSmall(
                    modifier = Modifier
                        .height(44.dp)
                        .padding(top = 3.dp),
                    enabled = showSaveBtn.value,
                    text = "Save",
                    onClick = {
                        setting.value = textFieldValue.value
                        showSaveBtn.value = false
                        updateSetting(setting)
                    }
                )
            }
        }
    }
}
