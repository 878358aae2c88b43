/*
 * Holds composable lambdas: one draws nothing, and the other lays out a TabbedLayout with three
 * fixed tabs under 20dp of vertical padding, filling each tab with TabbedLayoutTabContent.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object TabbedLayoutSingletons {
    val emptyLambda: @Composable () -> Unit = { emptyPreview() }
    private val tabsLayoutLambda: @Composable () -> Unit = { tabbedLayoutPreview() }
    private val tabContentLambda = TabbedLayoutTabContent

    @Composable
    private fun emptyPreview() {
    }

    @Composable
    private fun tabbedLayoutPreview() {
        Column(
            modifier = Modifier.padding(vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each TabData gets null as its second argument, and the tab view ignores its
            // arguments, so the tabs differ only in their titles.
            TabbedLayout(
                tabs = listOf(TabData("Browse", null), TabData("Categories", null), TabData("Deals", null)),
                tabView = tabContentLambda
            )
        }
    }
}
