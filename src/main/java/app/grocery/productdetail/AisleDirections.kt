/*
 * Navigation directions to the aisle destination; each read of arguments builds a fresh bundle
 * holding the aisle id and a fixed false toggle flag.
 */
package app.grocery.productdetail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.landing.AisleLayoutResponseDTO

class AisleDirections(private val dto: AisleLayoutResponseDTO) : NavDirections {
    override val actionId: Int = R.id.navigateToAisle
    override val arguments: Bundle
        get() = Bundle().apply {
            // A null id from the DTO is sent as 0.
            putInt("aisle_id", dto.id ?: 0)
            putBoolean("can_toggle_aisles", false)
        }
}
