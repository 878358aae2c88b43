/*
 * Waits 350 ms, then refreshes content only if the current store is non-null and open.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import kotlinx.coroutines.delay

suspend fun GroceriesFragment.storeOpenCheck() {
    delay(350)
    val isOpen = groceryViewModel.store.value
    if (isOpen?.open == true) {
        refreshContent()
    }
}
