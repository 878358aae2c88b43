/*
 * Two composables edit QA settings in a card: a boolean switch and a single choice among options.
 * Each seeds remembered local state from setting.value and writes the new value back as a string
 * into that same dto object. It then passes the mutated object to updateSetting.
 */
package app.settings.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.basicCardView
import com.galvevo.food.core.datamodel.dto.settings.QAGroupFlagSettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto

@Composable
fun QABooleanFlagSettingItem(setting : QASettingDto, updateSetting : (QASettingDto) -> Unit) {
    // Only the exact string "true" starts the switch on. Because remember has no key, a later
    // external change to setting.value does not reset the switch.
    val checked = remember { mutableStateOf(setting.value == "true") }
    val myModifier = Modifier
        .padding(8.dp)
        .fillMaxWidth()
    basicCardView(modifier = myModifier) {
        Column(modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(setting.title)
            Switch(checked = checked.value, onCheckedChange = {
                checked.value = it
                setting.value = checked.value.toString()
                updateSetting(setting)
            })
        }
    }
}

@Composable
fun QAGroupFlagSettingItem(setting : QAGroupFlagSettingDto, updateSetting : (QAGroupFlagSettingDto) -> Unit) {
    // The option list is rebuilt on each recomposition, with an "Off" entry of id -1 first.
    // Choosing it stores "-1" as the value.
    val options = mutableListOf<QAGroupFlagSettingDto.OptionItem>(
        QAGroupFlagSettingDto.OptionItem(-1, "Off")
    )
    options += setting.options
    val selected = remember { mutableStateOf(setting.value) }

    val myModifier = Modifier
        .padding(8.dp)
        .fillMaxWidth()
    basicCardView(modifier = myModifier) {
        Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(setting.title)

            options.forEach { option ->
                val isSelected = selected.value == option.id.toString()
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            selected.value = option.id.toString()
                            setting.value = selected.value
                            updateSetting(setting)
                        }
                        .padding(8.dp), verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(
                        checked = isSelected,
                        onCheckedChange = {
                            selected.value = option.id.toString()
                            setting.value = selected.value
                            updateSetting(setting)
                        }
                    )
                    Text(option.title, modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }
}
