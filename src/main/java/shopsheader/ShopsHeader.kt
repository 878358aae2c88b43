package shopsheader

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import department.PriorityDepartmentControls
import headeractions.ShopsHeaderAction
import kotlinx.coroutines.flow.Flow
import shopsstate.ShopsContentState

/**
 * The shops landing header: the priority department tiles, shown once the landing has content.
 * departmentState is the badge text the tiles show. A tile without a priority reports nothing.
 */
@Composable
fun ShopsHeader(
    contentState: ShopsContentState,
    departmentState: Flow<String>,
    onAction: (ShopsHeaderAction) -> Unit,
) {
    if (contentState is ShopsContentState.Available) {
        // An empty list makes the controls fall back to the priority defaults.
        PriorityDepartmentControls(
            modifier = Modifier.padding(bottom = 16.dp),
            departments = emptyList(),
            notification = departmentState,
        ) { department ->
            department.priority?.let { onAction(ShopsHeaderAction.PriorityDepartmentClicked(it)) }
        }
    }
}
