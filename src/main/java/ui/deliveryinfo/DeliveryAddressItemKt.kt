/*
 * Draws one selectable delivery-address row with a check-circle image, a one-line label, a
 * one-line address and a type icon. Before layout, it picks the drawables and colors from the
 * selected flag, the system dark-theme setting and addressType. A ConstraintSet positions the
 * children, and each reference is matched to a child through the same layoutId string. The row
 * does not keep selection state, so the caller must pass a new selected value to see the highlight
 * change.
 */
package ui.deliveryinfo

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun DeliveryAddressItem(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    label: String,
    address: String,
    addressType: String? = null,
    onClick: () -> Unit
) {
    // Access the custom colors defined in the theme
    val appColors = LocalAppColors.current
    // This reads the system setting rather than anything in appColors, and it drives both the
    // check-circle drawable and the accent color choice below.
    val isDarkTheme = isSystemInDarkTheme()

    // Four cases come from two flags; for example, dark theme and selected give the filled dark
    // variant, while light theme and unselected give the outlined light one.
    val checkCircleRes: Int = if(isDarkTheme) {
        if (selected) {
            R.drawable.darkmode_filled_rounded_check_circle
        } else {
            R.drawable.darkmode_rounded_check_circle
        }
    } else {
        if(selected) {
            R.drawable.filled_rounded_check_circle
        } else {
            R.drawable.rounded_check_circle
        }
    }
    val checkCircle = painterResource(id = checkCircleRes)

    // Matching is exact and case-sensitive, so null, "Home" or any unlisted string falls through
    // to home_pin.
    val addressTypeIconRes: Int = when(addressType) {
        "home" -> {
            R.drawable.rounded_home
        }
        "work" -> {
            R.drawable.explore
        }
        "other" -> {
            R.drawable.location
        }
        "recent" -> {
            R.drawable.history
        }
        else -> {
            R.drawable.home_pin
        }
    }

    val lightAccentColor = appColors.lightAccentColor()
    val darkAccentColor = appColors.darkAccentColor()

    // Only the surface fill depends on selection; the address text color depends on the theme
    // alone.
    val backgroundColor: Color = if(selected) {
        appColors.selectedSurfaceColor()
    } else {
        appColors.surfaceColor
    }

    // Reference to the layout element by the provided id
    val constraintSet = ConstraintSet {

        // These ids must equal the layoutId strings on the children below, because renaming only
        // one side leaves that child without constraints.
        val checkMark = createRefFor("check_mark")
        val addressTypeText = createRefFor("address_type_label")
        val fullAddressText = createRefFor("full_address")
        val iconImage = createRefFor("icon_image")

        // Linking top and bottom with equal 12 dp margins centers the check mark vertically in the
        // row.
        constrain(checkMark) {
            top.linkTo(parent.top, margin = 12.dp)
            start.linkTo(parent.start, margin = 12.dp)
            bottom.linkTo(parent.bottom, margin = 12.dp)
        }
        constrain(addressTypeText) {
            start.linkTo(checkMark.end, margin = 12.dp)
            top.linkTo(parent.top, margin = 12.dp)
            // With fillToConstraints, the label's width is exactly the gap between the check mark
            // and the icon, so long text is cut with an ellipsis instead of running under the
            // icon.
            end.linkTo(iconImage.start, margin = 8.dp) // Set the max width of this view
            width = Dimension.fillToConstraints
        }
        constrain(fullAddressText) {
            start.linkTo(addressTypeText.start)
            // The address is chained between the label and the parent's bottom, so together they
            // set the row's height above the 60 dp minimum.
            top.linkTo(addressTypeText.bottom, margin = 1.dp) // Place it below the title
            bottom.linkTo(parent.bottom, margin = 12.dp)
            end.linkTo(iconImage.start, margin = 8.dp) // Set the max width of this view
            width = Dimension.fillToConstraints
        }
        constrain(iconImage) {
            // Equal margins on both links center the icon on the check mark's vertical midpoint
            // rather than the row's.
            top.linkTo(checkMark.top, margin = 12.dp)
            bottom.linkTo(checkMark.bottom, margin = 12.dp)
            end.linkTo(parent.end, margin = 12.dp)
        }
    }

    // The ConstraintLayout composable with the defined ConstraintSet
    ConstraintLayout(
        constraintSet,
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 60.dp)
            .border(
                width = 2.dp,
                color = if (selected) {
                    // The border is always drawn in the same 14 dp shape as the background; when
                    // unselected it is transparent, so only selected rows show the accent outline.
                    if (isDarkTheme) darkAccentColor else lightAccentColor
                } else {
                    Color.Transparent
                },
                shape = RoundedCornerShape(14.dp)
            )
            .background(backgroundColor, shape = RoundedCornerShape(14.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    ) {
        Image(painter = checkCircle, modifier = Modifier.layoutId("check_mark"), contentDescription = "")
        Text(
            text = label,
            modifier = Modifier.layoutId("address_type_label"),
            color = appColors.primaryTextColor,
            style = AppTextStyles.size12Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The address takes the accent color, while the label above uses the primary text color.
        Text(
            text = address,
            modifier = Modifier.layoutId("full_address"),
            color = if (isDarkTheme) darkAccentColor else lightAccentColor,
            style = AppTextStyles.size14MediumLine20,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // This painter is resolved here from the addressType mapping chosen earlier.
        Image(painter = painterResource(id = addressTypeIconRes), modifier = Modifier.layoutId("icon_image"), contentDescription = "")
    }
}
