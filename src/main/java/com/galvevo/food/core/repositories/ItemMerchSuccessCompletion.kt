package com.galvevo.food.core.repositories

import kotlinx.coroutines.CoroutineScope as N_2
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO

/**
 * Reports success by passing the swimlane together with a null error.
 */
private suspend fun N_2.completeWithItem(
    onComplete: (itemMerchSwimlaneDTO: ItemMerchSwimlaneDTO?, error: ErrorResponseDTO?) -> Unit,
    itemMerchSwimlane: ItemMerchSwimlaneDTO
) {
    onComplete.invoke(
        itemMerchSwimlane,
        null
    )
}
