package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme2.LocalAppColors

/**
 * A single-line field with an action button beside it, such as applying an entered code. The
 * field is set 8 dp lower so it lines up with the button.
 */
@Composable
fun StyledActionTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    onActionClick: () -> Unit,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        singleLineTextField(
            modifier = Modifier.weight(1f),
            label = label,
            value = value,
            topPaddingIncluded = true,
            onValueChange = onValueChange,
        )
        IconButton(onClick = onActionClick) {
            Icon(Icons.Filled.Check, label, tint = LocalAppColors.current.primary)
        }
    }
}

/**
 * A search field with the search icon in front and, once there is text, a clear icon that empties
 * it.
 */
@Composable
fun SearchTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    enabled: Boolean = true,
) {
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        singleLine = true,
        placeholder = { Text(hint) },
        leadingIcon = ComposableSingletonsTextField.lambda6,
        trailingIcon = if (value.isNotEmpty()) {
            { IconButton(onClick = { onValueChange("") }) { ComposableSingletonsTextField.lambda5() } }
        } else {
            null
        },
    )
}
