package com.galvevo.food.presentation.viewModels

import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO

internal class StoreClosingTimeLambda(
    private val model: GroceriesViewModel
) {
    /**
     * Does nothing when the store is null or its closing time is null or blank.
     */
    suspend operator fun invoke(store: StoreDTO?) {
        // The use case itself skips a null store and a missing closing time.
        model.scheduleClosingRefreshUseCase(store, model::loadStoreLayouts)
    }
}
