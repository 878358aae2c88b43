/*
 * Reports success to onComplete by passing the non-null swimlane with a null error. Callers can
 * therefore tell the outcomes apart by which argument is set.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.CoroutineScope
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO

private suspend fun CoroutineScope.completeWithItem(
    onComplete: (itemMerchSwimlaneDTO: ItemMerchSwimlaneDTO?, error: ErrorResponseDTO?) -> Unit,
    itemMerchSwimlane: ItemMerchSwimlaneDTO
) {
    onComplete.invoke(
        itemMerchSwimlane,
        null
    )
}
