package com.galvevo.domain.model

import kotlinx.coroutines.CoroutineDispatcher as CoroutineDispatcher2

/**
 * Bundles the four dispatchers; copy() replaces one while keeping the others.
 */
data class CoroutineDispatchers(
    val network: CoroutineDispatcher2,
    val io: CoroutineDispatcher2,
    val computation: CoroutineDispatcher2,
    val main: CoroutineDispatcher2,
)
