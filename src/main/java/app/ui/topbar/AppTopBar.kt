/*
 * Wraps Material 3's TopAppBar and CenterAlignedTopAppBar into the app's bars. AppTopBar builds
 * its title, navigation and action slots as lambdas and hands them to whichever Material bar
 * centerTitle selects; TopAppBarComposables.TitleTopAppBar forwards to it, and both
 * TopAppBarDefault functions end in DefaultTopAppBar. AppTopAppBar and SaveTopAppBar build bars
 * with a text action directly. DropDownTopAppBar keeps its own expanded state for the address
 * menu, while ProgressTopAppBar reads a collapse fraction that the caller updates; both draw a
 * transparent bar over caller-drawn background content.
 */
package app.ui.topbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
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
 * through, otherwise the bar is [backgroundColor]; a [titleScrollable] title scrolls sideways
 * instead of being cut.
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
    backgroundColor: Color = LocalAppColors.current.appBarContainer(),
    contentInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    showActionIcon: Boolean = false,
    actionIcon: Int = R.drawable.ic_search,
    onActionIconClicked: () -> Unit = {},
    onNavigationIconClicked: () -> Unit = {},
) {
    // The slots are built once as lambdas so both Material bars below get the same content. A
    // scrollable title gets TextOverflow.Visible because an ellipsis would cut off text the user
    // could otherwise scroll to, and the horizontal scroll lets it run past the slot's width. The
    // title colour is always primaryContent and does not follow navigationIconColor.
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
    // With showBackButton false the lambda emits nothing, leaving the navigation slot empty.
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
    // The action slot is a RowScope lambda, as the Material bars expect. actionIcon chooses the
    // drawable, but the content description stays "Search" whatever icon is passed.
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
    // isTransparent overrides backgroundColor, so a colour passed together with isTransparent =
    // true is not shown.
    val containerColor =
        if (isTransparent) Color.Transparent else backgroundColor
    // Only the Material component changes with centerTitle; the slots, insets and container colour
    // are the same, and each branch uses its own colours factory.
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

/**
 * The form bar: back ([showBackButton] -> [onBackClick]), [title], and an optional text action
 * [actionLabel] ([actionEnabled] -> [actionOnClick]) that turns into a spinner while [isLoading].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    showBackButton: Boolean = true,
    containerColor: Color = LocalAppColors.current.appBarContainer(),
    actionLabel: String? = null,
    isLoading: Boolean = false,
    actionEnabled: Boolean = true,
    onBackClick: () -> Unit = {},
    actionOnClick: () -> Unit = {},
) {
    // Read once; supplies the spinner colour and both label colours below.
    val colors = LocalAppColors.current
    TopAppBar(
        modifier = modifier,
        title = {
            Text(text = title, maxLines = maxLines, overflow = overflow, style = AppTextStyles.size17BoldNumeric)
        },
        navigationIcon = {
            if (showBackButton) {
                IconButton(onClick = onBackClick) {
                    Icon(painter = painterResource(R.drawable.arrow_back_24px), contentDescription = "Back")
                }
            }
        },
        actions = {
            if (isLoading) {
                // While isLoading is true the spinner replaces the label entirely, so there is no
                // action to tap again until loading ends, whatever actionEnabled says. With no
                // actionLabel and no loading, the action slot stays empty.
                CircularProgressIndicator(
                    modifier = Modifier.padding(end = 16.dp).size(24.dp),
                    color = colors.accent,
                    strokeWidth = 3.dp,
                )
            } else if (actionLabel != null) {
                // Explicit Text colours override TextButton's own disabled styling, so the label
                // colour has to follow actionEnabled here: actionText when enabled,
                // disabledContent when not.
                TextButton(onClick = actionOnClick, enabled = actionEnabled) {
                    Text(
                        text = actionLabel,
                        color = if (actionEnabled) colors.actionText() else colors.disabledContent,
                        style = AppTextStyles.size15Medium,
                    )
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = containerColor),
    )
}

/** The plain bar: [title] and a back button that calls [onNavigationClick]. */
@Composable
fun TopAppBarDefault(
    modifier: Modifier = Modifier,
    title: String,
    onNavigationClick: () -> Unit,
) {
    // Delegates to DefaultTopAppBar, passing onNavigationClick as its onBackClick.
    DefaultTopAppBar(
        modifier = modifier,
        title = title,
        onBackClick = onNavigationClick,
    )
}

/** The bars as the screens that call them through the kit's name reach them. */
object TopAppBarComposables {

    /** A title bar in [color] with a back button; [centered] centres the title. */
    @Composable
    fun TitleTopAppBar(
        modifier: Modifier = Modifier,
        title: String,
        maxLines: Int = 1,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        centered: Boolean = false,
        color: Color = LocalAppColors.current.topBarColor(),
        onBackClicked: () -> Unit,
    ) {
        // Only these arguments are forwarded; every other setting takes AppTopBar's default, so
        // this bar always shows a back button, has no action icon and is opaque.
        AppTopBar(
            modifier = modifier,
            title = title,
            maxLines = maxLines,
            overflow = overflow,
            centerTitle = centered,
            backgroundColor = color,
            onNavigationIconClicked = onBackClicked,
        )
    }

    /**
     * A form's bar: back, [title], and a Save text action. [saveEnabled] and [saveButtonEnabled]
     * both have to be on for Save to be tappable; [descriptionText] labels the action (Save by
     * default).
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SaveTopAppBar(
        modifier: Modifier = Modifier,
        title: String,
        descriptionText: String = "Save",
        saveEnabled: Boolean = true,
        saveButtonEnabled: Boolean = true,
        onBack: () -> Unit,
        onSave: () -> Unit,
    ) {
        // Both flags must be true: either one false disables the Save button and greys its label.
        val enabled = saveEnabled && saveButtonEnabled
        val colors = LocalAppColors.current
        // The back button is always shown and the container always takes appBarContainer();
        // neither can be changed through this function.
        TopAppBar(
            modifier = modifier,
            title = {
                Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTextStyles.size17BoldNumeric)
            },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(painter = painterResource(R.drawable.arrow_back_24px), contentDescription = "Back")
                }
            },
            actions = {
                TextButton(onClick = onSave, enabled = enabled) {
                    Text(
                        text = descriptionText,
                        color = if (enabled) colors.actionText() else colors.disabledContent,
                        style = AppTextStyles.size15Medium,
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.appBarContainer()),
        )
    }

    /**
     * The landing bar: [title] (or [titleHint] while it is empty) opens a drop-down of
     * [allAddresses]; an optional [hashTag] line with its icon sits under it; cart and
     * notification actions on the right. [backgroundContent] is drawn behind the bar.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun DropDownTopAppBar(
        modifier: Modifier = Modifier,
        title: String,
        titleHint: String = "",
        allAddresses: List<TopAppBarDropDownItem<*>> = emptyList(),
        hashTag: String? = null,
        hashTagIconRes: Int? = null,
        onAddressSelected: (TopAppBarDropDownItem<*>) -> Unit = {},
        onCartClick: () -> Unit = {},
        onNotificationClick: () -> Unit = {},
        backgroundContent: @Composable () -> Unit = {},
    ) {
        // The menu's open state is remembered inside this bar, so it resets if the bar leaves
        // composition. Tapping the title sets it to true; dismissing the menu or picking an item
        // sets it back to false.
        var expanded by remember { mutableStateOf(false) }
        Box(modifier = modifier) {
            // Composed first inside the Box, so the bar, whose container is transparent, draws
            // over it.
            backgroundContent()
            TopAppBar(
                title = {
                    Column {
                        // ifEmpty swaps in titleHint only for an empty title; a blank title such
                        // as " " is shown as it is. The tap only opens the menu, so an empty
                        // allAddresses opens a menu with no items.
                        Text(
                            text = title.ifEmpty { titleHint },
                            modifier = Modifier.clickable { expanded = true },
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = AppTextStyles.size17BoldNumeric,
                        )
                        // The row needs a non-empty hashTag; hashTagIconRes alone shows nothing,
                        // and a hashTag without an icon shows its text only.
                        if (!hashTag.isNullOrEmpty()) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                if (hashTagIconRes != null) {
                                    Icon(
                                        painter = painterResource(hashTagIconRes),
                                        contentDescription = null,
                                        modifier = Modifier.size(12.dp),
                                    )
                                }
                                Text(text = hashTag, style = AppTextStyles.size12Medium, maxLines = 1)
                            }
                        }
                        // Declared inside the title Column, so the menu is anchored to the title
                        // area.
                        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                            // Each item closes the menu first and then reports the choice through
                            // onAddressSelected.
                            allAddresses.forEach { item ->
                                DropdownMenuItem(
                                    text = { Text(text = item.dropDownTitle) },
                                    onClick = {
                                        expanded = false
                                        onAddressSelected(item)
                                    },
                                )
                            }
                        }
                    }
                },
                actions = {
                    IconButton(onClick = onNotificationClick) {
                        Icon(imageVector = Icons.Default.Notifications, contentDescription = "Notifications")
                    }
                    IconButton(onClick = onCartClick) {
                        Icon(imageVector = Icons.Default.ShoppingCart, contentDescription = "Cart")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        }
    }

    /**
     * The collapsing landing bar: [title] and [description] fade out as [progress] goes from 0
     * to 1 (fully collapsed), leaving [titleHint]; back and cart actions stay. [backgroundContent]
     * is drawn behind the bar.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ProgressTopAppBar(
        modifier: Modifier = Modifier,
        title: String,
        progress: MutableFloatState,
        titleHint: String = "",
        description: String = "",
        onBack: () -> Unit = {},
        onCartClick: () -> Unit = {},
        backgroundContent: @Composable () -> Unit = {},
    ) {
        // The expanded part's opacity is the remaining fraction: progress 0.25 gives 0.75 for the
        // title and description and 0.25 for the hint. Values outside 0 to 1 are clamped, so 1.4
        // gives 0 and -0.2 gives 1. Reading floatValue here makes this composable recompose each
        // time the caller changes progress.
        val expandedAlpha = (1f - progress.floatValue).coerceIn(0f, 1f)
        Box(modifier = modifier) {
            backgroundContent()
            TopAppBar(
                title = {
                    Box {
                        // The title column and the hint are stacked in one Box, so they cross-fade
                        // in the same spot rather than sitting one above the other.
                        Column(modifier = Modifier.alpha(expandedAlpha)) {
                            Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTextStyles.size17BoldNumeric)
                            // An empty description adds no second line, so the expanded title
                            // block is one line tall.
                            if (description.isNotEmpty()) {
                                Text(text = description, maxLines = 1, style = AppTextStyles.size12Medium)
                            }
                        }
                        // Uses the complement of expandedAlpha, so the two layers' opacities
                        // always add up to 1.
                        Text(
                            text = titleHint,
                            modifier = Modifier.alpha(1f - expandedAlpha),
                            maxLines = 1,
                            style = AppTextStyles.size15Medium,
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(painter = painterResource(R.drawable.arrow_back_24px), contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = onCartClick) {
                        Icon(imageVector = Icons.Default.ShoppingCart, contentDescription = "Cart")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        }
    }

    @Composable
    fun TopAppBarDefault(
        modifier: Modifier = Modifier,
        title: String,
        onNavigationClick: () -> Unit,
    ) {
        // The fully qualified name reaches the top-level TopAppBarDefault; an unqualified call
        // inside this object would resolve to this member itself and recurse.
        app.ui.topbar.TopAppBarDefault(
            modifier = modifier,
            title = title,
            onNavigationClick = onNavigationClick,
        )
    }
}
