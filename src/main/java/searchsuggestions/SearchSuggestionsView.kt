/*
 * Renders a vertical list of search suggestions, where each row is Compose content hosted in a
 * ComposeView through AndroidView so the row can carry a View transition name. SuggestionsList
 * walks the items and hands each name and index to SuggestionItem. A click reports the index, the
 * hosting ComposeView and the name. Each row lays out an icon, a text and a divider with a
 * ConstraintSet whose vertical margins come from a remembered Dp state. The text raises that state
 * to 8 dp once its measured height reaches 106 pixels, through the setWidthDp extension.
 */
package searchsuggestions

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

@Composable
private fun SuggestionItem(
    modifier: Modifier = Modifier,
    name: String,
    index: Int,
    onClick: (view: ComposeView) -> Unit,
) {
    val ripple = ripple(color = LocalAppColors.current.onBackground.copy(0.5f))
    // One interaction source per row, remembered so the ripple state survives recomposition; it
    // feeds the clickable built further down.
    val clickEvents = remember { MutableInteractionSource() }
    // Only spaces are removed, and the index keeps equal names distinct, e.g. "Green tea" at index
    // 2 gives "Greentea_2".
    val transitionName = name.replace(" ", "") + "_${index}"
    // The name is drawn in medium weight with the text color, followed by a space and a localized
    // suffix in normal weight with onSurfaceVariant.
    val nameWithTag: AnnotatedString = buildAnnotatedString {
        withStyle(
            style = AppTextStyles.size15Medium.copy(
                color = ComposeUtils.textColor()
            ).toSpanStyle()
        ) {
            append(name)
        }
        withStyle(
            style = AppTextStyles.size15Normal.copy(
                color = LocalAppColors.current.onSurfaceVariant
            ).toSpanStyle()
        ) {
            append(" ")
            append(stringResource(R.string.in_complete_items_text))
        }
    }
    // Starts at 0 dp, so the icon and text sit flush against the top and the divider; nothing in
    // this file sets it back once it becomes 8 dp.
    val angleWidth = remember { mutableStateOf(0.dp) }
    // Hybrid: use AndroidView to host ComposeView for transition names
    AndroidView(
        factory = { context -> ComposeView(context) },
        update = { composeView ->
            composeView.transitionName = transitionName
            composeView.setContent {
                // The caller's modifier is extended with a per-index content description, full
                // width, a 44 dp minimum height and click handling.
                val customModifier = modifier
                    .semantics(mergeDescendants = false) {
                        contentDescription = "autoCompleteView_${index}"
                    }
                    .fillMaxWidth()
                    .heightIn(min = 44.dp)
                    .then(
                        remember(onClick, composeView, ripple) {
                            Modifier.clickable(
                                enabled = true,
                                interactionSource = clickEvents,
                                indication = ripple,
                                onClick = { onClick(composeView) }
                            )
                        }
                    )
                // Reading angleWidth.value inside the set makes a change to that state recompose
                // the layout with the new margins.
                val constraints: ConstraintSet = ConstraintSet {
                    val colTitle = createRefFor("colTitle")
                    val searchIcon = createRefFor("searchIcon")
                    val divider = createRefFor("divider")
                    // The width is filled between the icon's end and the parent's end, so long
                    // names wrap instead of overflowing.
                    constrain(colTitle) {
                        start.linkTo(searchIcon.end, margin = 16.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                        // Equal top and bottom margins centre the text vertically between the
                        // parent top and the divider; the icon below uses the same pair.
                        top.linkTo(parent.top, margin = angleWidth.value)
                        bottom.linkTo(divider.top, margin = angleWidth.value)
                        width = Dimension.fillToConstraints
                    }
                    constrain(searchIcon) {
                        start.linkTo(parent.start, margin = 18.dp)
                        top.linkTo(parent.top, margin = angleWidth.value)
                        bottom.linkTo(divider.top, margin = angleWidth.value)
                    }
                    constrain(divider) {
                        start.linkTo(parent.start, margin = 16.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                        // The divider is pinned to the bottom, and the icon and text anchor above
                        // it.
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    }
                }
                ConstraintLayout(
                    constraintSet = constraints,
                    modifier = customModifier
                ) {
                    Image(
                        modifier = Modifier.layoutId("searchIcon"),
                        painter = painterResource(R.drawable.ic_search),
                        colorFilter = ColorFilter.tint(ComposeUtils.textColor()),
                        contentDescription = null
                    )
                    Text(
                        modifier = Modifier
                            .layoutId("colTitle")
                            .onGloballyPositioned { layoutCoordinates ->
                                if (layoutCoordinates.size.height >= 106) {
                                    angleWidth.setWidthDp(8.0f)
                                }
                            }
                            .fillMaxWidth(),
                        text = nameWithTag,
                        color = ComposeUtils.textColor(),
                        textAlign = TextAlign.Justify,
                        lineHeight = 18.5.sp
                    )
                    HorizontalDivider(
                        modifier = Modifier.layoutId("divider"),
                        color = LocalAppColors.current.outlineVariant
                    )
                }
            }
        }
    )
}

@Composable
fun SuggestionsList(
    modifier: Modifier = Modifier,
    items: List<SearchResponseDTO.SearchTileResultItemDTO>,
    onItemClick: (index: Int, view: View, keyWord: String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows follow list order, and a null name becomes an empty string.
        items.forEachIndexed { index, item ->
            val name: String = item.name.orEmpty()
            SuggestionItem(
                modifier = Modifier.padding(
                    bottom = when (index == items.size - 1) {
                        true -> 50.dp
                        else -> 0.dp
                    }
                ),
                name = name,
                index = index,
                onClick = { view ->
                    onItemClick.invoke(index, view, name)
                }
            )
        }
    }
}

/**
 * Converts a plain float to dp, e.g. 8.0f becomes 8.dp; writing the state recomposes every reader
 * of it.
 */
private fun MutableState<Dp>.setWidthDp(value: Float) {
    this.value = value.dp
}
