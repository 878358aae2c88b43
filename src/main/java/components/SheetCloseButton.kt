/*
 * A close icon centred in a 36dp circle filled with the theme background colour. The circle sits
 * 12dp in from the caller's position and calls onClick when tapped.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galvevo.food.R
import theme2.LocalAppColors

/**
 * The round close button drawn in a bottom sheet's top corner.
 */
@Composable
fun SheetCloseButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // padding is applied before size, so the 12dp margin lies outside the 36dp circle, and the
    // background is drawn only inside the circle.
    IconButton(
        modifier = modifier
            .padding(12.dp)
            .size(36.dp)
            .background(LocalAppColors.current.background, CircleShape),
        onClick = onClick
    ) {
        // The close string gives screen readers a label, and the onBackground tint contrasts with
        // the circle's background fill.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.close),
            tint = LocalAppColors.current.onBackground
        )
    }
}
