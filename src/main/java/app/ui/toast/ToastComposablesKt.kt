/*
 * Compose building blocks for short-lived messages: a pill-shaped cart confirmation that can show
 * a squeezing loader in place of its text, an error card that slides up from below, and a general
 * message bar with an optional action button. Each wraps its content in AnimatedVisibility, so a
 * boolean drives showing and hiding: uiState.visible for the cart toast, autoDismiss for the error
 * toast, and an internal state seeded from visible for the general toast. Timed dismissal runs in
 * LaunchedEffect coroutines, which Compose cancels when their keys change or they leave
 * composition. The cart and error layouts use ConstraintSets whose string ids must match the
 * children's layoutId values.
 */
package app.ui.toast

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.*
import app.R
import app.ui.ActionButton
import app.ui.basicCardView
import app.widgets.ErrorToast.ErrorToastModel.ToastDuration
import kotlinx.coroutines.delay
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

/**
 * Cart confirmation whose visibility comes only from uiState.visible. It fades in over 250 ms with
 * linear easing and fades out over 200 ms. The caller's modifier is chained after the semantics
 * tag and the 8 dp bottom padding, so it applies inside that padding.
 */
@Composable
fun CartToast(
    modifier: Modifier = Modifier,
    uiState: CartToastUiState = CartToastUiState(),
    onClick: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    val theme = LocalAppColors.current
    AnimatedVisibility(
        visible = uiState.visible,
        modifier = Modifier
            .semantics {
                this.contentDescription =
                    "addedCartItemViewContained"
            }
            .padding(bottom = 8.dp)
            .then(modifier),
        enter = fadeIn(
            animationSpec = tween(
                durationMillis = 250,
                easing = LinearEasing
            )
        ),
        exit = fadeOut(
            animationSpec = tween(durationMillis = 200)
        )
    ) {
        // Clicks are disabled while uiState.loading is true, so onClick can fire only while the
        // text row is shown. The ripple uses onBackground at half alpha.
        Box(
            modifier = Modifier
                .semantics {
                    this.contentDescription =
                        "addedCartItemViewContained"
                }
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(
                        color = theme.onBackground.copy(alpha = 0.5f)
                    ),
                    enabled = !uiState.loading,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The card is 40 dp tall with a 20 dp corner radius, exactly half the height, which
            // gives it round ends. Its width wraps whichever branch below is chosen.
            basicCardView(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(40.dp),
                cornerRadius = 20.dp,
                color = theme.primary
            ) {
                if (!uiState.loading) {
                    // Each createRefFor string must equal a layoutId on a child below: toastCheck,
                    // tvToast, toastPipe and tvViewCart. The set is built inside the non-loading
                    // branch, so it exists only while the text row is shown.
                    val constraintSet = ConstraintSet {
                        val toastCheck = createRefFor("toastCheck")
                        val toastTxt = createRefFor("tvToast")
                        val toastPipe = createRefFor("toastPipe")
                        val viewCart = createRefFor("tvViewCart")
                        // The icon is linked to both the parent start and the text's start with an
                        // 8 dp gap, so it sits centred in the space left of the text.
                        constrain(toastCheck) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(toastTxt.start, 8.dp)
                        }
                        // The text has no start link. It hangs off the pipe, ending 8 dp before
                        // the pipe's start, and is centred vertically.
                        constrain(toastTxt) {
                            end.linkTo(toastPipe.start, 8.dp)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        // The pipe is linked to both parent edges, so it is centred horizontally.
                        // It anchors the text and, through the text, the icon.
                        constrain(toastPipe) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        // View Bag is pinned to the parent's end only, so its distance from the
                        // pipe depends on the container width rather than on a fixed margin.
                        constrain(viewCart) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                        }
                    }
                    // The 16 dp horizontal padding keeps the icon and View Bag clear of the card's
                    // rounded ends.
                    ConstraintLayout(
                        constraintSet,
                        modifier = Modifier
                            .semantics {
                                this.contentDescription = "toastContainer"
                            }
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                    ) {
                        //check icon
                        Image(
                            modifier = Modifier
                                .layoutId("toastCheck")
                                .size(16.dp),
                            painter = painterResource(R.drawable.check_icon_toast),
                            contentDescription = null
                        )

                        //added to cart
                        Text(
                            modifier = Modifier
                                .layoutId("tvToast"),
                            text = "Added to your bag",
                            color = theme.onPrimary,
                            style = AppTextStyles.size12Medium.copy(
                                fontWeight = FontWeight.Medium
                            ),
                            textAlign = TextAlign.Start
                        )
                        //pipe
                        Text(
                            modifier = Modifier
                                .layoutId("toastPipe"),
                            text = "|",
                            color = theme.onPrimary,
                            style = AppTextStyles.size15Bold.copy(
                                fontWeight = FontWeight.ExtraBold
                            )
                        )
                        //view cart
                        Text(
                            modifier = Modifier
                                .layoutId("tvViewCart"),
                            text = "View Bag",
                            color = theme.onPrimary,
                            style = AppTextStyles.size12Bold.copy(
                                fontWeight = FontWeight.ExtraBold
                            ),
                        )
                    }
                } else {
                    // While loading, a fixed 105 dp box replaces the row and centres the loader.
                    // The card therefore keeps a stable width instead of shrinking to the 50 dp
                    // loader.
                    Box(
                        modifier = Modifier
                            .width(105.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        SmallLoader()
                    }
                }
            }
        }
    }
}

/**
 * Error card shown exactly while autoDismiss is true; it holds no visibility state of its own.
 * onAutoDismiss only reports that the duration has passed, so the card hides only when the caller
 * recomposes with autoDismiss false.
 */
@Composable
fun ErrorToast(
    modifier: Modifier = Modifier,
    duration: ToastDuration = ToastDuration.SHORT,
    autoDismiss: Boolean = false,
    text: String? = null,
    image: String? = null,
    onAutoDismiss: () -> Unit
) {

    // Restarts whenever autoDismiss changes. When it becomes true, the effect waits
    // duration.millis and then calls onAutoDismiss. If autoDismiss turns false first, the delay is
    // cancelled and the callback is skipped. A change to duration alone does not restart the wait.
    LaunchedEffect(autoDismiss) {
        if (autoDismiss) {
            delay(duration.millis)
            onAutoDismiss()
        }
    }

    // Slides up from one full content height below its place over 250 ms. The fade starts 70 ms in
    // and lasts 180 ms, so both finish together at 250 ms.
    val enter = slideInVertically(
        initialOffsetY = { it }, // slide from bottom
        animationSpec = tween(250, easing = FastOutSlowInEasing),
    ) + fadeIn(
        animationSpec = tween(180, delayMillis = 70)
    )

    // Leaves downward over 250 ms, while the 180 ms fade finishes 70 ms before the slide does.
    val exit = slideOutVertically(
        targetOffsetY = { it },
        animationSpec = tween(250, easing = FastOutSlowInEasing),
    ) + fadeOut(
        animationSpec = tween(180)
    )

    AnimatedVisibility(
        modifier = modifier,
        visible = autoDismiss, enter = enter,
        exit = exit
    ) {

        Card(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = ComposeUtils.surfaceColor(
                    false
                )
            ),
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 6.dp)
        ) {
            // The image sits at the top-left. The text starts 12 dp after it and, with
            // fillToConstraints, takes all the width up to the parent end, so long messages wrap
            // within the card.
            ConstraintLayout(
                constraintSet = ConstraintSet {
                    val errorImage = createRefFor("ivErrorImage")
                    val errorText = createRefFor("tvErrorText")
                    constrain(errorImage) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    }
                    constrain(errorText) {
                        start.linkTo(errorImage.end, margin = 12.dp)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
            ) {
                // The constraints above reach only children that carry the layoutIds ivErrorImage
                // and tvErrorText.
                SnackBarErrorContent(text, image)
            }
        }
    }


}

/**
 * General message bar. isError picks the colours and icon, and position only picks the slide
 * direction. Visibility lives in internal state so the toast can hide itself on timeout or on an
 * action click. The caller's modifier is applied to the inner Row, not to the AnimatedVisibility.
 */
@Composable
fun Toast(
    modifier: Modifier = Modifier,
    message: String,
    isError: Boolean = false,
    duration: Long? = null,
    action: MrDToastAction? = null,
    position: ToastPosition = ToastPosition.Top,
    visible: Boolean = true,
    onDismiss: (() -> Unit)? = null,
) {
    val theme = LocalAppColors.current
    val backgroundColor = if (isError) theme.errorContainer else theme.neutralContainer
    val iconCircle = if (isError) theme.onError else theme.onNeutralContainer
    val icon =
        if (isError) R.drawable.icon_toast_error_circle else R.drawable.icon_toast_success_filled

    // Internally controlled visibility
    val visibleState = remember { mutableStateOf(visible) }

    // Sync external visibility to internal state only initially or when updated externally
    LaunchedEffect(visible) { visibleState.value = visible }

    // Auto-dismiss after duration if provided
    if (duration != null) {
        // Keyed on duration and the current visibility, so the wait starts afresh each time the
        // toast becomes visible; for example, a duration of 3000 hides it and calls onDismiss 3 s
        // later. Hiding it earlier changes the key and cancels the wait. After a self-dismiss the
        // toast stays hidden for as long as the caller keeps passing visible as true, because the
        // sync effect above re-runs only when visible changes.
        LaunchedEffect(duration, visibleState.value) {
            if (visibleState.value) {
                delay(duration)
                visibleState.value = false
                onDismiss?.invoke()
            }
        }
    }

    // Remembered per position, so the transition objects are reused across recompositions. Top
    // enters from one full height above (-it); any other position enters from one full height
    // below.
    val enterTransition = remember(position) {
        if (position == ToastPosition.Top) {
            slideInVertically(
                animationSpec = tween(durationMillis = 300),
                initialOffsetY = { -it }
            )
        } else {
            slideInVertically(
                animationSpec = tween(durationMillis = 300),
                initialOffsetY = { it }
            )
        }
    }

    // Mirrors the enter direction, so a top toast leaves upward and a bottom toast leaves
    // downward, both over 300 ms.
    val exitTransition = remember(position) {
        if (position == ToastPosition.Top) {
            slideOutVertically(
                animationSpec = tween(durationMillis = 300),
                targetOffsetY = { -it }
            )
        } else {
            slideOutVertically(
                animationSpec = tween(durationMillis = 300),
                targetOffsetY = { it }
            )
        }
    }

    AnimatedVisibility(
        visible = visibleState.value,
        enter = enterTransition,
        exit = exitTransition
    ) {
        val shape = RoundedCornerShape(12.dp)

        // Shadow, background and border share one 12 dp shape so their outlines line up. Padding
        // comes last, so it insets the content inside the border.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .shadow(12.dp, shape)
                .background(backgroundColor, shape)
                .border(1.dp, theme.outline, shape)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 28 dp circle minus 6 dp padding on each side leaves a 16 dp glyph. The glyph is
            // tinted white over the circle colour chosen by isError.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(iconCircle)
                    .padding(6.dp),
                tint = Color.White
            )

            Spacer(modifier = Modifier.width(12.dp))

            // Weight 1f gives the message all the width left after the icon, the spacer and the
            // optional button, which pushes the button to the end.
            Text(
                text = message,
                modifier = Modifier.weight(1f),
                style = AppTextStyles.size14Medium.copy(fontWeight = FontWeight.Medium),
                color = theme.onBackground,
            )

            action?.let {
                Spacer(modifier = Modifier.width(12.dp))
                // Order matters: the toast hides and onDismiss runs before action.onClick. Setting
                // visibleState to false also changes the auto-dismiss key, which cancels a pending
                // wait so the timer does not call onDismiss as well.
                val handleOnClick = remember(onDismiss, action) {
                    {
                        visibleState.value = false
                        onDismiss?.invoke()
                        action.onClick()
                    }
                }
                ActionButton.AppButton(
                    modifier = Modifier.height(32.dp),
                    text = action.text,
                    textColor = Color.White,
                    textStyle = AppTextStyles.size13Bold,
                    horizontalPadding = PaddingValues(horizontal = 0.dp),
                    cornerRadius = 4.dp,
                    onClick = handleOnClick
                )
            }
        }
    }
}

/**
 * Horizontally squeezing pill. scaleX runs from 1 to 0.4 over 450 ms and back again, a 900 ms
 * cycle that repeats for as long as the loader is composed.
 */
@Composable
private fun SmallLoader(modifier: Modifier = Modifier) {
    val infinite = rememberInfiniteTransition(label = "squeeze")

    val scaleX by infinite.animateFloat(
        initialValue = 1f,
        targetValue = 0.4f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 450, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scaleX"
    )
    val shape = RoundedCornerShape(30.dp)

    // graphicsLayer scales the drawn pill around its centre without changing its 50 by 12 dp
    // layout size, so the surrounding box does not reflow. The 30 dp radius exceeds half the 12 dp
    // height, which gives fully round ends.
    Box(
        modifier = Modifier
            .width(50.dp)
            .height(12.dp)
            .graphicsLayer {
                this.scaleX = scaleX
                this.transformOrigin = TransformOrigin.Center
            }
            .clip(shape)
            .background(
                color = LocalAppColors.current.loaderBackground,
                shape = shape
            )
            .then(modifier)
    )
}
