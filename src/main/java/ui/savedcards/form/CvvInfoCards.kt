/*
 * Draws a full-width card with rounded 22dp corners: a title and message on the left and a 72dp
 * image on the right. ShowCvvInfo builds the views and tags them with layout ids. applyConstraints
 * places them by those ids. Text colour follows the system dark-theme setting.
 */
package ui.savedcards.form

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
internal fun ShowCvvInfo(
    modifier: Modifier = Modifier,
    @StringRes title: Int,
    @StringRes message: Int,
    @DrawableRes image: Int
) {
    val appColor = LocalAppColors.current
    val cardBackground = appColor.cardBackground
    val textColor =
        if (isSystemInDarkTheme()) appColor.darkText
        else appColor.lightText()

    val cardShape = RoundedCornerShape(22.dp)

    // The caller's modifier comes first, so its own sizing and padding apply before this
    // full-width background is drawn in the rounded shape.
    val mainModifier = modifier
        .fillMaxWidth()
        .background(color = cardBackground, shape = cardShape)


    ConstraintLayout(
        modifier = mainModifier,
        constraintSet = applyConstraints(),
    ) {
        // This id must match the reference created in applyConstraints, or the column gets no
        // constraints.
        Column(
            modifier = Modifier
                .layoutId("text_container")
                .padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                .wrapContentWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center
        ) {
            // The title is held to one ellipsized line. The message below sets no maxLines, so it
            // wraps and makes the card taller.
            Text(
                text = stringResource(title),
                style = AppTextStyles.size15Bold,
                color = textColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            Text(
                text = stringResource(message),
                style = AppTextStyles.size14NormalLine20,
                color = textColor,
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 4.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
                overflow = TextOverflow.Ellipsis
            )
        }

        Image(
            painterResource(image),
            contentDescription = "Visa and Master Cvv Info Icon",
            modifier = Modifier
                .layoutId("card_icon")
                .size(72.dp),
        )
    }
}

/**
 * Uses the same string ids that the children pass to layoutId. Renaming either side breaks the
 * link.
 */
private fun applyConstraints(): ConstraintSet {
    return ConstraintSet {
        val textContainer = createRefFor("text_container")
        val cardIcon = createRefFor("card_icon")

        constrain(textContainer) {
            start.linkTo(parent.start, 16.dp)
            top.linkTo(parent.top, 16.dp)
            bottom.linkTo(parent.bottom, 16.dp)
            // With fillToConstraints, the text column spans from the 16dp start margin to 8dp
            // before the icon. On a 360dp-wide card the icon starts at 272dp, so the column gets
            // 248dp, of which 236dp are left after its 12dp end padding.
            end.linkTo(cardIcon.start, 8.dp)
            width = Dimension.fillToConstraints
        }

        constrain(cardIcon) {
            end.linkTo(parent.end, 16.dp)
            // Linking both top and bottom with no margin centres the icon vertically in the card.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
