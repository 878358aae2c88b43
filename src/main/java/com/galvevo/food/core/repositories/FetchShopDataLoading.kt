package com.galvevo.food.core.repositories

// Notifies the caller that shop data is loading
internal suspend fun fetchShopData(onLoading: () -> Unit) {
    // Runs in the caller's coroutine context. No dispatcher switch happens here.
    onLoading()
}
