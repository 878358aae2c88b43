/*
 * Draws a pill-shaped row of equal-width text tabs and tracks which one is highlighted. The caller
 * supplies the titles, a starting index and a callback. The composable keeps the current selection
 * in remembered state, seeded from the starting index. A tap updates that state first, so the
 * highlight moves at once, and then reports the tapped index to the caller. Colours and text
 * styles come from the app theme, and the selected tab's fill depends on the system dark-mode
 * setting.
 */
package app.orderhistory.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * An initialIndex outside 0 until tabs.size, such as -1, matches no index, so no tab is
 * highlighted until one is tapped. An empty list draws only the padded surface.
 */
@Composable
fun TabLayout(tabs: List<String>, initialIndex: Int, onTabSelected: (Int) -> Unit) {
    // Selection is reset whenever the tab titles or the initial index change
    var selectedIndex by remember(tabs.joinToString { it }, initialIndex) {
        // The key is the titles joined with ", ". A fresh list holding the same titles, for
        // example All and Active giving "All, Active" both times, therefore keeps the current
        // selection.
        mutableIntStateOf(initialIndex)
    }

    // RoundedCornerShape(50) rounds each corner by 50 percent, so the container and tabs get
    // capsule ends.
    Surface(
        shape = RoundedCornerShape(50),
        color = LocalAppColors.current.surface
    ) {
        // IntrinsicSize.Min makes the row as tall as its tallest tab. Each Box's fillMaxHeight
        // then stretches every tab to that height, so a two-line title leaves no shorter
        // neighbours.
        Row(
            modifier = Modifier
                .padding(4.dp)
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            tabs.forEachIndexed { index, tabName ->
                // Selected tabs get an outline and a shadow
                val modifier = if (selectedIndex == index) {
                    // Border and shadow come before the clip in the chain, so that clip cuts
                    // neither of them.
                    Modifier
                        .border(
                            width = 0.7.dp,
                            color = LocalAppColors.current.outline,
                            shape = RoundedCornerShape(50)
                        )
                        .shadow(
                            elevation = 3.5.dp,
                            shape = RoundedCornerShape(50),
                            clip = false,
                            ambientColor = Color.Black,
                            spotColor = Color.Black
                        )
                } else {
                    Modifier
                }

                // Select background color based on theme and selection state
                val backgroundColor = when {
                    selectedIndex == index && !isSystemInDarkTheme() ->
                        LocalAppColors.current.lightSelectedTabBackground
                    selectedIndex == index ->
                        LocalAppColors.current.darkSelectedTabBackground
                    else -> Color.Transparent// Transparent for unselected tabs
                }

                // The clip comes before background and clickable, so both the fill and the touch
                // ripple take the pill shape. The trailing wrapContentSize centres the text inside
                // the stretched box.
                Box(
                    modifier = Modifier
                        .then(modifier)
                        .semantics {
                            // Each tab's label is its title with a tab_ prefix, for example Orders
                            // becomes tab_Orders.
                            contentDescription = "tab_$tabName"
                        }
                        // The tabs share the row's width; a long title wraps onto a second line.
                        .weight(1f)
                        .fillMaxHeight()
                        .heightIn(min = 34.dp)
                        .clip(RoundedCornerShape(50))
                        .background(backgroundColor)
                        .clickable {
                            // Local state is set before the callback, so the highlight moves even
                            // if the caller ignores the event.
                            selectedIndex = index
                            onTabSelected(index)
                        }
                        .wrapContentSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Text colour is the same for every tab. Selection changes only the style,
                    // using AppTextStyles.size15Bold instead of size15Normal.
                    Text(
                        text = tabName,
                        modifier = Modifier
                            .padding(horizontal = 14.dp)
                            .wrapContentWidth(),
                        color = LocalAppColors.current.onBackground,
                        textAlign = TextAlign.Center,
                        style = if (selectedIndex == index) AppTextStyles.size15Bold else AppTextStyles.size15Normal
                    )
                }
            }
        }
    }
}
