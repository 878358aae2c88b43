package gifting

import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionDTO

/**
 * Told which gift type was chosen, first by the gift type list and then by GiftDefinitionsFragment
 * when the user sends it.
 */
interface GiftSelectionListener {

    fun onGiftSelected(gift: GiftDefinitionDTO)
}
