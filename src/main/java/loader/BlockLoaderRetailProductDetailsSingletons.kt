/*
 * Draws a static grey skeleton of a product details screen and exposes it as a composable lambda.
 * The lambda takes a modifier and two callbacks, but it passes only the modifier on to
 * loaderContent. loaderContent stacks a centred image block, three text-like bars and a button bar
 * pinned to the bottom. Every placeholder is painted with LocalAppColors.current.background, so
 * its colour comes from whichever app colours are provided where it is composed.
 */
package loader

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

object BlockLoaderRetailProductDetailsSingletons {
    /**
     * Both callback arguments are ignored, so the skeleton reacts to no input. Only the modifier
     * reaches the outer Box.
     */
    val loaderContentLambda: @Composable (Modifier, () -> Unit, () -> Unit) -> Unit =
        { modifier, _, _ ->
            loaderContent(modifier)
        }

    /**
     * Wraps loaderPreview in a composable lambda instance under a fixed key, so the preview can be
     * held as a value like loaderContentLambda.
     */
    private val loaderPreviewLambda =
        composableLambdaInstance(
            -766567467,
            false,
            @Composable {
                loaderPreview()
            },
        )

    /** Skeleton placeholder for the retail product details screen while it loads. */
    @Composable
    private fun loaderContent(modifier: Modifier) {
        // Box stacks its children, so the bottom bar declared after this Column is drawn over the
        // Column wherever the two overlap on short screens.
        Box(modifier.fillMaxSize()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The image band is 46 + 180 + 46 = 272dp tall and centres a rounded 180dp square
                // across the full width.
                Column(
                    Modifier.fillMaxWidth().padding(top = 46.dp, bottom = 46.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        Modifier.size(180.dp)
                            .background(
                                LocalAppColors.current.background,
                                RoundedCornerShape(17.dp)
                            )
                    )
                }
                // Three bars stand in for text lines, all starting 16dp from the left edge: one
                // 127x18dp title bar, then two 247x12dp lines placed 24dp and 14dp below the bar
                // above.
                Column(
                    Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                    ) {
                        Box(
                            Modifier.width(127.dp).height(18.dp).background(
                                    LocalAppColors.current.background, RoundedCornerShape(
                                        24.dp
                                    )
                                )
                        )
                    }
                    Row(
                        Modifier.padding(top = 24.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                    ) {
                        Box(
                            Modifier.width(247.dp).height(12.dp).background(
                                    LocalAppColors.current.background, RoundedCornerShape(
                                        24.dp
                                    )
                                )
                        )
                    }
                    Row(
                        Modifier.padding(top = 14.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                    ) {
                        Box(
                            Modifier.width(247.dp).height(12.dp).background(
                                    LocalAppColors.current.background, RoundedCornerShape(
                                        24.dp
                                    )
                                )
                        )
                    }
                }
            }
            // The 100dp strip is aligned to the bottom of the full-size Box. A transparent spot
            // colour removes the spot part of the 5dp shadow and leaves the default ambient
            // shadow.
            Box(
                Modifier.align(Alignment.BottomStart).fillMaxWidth().height(100.dp).shadow(
                        5.dp, spotColor = Color.Transparent
                    )
            ) {
                Row(
                    Modifier.padding(start = 16.dp, top = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The first button placeholder is outlined with only a 1dp border over a
                    // transparent fill. The second is filled, which sets the two button shapes
                    // apart.
                    Box(
                        Modifier.width(128.dp).height(57.dp).border(
                                1.dp, LocalAppColors.current.background, RoundedCornerShape(
                                    28.dp
                                )
                            ).background(Color.Transparent, RoundedCornerShape(28.dp))
                    )
                    // The row needs 16 + 128 + 16 + 205 = 365dp of width to fit both pills.
                    Box(
                        Modifier.padding(start = 16.dp).width(205.dp).height(57.dp).background(
                                LocalAppColors.current.background, RoundedCornerShape(28.dp)
                            )
                    )
                }
            }
        }
    }

    @Composable
    private fun loaderPreview() {
        // The preview shows the loading state through BlockLoaderRetailProductDetails with
        // isLoading set to true, rather than calling loaderContent directly.
        BlockLoaderRetailProductDetails(isLoading = true)
    }
}
