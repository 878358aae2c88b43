/*
 * Draws a row of pager dots on a Compose Canvas, one per page, and slides them sideways as the
 * pager scrolls. Dp sizes become whole pixels, and the private helpers turn each dot index into a
 * signed pixel offset from the canvas centre. That same offset then picks the dot's colour, radius
 * and x position. Offsets are recomputed on each draw from the current page and
 * currentPageOffsetFraction, so dragging moves the dots smoothly.
 */
package sdui.components

import android.view.animation.DecelerateInterpolator
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils
import kotlin.math.abs

/**
 * dotSize and selectedDotSize are used as circle radii, not diameters; edgeDotCount and
 * visibleDotCount only shape the shrink curve and do not limit how many dots are drawn.
 */
@Composable
fun DotPagerIndicator(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    activeColor: Color = ComposeUtils.activeIndicatorColor(),
    inactiveColor: Color = LocalAppColors.current.inactiveIndicator,
    dotSize: Dp = 3.dp,
    selectedDotSize: Dp = 3.dp,
    edgeDotCount: Int = 1,
    visibleDotCount: Int = 5,
    spacing: Dp = 6.dp,
) {
    val density = LocalDensity.current
    // Remembered so one interpolator instance survives recomposition; it shapes how the outer dots
    // shrink.
    val interpolator =
        remember { DecelerateInterpolator() }

    // Rounded to whole pixels, so step and offset arithmetic stays integer until
    // currentPageOffsetFraction is applied.
    val dotSizePx = with(density) { dotSize.roundToPx() }
    val selectedDotSizePx = with(density) { selectedDotSize.roundToPx() }
    val spacingPx = with(density) { spacing.roundToPx() }

    // Dots are laid out from the right, so the current page is counted from the end.
    val reversedPageIndex by remember {
        // Example: with 5 pages on page 1 this is 3, so dot index 3 sits at the centre.
        derivedStateOf { pagerState.pageCount - pagerState.currentPage - 1 }
    }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxWidth()) {
            val canvasCenterX = size.width / 2

            fun calculateTrackLength(): Int {
                // With defaults this is 10 steps; at a 12px step and 3px radius the track is 10*12
                // + 6 = 126px.
                val totalVisibleDots = edgeDotCount + visibleDotCount * 2 - 1
                return totalVisibleDots * calculateDotStep(
                    dotSize = dotSizePx,
                    spacing = spacingPx,
                ) + dotSizePx * 2
            }

            // Centre dot uses the selected size, nearby dots the normal size,
            // and dots further out shrink towards the ends of the track.
            fun calculateDotRadius(offset: Float): Float {
                val offsetAbs = abs(offset)
                val nearEdgeDistance =
                    edgeDotCount.toFloat() / 2 * calculateDotStep(
                        dotSize = dotSizePx,
                        spacing = spacingPx,
                    )

                return when {
                    // The step is halved by integer division, so with a 12px step any dot within
                    // 6px of centre gets the selected radius.
                    offsetAbs < calculateDotStep(
                        dotSize = dotSizePx,
                        spacing = spacingPx,
                    ) / 2 -> {
                        selectedDotSizePx.toFloat()
                    }

                    offsetAbs <= nearEdgeDistance -> {
                        dotSizePx.toFloat()
                    }

                    else -> {
                        // edgeT rises from 0 at nearEdgeDistance towards 1 at about half the
                        // track; with defaults the divisor is 126/2.01 - 6 ≈ 56.7, so a dot 24px
                        // out has edgeT ≈ 0.32.
                        val edgeT =
                            (offsetAbs - nearEdgeDistance) /
                                    (calculateTrackLength() / 2.01f - nearEdgeDistance)
                        // Passing 1 - edgeT into the decelerating curve keeps dots near the centre
                        // close to full size and shrinks them faster towards the ends; the 24px
                        // dot gets about 0.9, a radius near 2.7px.
                        val shrinkProgress = interpolator.getInterpolation(1 - edgeT)
                        dotSizePx * shrinkProgress
                    }
                }
            }

            fun DrawScope.drawDots() {
                // Every page gets an offset and a circle, not only the visible ones.
                val offsets =
                    (0..<pagerState.pageCount).map { index ->
                        calculateDotOffset(
                            pagerState = pagerState,
                            reversedPageIndex = reversedPageIndex,
                            dotSize = dotSizePx,
                            spacing = spacingPx,
                            index = index,
                        )
                    }

                offsets.forEach { offset ->
                    val color = selectDotColor(
                        activeColor = activeColor,
                        inactiveColor = inactiveColor,
                        dotSize = dotSizePx,
                        spacing = spacingPx,
                        offset = offset,
                    )

                    drawCircle(
                        radius = calculateDotRadius(offset),
                        color = color,
                        center = offset.let {
                            // Positive offsets go left of centre, so higher dot indices sit
                            // further left; y is one selected radius down, so the largest dot
                            // touches the top edge.
                            Offset(
                                canvasCenterX - it,
                                selectedDotSizePx.toFloat()
                            )
                        }
                    )
                }
            }


            drawDots()
        }
    }
}

/**
 * Distance between neighbouring dot centres: two radii plus the gap, e.g. 3px and 6px give 12px.
 */
private fun calculateDotStep(dotSize: Int, spacing: Int) = dotSize * 2 + spacing

/**
 * Whole steps from the centred index plus the fractional scroll; with step 12, index 4,
 * reversedPageIndex 3 and fraction 0.25 this gives 12 + 3 = 15px left of centre.
 */
private fun calculateDotOffset(
    pagerState: PagerState,
    reversedPageIndex: Int,
    dotSize: Int,
    spacing: Int,
    index: Int,
) = (index - reversedPageIndex) * calculateDotStep(
    dotSize = dotSize,
    spacing = spacing,
) + (calculateDotStep(
    dotSize = dotSize,
    spacing = spacing,
)) * pagerState.currentPageOffsetFraction

private fun selectDotColor(
    activeColor: Color,
    inactiveColor: Color,
    dotSize: Int,
    spacing: Int,
    offset: Float,
) = when {
    // Only a dot within half a step of centre is active, so during a swipe the highlight moves on
    // once the fraction passes about halfway.
    abs(offset) < calculateDotStep(
        dotSize = dotSize,
        spacing = spacing,
    ) / 2 -> activeColor

    else -> inactiveColor
}
