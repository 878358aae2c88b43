/*
 * Provides top bars that wrap a screen's content below a back button, a title, an optional logo
 * loaded from a URL and a search entry point. TopAppBarWithCollapsingSearchBar lets a raw-resource
 * motion scene place its children by layout id at a caller-driven progress. The drop-down and
 * search-input variants stack a header, draw a gradient shadow `progress` dp tall and shift the
 * content up by the same amount. MainTopAppBar and DefaultTopAppBar wrap the Material3 TopAppBar
 * and hand its title, navigation and action slots to private helpers. Only the drop-down's open
 * flag is held here; progress, search text and focus belong to the caller.
 */
package app.ui.topbar

import com.galvevo.food.R

import coil.request.ImageRequest
import app.ui.SearchControl
import app.ui.searchTextField
import coil.compose.AsyncImage
import ui.compose.util.ComposeUtils
import theme2.AppColorPalette
import theme2.AppTextStyles.size12NormalTracking
import theme2.AppTextStyles.size13Normal
import theme2.AppTextStyles.size14NormalLine20
import theme2.AppTextStyles.size17BoldNumeric

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import androidx.constraintlayout.compose.MotionScene

/**
 * Top bar whose title, icon and search bar are laid out by a motion scene
 * driven by [progress].
 */
@OptIn(ExperimentalMotionApi::class)
@Composable
fun TopAppBarWithCollapsingSearchBar(
    titleStyle: TextStyle = size17BoldNumeric,
    subTitleStyle: TextStyle = size13Normal,
    title: String,
    progress: MutableState<Float>,
    searchHint: String,
    iconLink: String = "",
    subTitle: String? = null,
    onBackPressed: () -> Unit,
    onSearchPressed: () -> Unit,
    screenContent: @Composable () -> Unit,
) {
    // The context is needed only to open the raw motion-scene resource on the next line.
    val context = LocalContext.current
    // remember reads the JSON once while this composable stays in composition, so changing
    // progress does not reread the resource each frame; use closes the stream after all bytes are
    // read, and decodeToString decodes them as UTF-8.
    val jsonString = remember { context.resources.openRawResource(R.raw.top_app_bar_motion_scene).use { it.readBytes() }.decodeToString() }
    // The MotionScene object is rebuilt from the cached string on every recomposition.
    val motionScene = MotionScene(content = jsonString)

    // Reading progress.value here subscribes this composition to the state, so each new value
    // recomposes and MotionLayout interpolates between the scene's constraint sets, normally for
    // values from 0f to 1f.
    MotionLayout(
        motionScene = motionScene,
        progress = progress.value,
        modifier = Modifier
            .fillMaxSize()
            .background(color = theme2.LocalAppColors.current.screenBackground),
    ) {
        // The layoutId "back" must match an id in the motion scene JSON; if either side is
        // renamed, this child loses its constraints.
        IconButton(
            onClick = { onBackPressed() },
            modifier = Modifier
                .size(size = 40.dp)
                .background(
                    color = theme2.LocalAppColors.current.buttonBackground,
                    shape = RoundedCornerShape(size = 12.dp),
                )
                .clip(shape = RoundedCornerShape(size = 12.dp))
                .layoutId("back"),
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "",
            )
        }
        // Placed by the scene under the id "title"; the column centres the title and optional
        // subtitle vertically within whatever height the scene gives it.
        Column(
            modifier = Modifier.layoutId("title"),
            verticalArrangement = Arrangement.Center,
        ) {
            // A single ellipsized line, so a long title never pushes the subtitle out of the slot
            // the scene sizes.
            Text(
                text = title,
                style = titleStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The subtitle Text is composed only for a non-null value; an empty string still adds
            // an empty line.
            subTitle?.let {
                Text(
                    text = it,
                    color = theme2.LocalAppColors.current.secondaryText,
                    style = subTitleStyle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )}
        }
        // With an empty iconLink the Surface is sized 0dp instead of being removed, so the "icon"
        // id still exists for any scene constraint that refers to it; for example "" gives 0.dp,
        // while any URL gives a 40dp tile.
        Surface(
            modifier = Modifier
                .layoutId("icon")
                .size(size = if (iconLink.isNullOrEmpty()) 0.dp else 40.dp),
            shape = RoundedCornerShape(size = 12.dp),
            color = AppColorPalette.onError(),
            border = BorderStroke(width = 1.dp, color = theme2.LocalAppColors.current.iconBorder()),
        ) {
            // Coil loads iconLink with a crossfade and software bitmaps (allowHardware(false));
            // the 1dp padding keeps the Surface's 1dp border visible around the clipped image.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(iconLink).crossfade(true).allowHardware(false).placeholder(R.drawable.default_restaurant_logo).build(),
                contentDescription = "icon",
                modifier = Modifier
                    .fillMaxSize()
                    .padding(all = 1.dp)
                    .clip(shape = RoundedCornerShape(size = 12.dp)),
                placeholder = ComposeUtils.painterFromResource(R.drawable.ic_tal_more),
                contentScale = ContentScale.Fit,
            )
        }

        // The scene positions the search control through the "search" id on this wrapping Row.
        Row (
            modifier = Modifier
                .layoutId("search"),
        ) {
            // SearchControl here takes a click rather than text input; tapping it only calls
            // onSearchPressed, so the caller is expected to move to a search screen.
            SearchControl(
                modifier = Modifier.height(height = 40.dp),
                text = searchHint,
                onClick = { onSearchPressed() },
            )
        }

        // Screen content is also positioned by the scene, under the id "content", so it moves as
        // progress changes.
        Column(
            modifier = Modifier.layoutId("content"),
        ) {
            screenContent()
        }
    }
}

/**
 * Header with a back button, a title that opens a menu of TopAppBarDropDownItem entries, an
 * optional logo and a search control above the content. T is the payload type: a chosen item's
 * dropDownData is passed to onDropDownItemClicked. progress is an Int read as dp, and it sets both
 * the shadow height and how far the content moves up.
 */
@Composable
fun <T> TopAppBarWithSearchBarAndDropDown(
    titleStyle: TextStyle = size17BoldNumeric,
    title: String,
    searchHint: String,
    dropDownList: List<TopAppBarDropDownItem<T>>,
    iconLink: String = "",
    progress:  Int = 0,
    onDropDownItemClicked: (T) -> Unit,
    onBackPressed: () -> Unit,
    onSearchPressed: () -> Unit,
    screenContent: @Composable () -> Unit,
) {
    // Whether the drop-down menu is expanded
    val show = remember {
        // remember keeps the flag across recompositions; it returns to false if this composable
        // leaves composition and comes back.
        mutableStateOf(value = false)
    }
    // The children stack top to bottom: header row, search control, optional shadow, then the
    // content that fills the rest.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = theme2.LocalAppColors.current.screenBackground),
        verticalArrangement = Arrangement.Top,
    ) {
        // There is no bottom padding; the search control below supplies its own 12dp top gap.
        Row(
            modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = { onBackPressed() },
                modifier = Modifier
                    .size(size = 40.dp)
                    .background(
                        color = theme2.LocalAppColors.current.buttonBackground,
                        shape = RoundedCornerShape(size = 12.dp),
                    )
                    .clip(shape = RoundedCornerShape(size = 12.dp)),
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "",
                )
            }

            // weight(1f) gives this area all width left after the back button and logo. The whole
            // area sets the flag, but when dropDownList is empty no DropdownMenu is composed, so
            // nothing opens.
            Row(
                modifier = Modifier
                    .height(height = 40.dp)
                    .weight(weight = 1f)
                    .align(Alignment.CenterVertically)
                    .clickable { show.value = true },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight with fill = false lets the title take only the width it needs, up to the
                // space left. A short title keeps the arrow right beside it, and a long one is
                // ellipsized before the arrow.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(weight = 1f, fill = false)
                        .padding(horizontal = 8.dp),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = titleStyle,
                )

                // The arrow button and the menu exist only when there are items to show.
                if (dropDownList.isNotEmpty()) {
                    // The DropdownMenu anchors to this 42×27dp column. The 12dp end padding also
                    // shrinks the space left for the arrow button.
                    Column(
                        modifier = Modifier
                            .width(width = 42.dp)
                            .height(height = 27.dp)
                            .padding(end = 12.dp),
                    ) {
                        // Gives the same result as tapping the title area: both only set the
                        // shared flag.
                        IconButton(
                            onClick = { show.value = true },
                            modifier = Modifier
                                .background(
                                    color = theme2.LocalAppColors.current.buttonBackground,
                                    shape = RoundedCornerShape(size = 13.dp),
                                )
                                .clip(shape = RoundedCornerShape(size = 13.dp)),
                        ) {
                            Icon(
                                imageVector = Icons.Default.ArrowDropDown,
                                contentDescription = "",
                            )
                        }

                        // A tap outside the menu or a back press calls onDismissRequest, which
                        // clears the flag so the next tap can open it again.
                        DropdownMenu(
                            expanded = show.value,
                            onDismissRequest = {
                                show.value = false
                            },
                            modifier = Modifier.background(color = theme2.LocalAppColors.current.menuBackground()),
                        ) {
                            // Items appear in list order; a click closes the menu first and then
                            // reports that item's dropDownData, so the caller receives the payload
                            // rather than the title.
                            dropDownList.onEach { dropDownItem ->
                                DropdownMenuItem(
                                    text = {
                                        Row(
                                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                                            verticalAlignment = Alignment.Top
                                        ) {
                                            // Checked items show a 16dp icon and unchecked items a
                                            // 16dp spacer, so every title starts at the same x
                                            // position.
                                            if(dropDownItem.isChecked) {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.navcopy),
                                                    contentDescription = "check",
                                                    modifier = Modifier.size(16.dp),
                                                    tint = theme2.LocalAppColors.current.primaryContent
                                                )
                                            } else {
                                                Spacer(modifier = Modifier.width(16.dp))
                                            }
                                            Text(
                                                text = dropDownItem.dropDownTitle,
                                                modifier = Modifier.padding(start = 12.dp),
                                                style = size14NormalLine20
                                            )
                                        }
                                    },
                                    onClick = {
                                        show.value = false
                                        onDropDownItemClicked(dropDownItem.dropDownData)
                                    },
                                )
                            }
                        }
                    }
                }
            }
            // Unlike the collapsing variant, this layout leaves the logo out of composition
            // entirely when the link is empty, so the title area widens by 40dp.
            if (iconLink.length > 0) {
                Surface(
                    modifier = Modifier
                        .size(size = 40.dp),
                    shape = RoundedCornerShape(size = 12.dp),
                    color = AppColorPalette.onError(),
                    border = BorderStroke(width = 1.dp, color = theme2.LocalAppColors.current.iconBorder()),
                ) {
                    // Same Coil request and padding as the collapsing bar's logo; the 1dp padding
                    // leaves the border uncovered.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current).data(iconLink).crossfade(true).allowHardware(false).placeholder(R.drawable.default_restaurant_logo).build(),
                        contentDescription = "icon",
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(all = 1.dp)
                            .clip(shape = RoundedCornerShape(size = 12.dp)),
                        placeholder = ComposeUtils.painterFromResource(R.drawable.ic_tal_more),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }

        // Full-width click target below the header; it shares the header's 12dp side margins so
        // the edges line up.
        SearchControl(
            modifier = Modifier
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                .height(height = 40.dp),
            text = searchHint,
            onClick = { onSearchPressed() },
        )

        // Shadow below the bar; the content is moved up by the same height to overlap it
        if (progress > 0) {
            // padding comes before height, so the box is 8dp plus progress tall. With progress = 4
            // the box is 12dp: an 8dp gap, then a 4dp gradient. The content then starts 4dp
            // higher, and zIndex(6f) draws the gradient over the content it now overlaps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(6f)
                    .padding(top = 8.dp)
                    .height(height = progress.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.15f),
                                Color.Black.copy(alpha = 0.1f),
                                Color.Transparent,
                            ),
                        ),
                    ),
            )
        }

        // offset moves only where the column is drawn, not its measured size, so the content's
        // bottom edge also rises by progress dp.
        Column(
            modifier = Modifier
                .offset(y = (-progress).dp)
                .fillMaxSize(),
        ) {
            screenContent()
        }
    }
}

/**
 * Search screen header holding an editable field next to the back button. The field is controlled:
 * it shows textInput only, so the caller must store the text from onValueChange and pass it back,
 * or typing has no visible effect. focusRequester is attached to the field, so the caller can
 * request focus once this has been composed.
 */
@Composable
fun TopAppBarWithSearchInputBar(
    focusRequester: FocusRequester,
    searchHint: String,
    textInput: String,
    progress: Int = 0,
    onBackPressed: () -> Unit,
    onValueChange: (String) -> Unit,
    onClearSearch: () -> Unit,
    screenContent: @Composable () -> Unit,
) {
    // Same stacking as the drop-down variant, without the separate search control: the field sits
    // in the header row itself.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = theme2.LocalAppColors.current.screenBackground),
        verticalArrangement = Arrangement.Top,
    ) {

        // Only horizontal padding, so this header sits flush with the top, unlike the 12dp top gap
        // of the drop-down variant.
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = { onBackPressed() },
                modifier = Modifier
                    .size(size = 40.dp)
                    .background(
                        color = theme2.LocalAppColors.current.buttonBackground,
                        shape = RoundedCornerShape(size = 12.dp),
                    )
                    .clip(shape = RoundedCornerShape(size = 12.dp)),
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "",
                )
            }

            // weight(1f) gives the field all width after the back button; the clear action is
            // passed straight to onClearSearch, which decides whether the text is actually
            // emptied.
            searchTextField(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(weight = 1f)
                    .focusRequester(focusRequester),
                label = searchHint,
                value = textInput,
                onValueChange = { newText -> onValueChange(newText) },
                onClear = { onClearSearch() },
            )
        }

        // Shadow below the bar; the content is moved up by the same height to overlap it
        if (progress > 0) {
            // Same geometry as the drop-down variant: an 8dp gap plus a progress dp gradient,
            // drawn above the content that is shifted up underneath it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(6f)
                    .padding(top = 8.dp)
                    .height(height = progress.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.15f),
                                Color.Black.copy(alpha = 0.1f),
                                Color.Transparent,
                            ),
                        ),
                    ),
            )
        }

        // Shifted up by progress so it slides under the gradient; at progress 0 there is no shadow
        // and no shift.
        Column(
            modifier = Modifier
                .offset(y = (-progress).dp)
                .fillMaxSize(),
        ) {
            screenContent()
        }
    }
}

/**
 * Material3 top bar whose background is painted by the wrapping Column. The bar's own container is
 * transparent, so `colors` also covers the window-inset area and stays consistent with the divider
 * row. Title, navigation icon and actions come from private helpers. The action slot shows a
 * spinner when progress is true, otherwise a text button labelled with searchHint, plus a search
 * icon when hasSearch is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("CyclomaticComplexMethod", "FunctionNaming")
@Composable
fun MainTopAppBar(
    modifier: Modifier = Modifier,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    titleStyle: TextStyle = size12NormalTracking,
    isSearchScreen: Boolean = false,
    hasSearch: Boolean = false,
    title: String,
    maxLines: Int = Int.MAX_VALUE,
    textOverflow: TextOverflow = TextOverflow.Clip,
    showBackButtonBackground: Boolean = true,
    searchHint: String = "",
    progress: Boolean = false,
    isInAction: Boolean = false,
    colors: Color = theme2.LocalAppColors.current.topBarBackground(),
    onBackPressed: () -> Unit,
    onActionPressed: () -> Unit = {},
    onSearchPressed: () -> Unit = {},
) {
    Column(
        modifier = modifier.background(color = colors),
        verticalArrangement = Arrangement.Top,
    ) {
        // windowInsets defaults to TopAppBarDefaults.windowInsets, so the bar is padded for the
        // status bar unless the caller passes other insets.
        TopAppBar(
            title = {
                TopAppBarTitle(
                    title = title,
                    maxLines = maxLines,
                    overflow = textOverflow,
                    titleStyle = titleStyle,
                )
            },
            navigationIcon = {
                TopAppBarNavigationIcon(
                    showBackground = showBackButtonBackground,
                    click = onBackPressed,
                )
            },
            actions = {
                TopAppBarActions(
                    hasSearch = hasSearch,
                    progress = progress,
                    isInAction = isInAction,
                    actionClick = onActionPressed,
                    titleStyle = titleStyle,
                    searchHint = searchHint,
                    onSearchPressed = onSearchPressed,
                )
            },
            windowInsets = windowInsets,
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
        )
        // Search screens get a 3dp divider strip under the bar, inside the same coloured column.
        if (isSearchScreen) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .background(theme2.LocalAppColors.current.divider),
            )
        }
    }
}

/**
 * Plain Material3 bar with drawable resource ids for the back and action icons; the action button
 * is composed only when showActionIcon is true. The modifier parameter is accepted but not passed
 * on to the TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DefaultTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    onBackClick: () -> Unit,
    navigationIcon: Int = R.drawable.chevron_left,
    showActionIcon: Boolean = false,
    actionIcon: Int = R.drawable.ic_question_28,
    onActionPressed: () -> Unit = {},
) {
    TopAppBar(
        title = { DefaultTitleText(title) },
        navigationIcon = { DefaultBackButton(onBackClick, navigationIcon) },
        actions = { DefaultActions(showActionIcon, actionIcon, onActionPressed) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = theme2.LocalAppColors.current.appBarContainer(),
        ),
    )
}

/**
 * Primary-colour title with a 12dp start inset; there is no maxLines, so long text wraps.
 */
@Composable
private fun DefaultTitleText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 12.dp),
        color = theme2.LocalAppColors.current.primaryContent,
        style = size12NormalTracking,
    )
}

/**
 * A clickable Box is used instead of IconButton. clip comes before background and clickable, so
 * the fill and the touch ripple both take the 12dp rounded shape.
 */
@Composable
private fun DefaultBackButton(
    onClick: () -> Unit,
    icon: Int,
) {
    Box(
        modifier = Modifier
            .padding(start = 8.dp)
            .size(44.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(theme2.LocalAppColors.current.buttonBackground)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // ColorFilter.tint replaces the drawable's own colours with primaryContent; the 28dp image
        // is centred in the 44dp box.
        Image(
            painter = painterResource(id = icon),
            contentDescription = "Back",
            modifier = Modifier.size(28.dp),
            colorFilter = ColorFilter.tint(theme2.LocalAppColors.current.primaryContent),
        )
    }
}

@Composable
private fun DefaultActionIcon(icon: Int) {
    Icon(
        painter = painterResource(icon),
        contentDescription = "",
        modifier = Modifier.size(28.dp),
        tint = theme2.LocalAppColors.current.primaryContent,
    )
}

/**
 * When showActionIcon is false nothing is composed, so the actions slot stays empty.
 */
@Composable
private fun DefaultActions(
    showActionIcon: Boolean,
    actionIcon: Int,
    onActionPressed: () -> Unit,
) {
    if (showActionIcon) {
        IconButton(
            onClick = onActionPressed,
            content = { DefaultActionIcon(actionIcon) },
        )
    }
}

/**
 * maxLines and overflow come from MainTopAppBar, whose defaults (Int.MAX_VALUE, Clip) let the
 * title wrap freely.
 */
@Composable
private fun TopAppBarTitle(
    title: String,
    maxLines: Int,
    overflow: TextOverflow,
    titleStyle: TextStyle,
) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 8.dp),
        maxLines = maxLines,
        overflow = overflow,
        style = titleStyle,
    )
}

/**
 * With showBackground false the fill becomes transparent but the 40dp size and rounded clip stay,
 * so the bar layout does not shift.
 */
@Composable
private fun TopAppBarNavigationIcon(
    showBackground: Boolean,
    click: () -> Unit,
) {
    IconButton(
        onClick = { click() },
        modifier = Modifier
            .padding(start = 12.dp)
            .size(size = 40.dp)
            .background(
                color = if (showBackground) {
                    theme2.LocalAppColors.current.buttonBackground
                } else {
                    Color.Transparent
                },
                shape = RoundedCornerShape(size = 12.dp),
            )
            .clip(shape = RoundedCornerShape(size = 12.dp)),
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "",
        )
    }
}

/**
 * The RowScope receiver matches TopAppBar's actions slot. The spinner takes the place of the text
 * button only, and the search icon is decided on its own by hasSearch.
 */
@Composable
private fun RowScope.TopAppBarActions(
    hasSearch: Boolean,
    progress: Boolean,
    isInAction: Boolean,
    actionClick: () -> Unit,
    titleStyle: TextStyle,
    searchHint: String,
    onSearchPressed: () -> Unit,
) {
    if (progress) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = theme2.LocalAppColors.current.accent,
            strokeWidth = 3.dp,
        )
    } else {
        // The button is disabled when isInAction is false, and the onClick check repeats that
        // condition, so actionClick runs only while it is true.
        TextButton(
            onClick = { if (isInAction) actionClick() },
            enabled = isInAction,
            content = { TextButtonLabel(titleStyle, isInAction, searchHint) },
        )
    }

    // The search icon appears independently of the spinner and text button, as the last item in
    // the row.
    if (hasSearch) {
        IconButton(
            onClick = onSearchPressed,
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "",
            )
        }
    }
}

/**
 * The label text is searchHint in a bold copy of titleStyle. It uses actionText while the button
 * is active and accent while it is disabled.
 */
@Composable
private fun TextButtonLabel(
    titleStyle: TextStyle,
    isInAction: Boolean,
    searchHint: String,
) {
    Text(
        text = searchHint,
        color =
            if (isInAction) {
                theme2.LocalAppColors.current.actionText()
            } else {
                theme2.LocalAppColors.current.accent
            },
        style = titleStyle.copy(fontWeight = FontWeight.Bold),
    )
}
