package designsystem

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.TabData
import app.ui.TabbedLayout
import app.ui.globalSearchTextField
import components.AppTextButton

/** One tab of a [TabLayout]: its title and the value handed back to the content. */
typealias TabItem = TabData

/** Tabs over a pager; [content] draws the selected tab's value. */
@Composable
fun TabLayout(
    tabs: List<TabItem>,
    content: @Composable (tabData: Any?, currentPage: Int, isScrollInProgress: Boolean) -> Unit
) {
    TabbedLayout(tabs = tabs, tabView = content)
}

/** A search input with a clear icon; [placeholderText] shows while it is empty. */
@Composable
fun SearchField(
    modifier: Modifier = Modifier,
    value: String,
    placeholderText: String,
    onValueChange: (String) -> Unit,
    onClearQuery: () -> Unit
) {
    globalSearchTextField(
        modifier = modifier,
        label = placeholderText,
        value = value,
        onValueChange = onValueChange,
        onClear = onClearQuery
    )
}

/** The low-emphasis text button. */
@Composable
fun TertiaryButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    AppTextButton(modifier = modifier.padding(vertical = 4.dp), title = text, onClick = onClick)
}
