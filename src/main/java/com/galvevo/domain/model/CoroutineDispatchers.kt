/*
 * Bundles four coroutine dispatchers into one value that code can pass around together.
 */
package com.galvevo.domain.model

import kotlinx.coroutines.CoroutineDispatcher

/**
 * As a data class, copy() can swap one dispatcher and keep the rest.
 */
data class CoroutineDispatchers(
    val network: CoroutineDispatcher,
    val io: CoroutineDispatcher,
    val computation: CoroutineDispatcher,
    val main: CoroutineDispatcher,
)
