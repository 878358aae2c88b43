/*
 * Draws a full-width column, padded 8 dp from the top and painted with the theme background,
 * holding one small grid loader of three rows. The loader is shown in its loading state, with
 * animation and looping both switched off.
 */
package blockloader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import loader.BlockLoaderGridSmall
import theme2.LocalAppColors

@Composable
fun retailProductGrid() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .background(LocalAppColors.current.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The loader adds its own 8 dp on top of the column's 8 dp. Its transparent background
        // lets the theme colour of the column show through.
        BlockLoaderGridSmall(
            modifier = Modifier
                .padding(top = 8.dp)
                .background(Color.Transparent),
            loading = true,
            animate = false,
            loop = false,
            rowCount = 3,
        )
    }
}
