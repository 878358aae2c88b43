/*
 * A RecyclerView holder that draws a department grid with Compose inside its own ComposeView. Each
 * bind replaces the whole content. Every department becomes a grid cell that receives the shared
 * notification flow and the click callback.
 */
package viewholder

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import theme2.AppTheme
import department.DepartmentGrid
import department.DepartmentGridItem

class DepartmentsViewHolder(private val notification: Flow<String>, private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {
    /**
     * The composition is disposed only when the view tree's lifecycle is destroyed, not on detach.
     * This lets a recycled holder keep its composition between binds.
     */
    init {
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    /**
     * Each call replaces the earlier content with a new lambda that captures this list and
     * callback. A changed list therefore shows only after bind is called again.
     */
    fun bind(departments: List<DepartmentDTO>, onClick: (DepartmentDTO, View?) -> Unit) {
        composeView.setContent {
            AppTheme{
                // The cell gets a 1.1 aspect ratio. When clicked, it tags the view with a
                // transition name before calling onClick, so the name is already set when the
                // callback runs. A null view or context leaves the name unset.
                DepartmentGrid(modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 24.dp), items = departments) {index, itemWidth->
                    DepartmentGridItem(item = departments[index],width = itemWidth, aspectRatio = 1.1f, notificationFlow = notification, onClick = { selectedDepartment, sharedElement ->
                        // Give the clicked view a transition name built from the department's term
                        sharedElement?.transitionName = composeView.context?.resources?.getString(R.string.departmentId_template,selectedDepartment.term)
                        onClick(selectedDepartment,sharedElement)
                    })
                }
            }
        }
    }
}
