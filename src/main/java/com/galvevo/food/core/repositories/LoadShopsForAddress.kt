/*
 * Fetches shop data for an address with no-op callbacks and a null loadDistinct read as false. It
 * then bumps the shared completion counter.
 */
package com.galvevo.food.core.repositories

import com.galvevo.domain.model.address.AddressDTO
import kotlin.jvm.internal.Ref

internal suspend fun loadShopsForAddress(
    address: AddressDTO,
    loadDistinct: Boolean?,
    concurrentCompletionCount: Ref.IntRef,
) {
    ShopsLandingListRepository.instance.fetchShopData(
        address,
        loadDistinct ?: false,
        {},
        { _, _ -> },
    )
    concurrentCompletionCount.element++
}
