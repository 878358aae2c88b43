package designsystem

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * One tab of a [TabLayout]: the label shown and the value handed to the content when selected.
 */
data class TabItem<T>(val title: String, val value: T)

/**
 * A scrollable row of tabs above the selected tab's content. The content gets the selected tab's
 * value, its index and its title.
 */
@Composable
fun <T> TabLayout(
    tabs: List<TabItem<T>>,
    modifier: Modifier = Modifier,
    initialIndex: Int = 0,
    content: @Composable (selected: T, index: Int, title: String) -> Unit
) {
    if (tabs.isEmpty()) return
    val selectedIndex = remember { mutableIntStateOf(initialIndex.coerceIn(0, tabs.lastIndex)) }
    Column(modifier = modifier) {
        ScrollableTabRow(selectedTabIndex = selectedIndex.intValue) {
            tabs.forEachIndexed { index, tab ->
                Tab(
                    selected = index == selectedIndex.intValue,
                    onClick = { selectedIndex.intValue = index },
                    text = { Text(tab.title) }
                )
            }
        }
        val selected = tabs[selectedIndex.intValue]
        content(selected.value, selectedIndex.intValue, selected.title)
    }
}
