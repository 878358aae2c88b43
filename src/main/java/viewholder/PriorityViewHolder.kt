/*
 * A RecyclerView holder that shows priority department controls through Compose in its
 * ComposeView. The list is wrapped in Compose state. Clicks go straight to the caller's callback.
 */
package viewholder

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import theme2.AppTheme
import department.PriorityDepartmentControls

class PriorityViewHolder(private val notification: Flow<String>, private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {
    init {
        // The composition outlives view detachment and is torn down when the view tree's lifecycle
        // ends.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    fun bind(priorityDepartments: List<DepartmentDTO>, onClick: (DepartmentDTO) -> Unit) {
        composeView.setContent {

            // The state is keyed on the list, so a list unequal to the remembered one creates
            // fresh state.
            val priorityDepartmentsState = remember(priorityDepartments){ mutableStateOf(priorityDepartments) }

            AppTheme{
                PriorityDepartmentControls(modifier = Modifier.padding(bottom = 16.dp), departments = priorityDepartmentsState.value, notification = notification, onClick = onClick)
            }
        }
    }
}
