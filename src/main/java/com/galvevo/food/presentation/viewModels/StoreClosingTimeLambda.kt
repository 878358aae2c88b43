package com.galvevo.food.presentation.viewModels

import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO

internal class StoreClosingTimeLambda(
    private val model: GroceriesViewModel
) {
    /**
     * Does nothing when the store is null or its closing time is null or blank.
     */
    suspend operator fun invoke(store: StoreDTO?) {
        val closingTime = store?.getClosingTime()
        if (store != null && !closingTime.isNullOrBlank()) {
            model.useCase.updateClosingTime(store.storeID, closingTime)
        }
    }
}
