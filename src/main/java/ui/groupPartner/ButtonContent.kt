/*
 * Lays out the inside of the banner's link button as a ConstraintLayout with 20dp horizontal
 * padding. The localized label stretches from the parent's start up to the logo's start, and the
 * monochrome logo sits at the end, both centered vertically. As a RowScope extension it can be
 * called straight from a Button's content lambda. Each constrainAs block delegates to
 * TextConstraints or ImageConstraints.
 */
package ui.groupPartner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

// Link button row: label on the left, tinted logo on the right.
@Composable
internal fun RowScope.ButtonContent(logoColor: Color) {
    ConstraintLayout(
        modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth().wrapContentHeight()
    ) {
        // The image reference is created here so the label's constraints can link its end to the
        // logo's start.
        val (text, image) = createRefs()

        Text(
            text = stringResource(id = R.string.group_partner_link_label),
            color = logoColor,
            style = AppTextStyles.size14Medium,
            modifier = Modifier.constrainAs(text) {
                // A fresh TextConstraints is built for this block, holding the image reference;
                // the label's fill width is whatever space the image leaves.
                TextConstraints(image).applyTextConstraints(this)
            }.fillMaxWidth()
        )

        Image(
            painter = painterResource(id = R.drawable.ic_group_logo_mono),
            contentDescription = "Northwind Holdings Logo",
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(LocalAppColors.current.brandColor),
            modifier = Modifier.constrainAs(image) {
                ImageConstraints.applyImageConstraints(this)
            },
        )
    }
}
