/*
 * Shows a full-width info banner: an info icon followed by one text message on a rounded, outlined
 * surface card. An outer Box paints the given background strip. The inner Row fills it and draws
 * the theme surface and outline on top, so the strip shows only outside the rounded corners. Both
 * colors and the text style are read from the app theme at composition.
 */
package sdui.components

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * With the default empty text, the icon and the card are still drawn. The default background is
 * resolved from LocalAppColors wherever the banner is called.
 */
@Composable
fun InfoNotificationBanner(
    text : String = "",
    backgroundColor : Color = LocalAppColors.current.surfaceContainer
){
    // This Box's background sits behind the Row. It is visible only where the Row's rounded border
    // leaves gaps, which is mainly at the corners.
    Box (
        modifier = Modifier.background(backgroundColor)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ){
        // Corner radius is given in percent of the shape's size
        Row(modifier = Modifier.border(
            width = 1.dp, color = LocalAppColors.current.outline,
            shape = RoundedCornerShape(24)
        ).background(color = LocalAppColors.current.surface, shape = RoundedCornerShape(24))
            .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {

            // Only a 15 dp start inset is set here. The gap between the icon and the text comes
            // from the text's own horizontal padding.
            Icon(painter = painterResource(R.drawable.info_circle__1_),
                contentDescription = "info",
                modifier = Modifier.padding(start = 15.dp),
                tint = LocalAppColors.current.iconColor.copy(alpha = 0.65f) )

            // The two padding calls stack. For example, 0 dp plus 8 dp gives 8 dp above and below,
            // and there is 12 dp on each side.
            Text(text = text ,
                modifier = Modifier.padding(vertical = 0.dp, horizontal = 12.dp)
                    .padding(vertical = 8.dp),
                color = LocalAppColors.current.textColor,
                style = AppTextStyles.size13Medium)
        }
    }
}
