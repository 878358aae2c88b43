package topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.topbar.AppTopBar
import com.galvevo.food.R

/**
 * The screen's top bar with [title] and a help icon at the end that calls [onActionClicked].
 * The back icon calls [onBackClicked].
 */
@Composable
fun MrDTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    actionIcon: Int = R.drawable.ic_help,
    onBackClicked: () -> Unit = {},
    onActionClicked: () -> Unit = {}
) {
    AppTopBar(
        modifier = modifier,
        title = title,
        showActionIcon = true,
        actionIcon = actionIcon,
        onActionIconClicked = onActionClicked,
        onNavigationIconClicked = onBackClicked
    )
}
