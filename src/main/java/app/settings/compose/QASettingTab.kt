/*
 * Renders a list of QA setting entries as a scrolling column and sends every edit or action back
 * through onSettingEvent. Each entry's type tag picks an item composable, and the entry is cast to
 * the matching DTO class before it is passed on. A GROUP entry becomes a titled card whose child
 * entries are dispatched the same way, one level deep.
 */
package app.settings.compose

import app.ui.basicCardView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvevo.food.core.datamodel.dto.settings.BaseQASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QAGroupFlagSettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingGroupDto
import com.galvevo.food.core.datamodel.dto.settings.QaSettingViewType
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun QASettingTab(settings: List<BaseQASettingDto>, onSettingEvent: (BaseQASettingDto) -> Unit) {
    LazyColumn {
        // Each top-level entry becomes one lazy item. Its type tag, not its runtime class, picks
        // the composable. Every callback passes the DTO it receives to onSettingEvent unchanged.
        items(settings) { setting ->
            when (setting.type) {
                // The hard cast expects STRING, BOOLEAN and ACTION entries to be QASettingDto
                // instances. If an entry's tag and class disagree, a ClassCastException is thrown
                // during composition.
                QaSettingViewType.STRING -> QAStringSettingItem(setting as QASettingDto) { onSettingEvent(it) }
                QaSettingViewType.BOOLEAN -> QABooleanFlagSettingItem(
                    setting as QASettingDto
                ) { onSettingEvent(it) }

                // A safe cast is used here, so a GROUP_SELECTION entry of any other class renders
                // nothing.
                QaSettingViewType.GROUP_SELECTION -> (setting as? QAGroupFlagSettingDto)?.let { groupFlag ->
                    QAGroupFlagSettingItem(groupFlag) { onSettingEvent(it) }
                }

                QaSettingViewType.ACTION -> QAActionSettingsItem(
                    setting as QASettingDto
                ) { onSettingEvent(it) }

                // A group is drawn as a padded card. Its title and children sit in a plain Column
                // inside this single lazy item, so all of the children compose together rather
                // than lazily.
                QaSettingViewType.GROUP -> basicCardView(Modifier.padding(8.dp)) {
                    Column(
                        modifier = Modifier.background(LocalAppColors.current.backgroundColor),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        androidx.compose.material3.Text(
                            text = (setting as QASettingGroupDto).title,
                            modifier = Modifier.padding(
                                all = 12.dp
                            ),
                            style = AppTextStyles.size14Bold
                        )
                        val groupList = setting?.settings
                        // Nested settings of a group; nested groups are not rendered
                        groupList?.forEach { item ->
                            when (item.type) {
                                // Children use the same tag-to-composable mapping and the same
                                // cast rules as the top-level entries.
                                QaSettingViewType.STRING -> QAStringSettingItem(item as QASettingDto) { onSettingEvent(it) }
                                QaSettingViewType.BOOLEAN -> QABooleanFlagSettingItem(item as QASettingDto) { onSettingEvent(it) }
                                QaSettingViewType.ACTION -> QAActionSettingsItem(item as QASettingDto) { onSettingEvent(it) }
                                QaSettingViewType.GROUP_SELECTION -> (item as? QAGroupFlagSettingDto)?.let { groupFlag ->
                                    QAGroupFlagSettingItem(groupFlag) {
                                        onSettingEvent(
                                            it
                                        )
                                    }
                                }

                                QaSettingViewType.GROUP -> Unit
                            }
                        }
                    }
                }
            }
        }
    }
}
