/*
 * Builds the group-partner banner card. GroupPartnerBanner reads the theme colors, picks a label
 * color from the system dark-theme flag and wraps GroupPartnerContent in a rounded Surface.
 * GroupPartnerContent places four children in one ConstraintLayout as a vertical chain: the logo
 * at the top, the title under the logo, the divider under the title and the link button under the
 * divider. Each child is positioned by its own constraints helper, which receives the reference of
 * the child it hangs from.
 */
package ui.groupPartner

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Card with the logo, caller text, a divider and a full-width link row. The whole row below the
 * divider is the click target for onDorrirexLinkClick.
 */
@Composable
fun GroupPartnerBanner(
    modifier: Modifier = Modifier,
    text: String,
    onDorrirexLinkClick: () -> Unit
) {
    val colors = LocalAppColors.current
    val isDarkTheme = isSystemInDarkTheme()

    // Despite its name, this color is applied to the link label text in ButtonContent; both logo
    // images use brandColor or the drawable's own colors.
    val logoColor = if (isDarkTheme) colors.bannerDarkColor else colors.bannerLightColor

    // Surface clips its content to this shape, so the rectangular button at the bottom is cut to
    // the card's rounded corners.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        color = colors.extendedDividerColor
    ) {
        GroupPartnerContent(
            text = text,
            onDorrirexLinkClick = onDorrirexLinkClick,
            logoColor = logoColor
        )
    }
}

@Composable
private fun GroupPartnerContent(
    text: String,
    onDorrirexLinkClick: () -> Unit,
    logoColor: Color,
) {
    ConstraintLayout(
        modifier = Modifier.wrapContentHeight().fillMaxWidth()
    ) {
        // The order of the references only names them; the vertical order comes from each helper
        // linking to the previous child's reference.
        val (logo, title, divider, button) = createRefs()

        Image(
            painter = painterResource(id = R.drawable.ic_group_logo),
            contentDescription = "Northwind Holdings Logo",
            contentScale = ContentScale.Fit,
            modifier = Modifier.constrainAs(logo) {
                LogoConstraints.applyLogoConstraints(this)
            },
        )

        Text(
            text = text,
            style = AppTextStyles.size12NormalTrackingAlt,
            color = LocalAppColors.current.brandColor,
            modifier = Modifier.constrainAs(title) {
                TitleConstraints(logo).applyTitleConstraints(this)
            },
        )

        HorizontalDivider(
            thickness = .5.dp,
            color = LocalAppColors.current.dividerColor,
            modifier = Modifier.constrainAs(divider) {
                DividerConstraints(title).applyDividerConstraints(this)
            },
        )

        Button(
            onClick = onDorrirexLinkClick,
            shape = RectangleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = LocalAppColors.current.onBackground
            ),
            contentPadding = PaddingValues(0.dp),
            modifier = Modifier.constrainAs(button) {
                ButtonConstraints(divider).applyButtonConstraints(this)
            }
        ) {
            ButtonContent(logoColor)
        }
    }
}
