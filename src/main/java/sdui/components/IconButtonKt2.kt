/*
 * Draws a 40 dp circular clickable container that centers caller content and shows an unbounded
 * ripple tinted with the theme's primary color. A caller can pass its own interaction source to
 * observe press and focus state. Otherwise one is remembered for the lifetime of this call site.
 */
package sdui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

/**
 * Disabling through enabled turns off clicks and the ripple but leaves the content drawn
 * unchanged.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit,
) {
    // The order of modifiers matters: minimumInteractiveComponentSize comes first so the touch
    // target can grow past the 40 dp visual. A 20 dp corner on a 40 dp box clips to a circle, and
    // clip is placed before clickable so the ripple is cut to that circle.
    Box(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .size(40.dp)
            .clip(RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = false,
                    radius = 20.dp,
                    color = LocalAppColors.current.primary
                ),
                enabled = enabled,
                onClickLabel = null,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // With no values provided, this just composes the content inside the box, where
        // contentAlignment centers it.
        CompositionLocalProvider(content = content)
    }
}
