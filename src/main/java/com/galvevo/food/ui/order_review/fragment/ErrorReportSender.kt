/*
 * Passes the given error response to logCartApiError on the shared LorroNoAnalytics instance, as a
 * suspend call that a coroutine can launch.
 */
package com.galvevo.food.ui.order_review.fragment

import app.analytics7.LorroNoAnalytics
import com.galvevo.domain.model.ErrorResponseDTO
import kotlinx.coroutines.CoroutineScope

internal class ErrorReportSender(private val dto: ErrorResponseDTO) {
    suspend operator fun invoke(scope: CoroutineScope) {
        LorroNoAnalytics.getInstance().logCartApiError(dto)
    }
}
