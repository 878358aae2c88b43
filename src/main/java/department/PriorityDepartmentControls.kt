/*
 * Shows priority departments as a two-column grid of tiles, and uses
 * DepartmentDTO.PRIORITY_DEFAULTS when the given list is empty. DepartmentGrid supplies only an
 * index and a width, so each tile looks its department up again in the same fallback list. The
 * tile then fills a blank name with a localised string chosen by priority, picks a placeholder
 * drawable by priority and forwards clicks to onClick.
 */
package department

import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO.Priority.PICK_N_PAY
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO.Priority.SNACK_ME
import kotlinx.coroutines.flow.Flow

@Composable
fun PriorityDepartmentControls(
    modifier: Modifier = Modifier,
    departments: List<DepartmentDTO>,
    notification: Flow<String>,
    onClick: (DepartmentDTO) -> Unit
) {
    val controls = departments.ifEmpty {
        DepartmentDTO.PRIORITY_DEFAULTS
    }

    DepartmentGrid(
        modifier = modifier,
        items = controls,
        columns = 2
    ) { index, itemWidth ->
        DepartmentTile(
            departments = departments,
            notification = notification,
            onClick = onClick,
            index = index,
            itemWidth = itemWidth
        )
    }
}

@Composable
private fun DepartmentTile(
    departments: List<DepartmentDTO>,
    notification: Flow<String>,
    onClick: (DepartmentDTO) -> Unit,
    index: Int,
    itemWidth: Dp
) {
    // This must apply the same fallback as the grid, or the indices from DepartmentGrid would
    // point into an empty list.
    val departmentsList = departments.ifEmpty {
        DepartmentDTO.PRIORITY_DEFAULTS
    }

    val item = departmentsList[index].let { department ->
        if (department.name.isBlank()) {
            val name = when (department.priority) {
                // A blank name with no priority stays blank.
                null -> ""
                PICK_N_PAY -> stringResource(id = R.string.pick_n_pay)
                SNACK_ME -> stringResource(id = R.string.snack_me)
            }

            // Overwrite the name for localisation
            department.copy(name = name)
        } else {
            department
        }
    }

    // Departments with no priority get no placeholder image.
    @DrawableRes val priorityImageSource: Int? = when (item.priority) {
        SNACK_ME -> R.drawable.snack_me
        PICK_N_PAY -> R.drawable.ic_pick_and_pay
        else -> null
    }

    // Keyed on onClick, so the adapter lambda is reused across recompositions until onClick
    // changes, and the View argument is dropped.
    val onItemClick = remember(onClick) {
        { item: DepartmentDTO, _: View ->
            onClick(item)
        }
    }

    DepartmentGridItem(
        item = item,
        width = itemWidth,
        aspectRatio = 2.26f,
        placeholder = priorityImageSource,
        notificationFlow = notification,
        onClick = onItemClick
    )
}
