/*
 * Shows one rounded placeholder bar, but only while running is true, placed in the content of
 * BlockLoaderAnimation, whose contentModifier goes on the bar's container. The bar's width comes
 * from the parent and its height from relativeWidth, so the default of 12 makes it twelve times
 * wider than tall.
 */
package loader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

@Composable
fun BlockLoaderSingleLine(
    modifier: Modifier = Modifier,
    relativeWidth: Float = 12f,
    horizontalPadding : Dp = 32.dp,
    running: Boolean = false,
){
        // When running is false nothing is emitted, so the caller's modifier is not applied and
        // the slot takes no space.
        if(running){
          Box(modifier = modifier) {
              BlockLoaderAnimation(){ contentModifier, startAnim, stopAnim ->
                  Box(
                      modifier = contentModifier
                          .align(Alignment.TopCenter)
                          .clipToBounds()
                          .padding(horizontal = horizontalPadding)
                  ) {
                      BlockLoaderItemSingleLine(
                          modifier = Modifier.wrapContentSize(),
                          relativeWidth = relativeWidth
                      )
                  }
              }
          }
        }
    }

@Composable
private fun BlockLoaderItemSingleLine(
    modifier: Modifier = Modifier,
    relativeWidth: Float
) {
    Column (
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(relativeWidth),
    ){
        // As the only weighted child, this box gets the whole column height, which it exposes as
        // maxHeight.
        BoxWithConstraints(
            modifier = Modifier.weight(1.5f)
        ){
            val colors = LocalAppColors.current
            Box(
                modifier = Modifier
                    .height(maxHeight)
                    .aspectRatio(relativeWidth)
                    .background(
                        color = colors.background,
                        shape = RoundedCornerShape(50)
                    )
            )
        }
    }
}
