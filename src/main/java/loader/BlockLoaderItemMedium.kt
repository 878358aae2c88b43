/*
 * Lays out a medium placeholder row whose height follows its width: a leading block, a gap, then a
 * column with two bars. Each drawn part is a BoxWithConstraints whose content comes from
 * BlockLoaderItemMediumSingletons, so those lambdas get the constraints set here.
 */
package loader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun BlockLoaderItemMedium(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(7.81f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BoxWithConstraints(
            content = BlockLoaderItemMediumSingletons.mediumLoaderBlock
        )

        Spacer(modifier = Modifier.aspectRatio(0.33f))

        // The Row measures this child after the block and gap, so fillMaxSize takes the width that
        // is left.
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The weights 1, 1.5, 1, 1.5 and 1 add up to 6, so each bar gets a quarter of the
            // column height and each gap a sixth; at 50dp, the bars are 12.5dp.
            Spacer(modifier = Modifier.weight(1f))

            BoxWithConstraints(
                modifier = Modifier.weight(1.5f),
                content = BlockLoaderItemMediumSingletons.mediumLoaderWide
            )

            Spacer(modifier = Modifier.weight(1f))

            BoxWithConstraints(
                modifier = Modifier.weight(1.5f),
                content = BlockLoaderItemMediumSingletons.mediumLoaderTall
            )


            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
