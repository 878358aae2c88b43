/*
 * Draws a static skeleton for a cross-sell item: a fixed 132 by 171 dp column holding one rounded
 * square and two left-aligned bars, all filled with the theme background color read from
 * LocalAppColors.
 */
package loader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

@Composable
fun BlockLoaderCrossSellItem(modifier: Modifier = Modifier) {
    // The children's heights add up to 80 + 34 + 10 + 8 + 10 = 142 dp, which fits in the 145 dp
    // left after the 26 dp top padding.
    Column(
        modifier = modifier
            .width(132.dp)
            .height(171.dp)
            .padding(top = 26.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // RoundedCornerShape(20) is a percent of the size, so the 80 dp square gets 16 dp corners.
        Box(
            modifier = Modifier
                .size(80.dp)
                .background(
                    color = LocalAppColors.current.background,
                    shape = RoundedCornerShape(20)
                )
        )
        Spacer(modifier = Modifier.height(34.dp))
        // Aligning to Start overrides the column's horizontal centering, and 50 percent corners on
        // a 10 dp height give fully round 5 dp ends.
        Box(
            modifier = Modifier
                .width(54.dp)
                .height(10.dp)
                .align(Alignment.Start)
                .background(
                    color = LocalAppColors.current.background,
                    shape = RoundedCornerShape(50)
                )
        )
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .width(94.dp)
                .height(10.dp)
                .align(Alignment.Start)
                .background(
                    color = LocalAppColors.current.background,
                    shape = RoundedCornerShape(50)
                )
        )
    }
}
