package app.ui.topbar

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The screens' top bar: [title] beside a back button ([showBackButton], tapped ->
 * [onNavigationIconClicked]) and an optional search action ([showActionIcon] ->
 * [onActionIconClicked]). [centerTitle] centres the title; [isTransparent] lets the screen show
 * through; a [titleScrollable] title scrolls sideways instead of being cut.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    modifier: Modifier = Modifier,
    title: String,
    titleStyle: TextStyle = AppTextStyles.size17BoldNumeric,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    titleScrollable: Boolean = false,
    centerTitle: Boolean = false,
    showBackButton: Boolean = true,
    navigationIconColor: Color = LocalAppColors.current.primaryContent,
    isTransparent: Boolean = false,
    contentInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    showActionIcon: Boolean = false,
    actionIcon: Int = R.drawable.ic_search,
    onActionIconClicked: () -> Unit = {},
    onNavigationIconClicked: () -> Unit = {},
) {
    val titleContent: @Composable () -> Unit = {
        Text(
            text = title,
            modifier = if (titleScrollable) Modifier.horizontalScroll(rememberScrollState()) else Modifier,
            maxLines = maxLines,
            overflow = if (titleScrollable) TextOverflow.Visible else overflow,
            style = titleStyle,
            color = LocalAppColors.current.primaryContent,
        )
    }
    val navigationContent: @Composable () -> Unit = {
        if (showBackButton) {
            IconButton(
                modifier = Modifier.padding(start = 4.dp),
                onClick = onNavigationIconClicked,
            ) {
                Icon(
                    painter = painterResource(R.drawable.arrow_back_24px),
                    contentDescription = "Back",
                    tint = navigationIconColor,
                )
            }
        }
    }
    val actionsContent: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
        if (showActionIcon) {
            IconButton(onClick = onActionIconClicked) {
                Icon(
                    painter = painterResource(actionIcon),
                    contentDescription = "Search",
                    tint = navigationIconColor,
                )
            }
        }
    }
    val containerColor =
        if (isTransparent) Color.Transparent else LocalAppColors.current.appBarContainer()
    if (centerTitle) {
        CenterAlignedTopAppBar(
            title = titleContent,
            modifier = modifier,
            navigationIcon = navigationContent,
            actions = actionsContent,
            windowInsets = contentInsets,
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = containerColor),
        )
    } else {
        TopAppBar(
            title = titleContent,
            modifier = modifier,
            navigationIcon = navigationContent,
            actions = actionsContent,
            windowInsets = contentInsets,
            colors = TopAppBarDefaults.topAppBarColors(containerColor = containerColor),
        )
    }
}

/** The plain bar: [title] and a back button that calls [onNavigationClick]. */
@Composable
fun TopAppBarDefault(
    modifier: Modifier = Modifier,
    title: String,
    onNavigationClick: () -> Unit,
) {
    DefaultTopAppBar(
        modifier = modifier,
        title = title,
        onBackClick = onNavigationClick,
    )
}

/** The bars as the screens that call them through the kit's name reach them. */
object TopAppBarComposables {

    @Composable
    fun TopAppBarDefault(
        modifier: Modifier = Modifier,
        title: String,
        onNavigationClick: () -> Unit,
    ) {
        app.ui.topbar.TopAppBarDefault(
            modifier = modifier,
            title = title,
            onNavigationClick = onNavigationClick,
        )
    }
}
