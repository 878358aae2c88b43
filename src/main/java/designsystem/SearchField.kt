package designsystem

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A one-line search box with a placeholder; the clear button shows while there is text.
 */
@Composable
fun SearchField(
    modifier: Modifier = Modifier,
    value: String,
    placeholderText: String = "",
    onValueChange: (String) -> Unit,
    onClearQuery: () -> Unit = {}
) {
    OutlinedTextField(
        modifier = modifier,
        value = value,
        onValueChange = onValueChange,
        singleLine = true,
        placeholder = { Text(placeholderText) },
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        trailingIcon = if (value.isNotEmpty()) {
            { IconButton(onClick = onClearQuery) { Icon(Icons.Filled.Clear, contentDescription = "Clear") } }
        } else null
    )
}
