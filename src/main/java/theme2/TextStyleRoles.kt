package theme2

import androidx.compose.ui.text.TextStyle

/**
 * AppTextStyles entries by role: body text, captions, emphasised runs and small print.
 */
fun bodyTextStyle(): TextStyle = AppTextStyles.size14Normal

fun captionTextStyle(): TextStyle = AppTextStyles.size12Normal

fun emphasisTextStyle(): TextStyle = AppTextStyles.size14Bold

fun smallTextStyle(): TextStyle = AppTextStyles.size11Medium
