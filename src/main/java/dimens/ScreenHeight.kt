package dimens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The screen height in dp, as the configuration reports it.
 */
@Composable
fun screenHeight(): Dp = LocalConfiguration.current.screenHeightDp.dp
