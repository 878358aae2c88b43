/*
 * Holds two composable lambdas for the retry button, each created once as a property of a
 * singleton object. One draws a refresh icon and then the retry label inside a row. The other
 * shows RetryButtonPrimary at 40 dp height with 16 dp horizontal padding and a click handler that
 * does nothing.
 */
package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import theme2.AppTextStyles
import theme2.LocalAppColors

internal object ComposableSingletonsRetryButtonPrimary {
  /**
   * The size is set before the end padding, so the 8 dp comes out of the 30 dp box. That leaves
   * the icon 22 dp wide and 30 dp tall. The receiver must be a RowScope so that align can centre
   * the icon vertically.
   */
  val lambda1: @Composable RowScope.() -> Unit = {
      val iconModifier = Modifier.size(30.dp).padding(end = 8.dp).align(Alignment.CenterVertically)

      Icon(painterResource(R.drawable.refresh), "refresh", iconModifier, LocalAppColors.current.onPrimary)

      Text(
          stringResource(R.string.retry),
          textAlign = TextAlign.Center,
          style = AppTextStyles.button,
      )
  }

  // Preview content for the retry button
  private val lambda2: @Composable () -> Unit = {
      val paddingValues = PaddingValues(16.dp, 0.dp)

      RetryButtonPrimary(Modifier.height(40.dp), paddingValues) {}
  }

}
