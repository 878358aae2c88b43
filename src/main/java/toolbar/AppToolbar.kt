package toolbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.topbar.AppTopBar

/** The screen's toolbar: [title] after a back icon that calls [onActionIconTap]. */
@Composable
fun AppToolbar(
    modifier: Modifier = Modifier,
    title: String,
    onActionIconTap: () -> Unit = {}
) {
    AppTopBar(
        modifier = modifier,
        title = title,
        showBackButton = true,
        onNavigationIconClicked = onActionIconTap
    )
}
