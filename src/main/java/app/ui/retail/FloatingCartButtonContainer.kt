/*
 * Places the floating cart button at the bottom center, passing the parent fragment through
 * unchanged.
 */
package app.ui.retail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import dalrolix.FloatingCartButton

/**
 * Container for [FloatingCartButton] composable
 *
 * @param parentFragment Parent [Fragment]
 */
@Composable
fun FloatingCartButtonContainer(parentFragment: Fragment) {
    // Full height lets BottomCenter push the button to the bottom edge.
    Box(Modifier.fillMaxHeight(), contentAlignment = Alignment.BottomCenter) {
        FloatingCartButton(parentFragment = parentFragment)
    }
}
