/*
 * Reports failure to onComplete by passing a null ItemMerchSwimlaneDTO together with the given
 * error. The error may itself be null.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.CoroutineScope
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO

private suspend fun CoroutineScope.completeWithError(
    onComplete: (itemMerchSwimlaneDTO: ItemMerchSwimlaneDTO?, error: ErrorResponseDTO?) -> Unit,
    error: ErrorResponseDTO?
) {
    onComplete.invoke(
        null,
        error
    )
}
