/*
 * User actions from location screens form a sealed hierarchy, so a when over them is exhaustive;
 * two of the actions carry a payload.
 */
package app.events

import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO

sealed class LocationAction {
    data object Retry : LocationAction()
    data object AddLocation : LocationAction()
    data object TryAnotherLocation : LocationAction()
    data class VoteForMyArea(
        val email: String
    ) : LocationAction()
    data class DepartmentSelected(
        val priority: DepartmentDTO.Priority
    ) : LocationAction()
}
