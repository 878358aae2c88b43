package ui.saved_cards.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * A check box with its description. checked is the confirmed value and setChecked the pending one
 * the box shows; once the confirmed value is set (the card already is the default) the box can no
 * longer be changed.
 */
@Composable
fun checkBoxWithText(
    modifier: Modifier = Modifier,
    checked: Boolean,
    setChecked: Boolean,
    text: String,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Checkbox(
            checked = setChecked,
            onCheckedChange = onCheckedChange,
            enabled = !checked
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = text,
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size15Normal
        )
    }
}
