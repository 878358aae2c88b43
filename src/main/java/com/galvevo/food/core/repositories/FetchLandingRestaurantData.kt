package com.galvevo.food.core.repositories

import kotlinx.coroutines.CoroutineScope

import com.galvevo.domain.model.address.AddressDTO

import kotlin.jvm.internal.Ref

private suspend fun CoroutineScope.fetchLandingRestaurantData(
    address: AddressDTO,
    loadDistinct: Boolean?,
    concurrentCompletionCount: Ref.IntRef
) {
    // A null loadDistinct is sent as false; both callbacks discard their results, so only the
    // counter marks this call.
    RestaurantLandingRepository.instance.fetchRestaurantData(
    address, loadDistinct ?: false,
    {},
    {data, errorData ->}
    )
    // Counted once the fetch has finished, so the caller can tell when all concurrent fetches are done
    concurrentCompletionCount.element++
}
