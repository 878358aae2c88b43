/*
 * Holds in-memory deep-link state for the session: the latest routed DeeplinkResult, the raw link
 * now being processed, and a flag marking the session as a deep-linking journey. Observers read
 * read-only StateFlows, and only this class's setters write to them.
 */
package com.galvevo.food.core.repositories

import androidx.compose.runtime.internal.StabilityInferred
import deeplink2.DeeplinkResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@StabilityInferred(parameters = 0)
class DeepLinkSessionRepository() {
    private val _currentDeepLinkResult = MutableStateFlow<DeeplinkResult?>(null)
    val currentDeepLinkResult: StateFlow<DeeplinkResult?> = _currentDeepLinkResult.asStateFlow()

    private val currentlyProcessingDeepLinkMutableStateFlow = MutableStateFlow<String?>(null)
    val currentlyProcessingDeepLinkStateFlow: StateFlow<String?> = currentlyProcessingDeepLinkMutableStateFlow.asStateFlow()

    /**
     * This is one-way: once marked it stays true, and clearState does not reset it.
     */
    var isDeepLinkingJourney = false
        private set

    fun setDeepLinkState(routerResult: DeeplinkResult) { _currentDeepLinkResult.value = routerResult }

    /**
     * Resets only the routed result; the processing link and the journey flag are kept.
     */
    fun clearState() { _currentDeepLinkResult.value = null }

    fun markAsDeepLinkingJourney() { isDeepLinkingJourney = true }

    fun setCurrentlyProcessingDeepLink(currentlyProcessingDeepLink: String?) { currentlyProcessingDeepLinkMutableStateFlow.value = currentlyProcessingDeepLink }
}
