/*
 * Tab and department actions carry the chosen value; the three tap actions are payload-free
 * singletons, letting a screen handle all cases in an exhaustive when.
 */
package headeractions

import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO

/**
 * What the shops landing header reports to its screen.
 */
sealed class ShopsHeaderAction {
    data class TabSelected(val tab: Int) : ShopsHeaderAction()
    data class PriorityDepartmentClicked(val priority: DepartmentDTO.Priority) : ShopsHeaderAction()
    data object AddressClicked : ShopsHeaderAction()
    data object AddLocationClicked : ShopsHeaderAction()
    data object RefreshClicked : ShopsHeaderAction()
}
