/*
 * Builds the cart nudge's children inside a ConstraintLayout scope passed in from outside: a
 * theme-dependent async icon with a shimmer background, a column of header and optional subheader
 * texts, and a circular dismiss surface when showDismiss is set. Each call writes refreshTrigger,
 * records the scope's helper hash, resets the scope, and then re-creates references and
 * constraints. iconState is shared between the image's load callbacks and its shimmer background.
 * If the helper hash differs after composing, onLayoutChanged runs as a side effect once
 * composition is applied.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.ui.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import app.R
import app.cart.nudge.CalmeZoUiState
import app.extensions.toStylizedText
import app.presentation.address.shimmerBrush
import app.ui.text.SpannableText
import coil.compose.AsyncImage
import coil.request.ImageRequest
import theme2.LocalAppColors

// ConstraintLayout content of the cart nudge: icon, header texts and an optional dismiss button.
class NudgeLayoutContent(
    private val refreshTrigger: MutableState<Unit>,
    private val layoutScope: ConstraintLayoutScope,
    private val onLayoutChanged: () -> Unit,
    private val nudgeData: CalmeZoUiState,
    private val showDismiss: Boolean,
    private val onDismissClick: (Boolean) -> Unit,
    private val isDismissable: Boolean,
    private val iconState: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        // Assigned on every call, before the scope is reset. The value is always Unit, so any
        // effect comes from the write itself, under whatever equality policy the state was created
        // with.
        refreshTrigger.value = Unit
        // Recorded before reset so it can be compared with the hash after the references and
        // constraints below are rebuilt.
        val helpersHash = layoutScope.helpersHashCode
        // Clears the scope's state from the previous composition so that createRefs below starts
        // fresh each time.
        layoutScope.reset()
        with(layoutScope) {
            // All three references are created even when showDismiss is false. In that case
            // dismissRef is never constrained and nothing links to it.
            val (iconRef, textRef, dismissRef) = createRefs()

            // The dark theme picks iconDark, otherwise iconLight. A failed load shows the
            // default error drawable.
            AsyncImage(
                model = ImageRequest.Builder(
                    LocalContext.current,
                ).data(
                    if (isSystemInDarkTheme()) nudgeData.iconDark else nudgeData.iconLight,
                ).crossfade(true).allowHardware(false).error(R.drawable.default_error_compliance)
                    .build(),
                contentDescription = "icon",
                modifier = Modifier
                    .background(shimmerBrush(iconState.value, 1300f), RoundedCornerShape(12.dp))
                    .constrainAs(iconRef) {
                        // Same placement as IconConstraints. The shimmer behind the image follows
                        // iconState, which onLoading sets to true and onSuccess or onError set
                        // back to false.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        width = Dimension.value(20.dp)
                        height = Dimension.value(20.dp)
                    },
                contentScale = ContentScale.Fit,
                onLoading = { iconState.value = true },
                onSuccess = { iconState.value = false },
                onError = { iconState.value = false },
            )

            // Matches TextConstraints except for the end link, which moves to dismissRef when the
            // dismiss surface is shown.
            Column(
                modifier = Modifier.constrainAs(textRef) {
                    start.linkTo(iconRef.end, 8.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // Width fills the space from 8dp past the icon's end to the dismiss
                    // reference's start, or to the parent's end when no dismiss button is shown.
                    // Top and bottom links centre the wrapped height.
                    end.linkTo(if (showDismiss) dismissRef.start else parent.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null header or headerValues gives an empty list instead of skipping this text.
                SpannableText(
                    textList = nudgeData.header?.headerValues?.map { item ->
                        item.toStylizedText()
                    } ?: emptyList(),
                    modifier = Modifier.fillMaxWidth().wrapContentHeight().semantics { heading() },
                )
                // The subheader is composed only when subHeaderValues is non-null, with 4dp of
                // padding above it.
                nudgeData.header?.subHeaderValues?.let { subItems ->
                    SpannableText(
                        textList = subItems.map { item ->
                            item.toStylizedText()
                        },
                        modifier = Modifier.fillMaxWidth()
                            .padding(top = 4.dp)
                            .wrapContentHeight()
                            .semantics { heading() },
                    )
                }
            }

            // Only in this branch is dismissRef constrained, to the parent's top-end corner. A
            // click passes isDismissable to onDismissClick, and the same flag is passed to the
            // chevron drawn inside.
            if (showDismiss) {
                Surface(
                    modifier = Modifier
                        .constrainAs(dismissRef) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                        .clip(CircleShape)
                        .background(color = LocalAppColors.current.background, shape = CircleShape)
                        .clickable { onDismissClick.invoke(isDismissable) },
                    shape = CircleShape,
                    color = Color.Transparent,
                ) {
                    ChevronIcon(isDismissable)
                }
            }
        }

        // A changed hash means the scope's helpers differ from the last composition.
        // onLayoutChanged is then registered through SideEffect, which runs after this composition
        // is applied.
        if (layoutScope.helpersHashCode != helpersHash) {
            SideEffect(onLayoutChanged)
        }
    }
}
