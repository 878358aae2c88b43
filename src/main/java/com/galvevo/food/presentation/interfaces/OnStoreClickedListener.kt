/*
 * Single callback that passes the clicked StoreDTO from the caller to the implementer.
 */
package com.galvevo.food.presentation.interfaces

import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO

interface OnStoreClickedListener {
    fun onStoreClicked(storeDTO: StoreDTO)
}
