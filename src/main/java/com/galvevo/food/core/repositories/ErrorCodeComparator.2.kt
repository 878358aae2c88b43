package com.galvevo.food.core.repositories

import app.model2.TaskRunner
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

/**
 * Orders errors by the ordinal of their code in ErrorCode. The injected comparator sets the
 * direction and where null goes.
 */
class ErrorCodeComparator(
    private val comparator: Comparator<in Int?>,
) : Comparator<ErrorResponseDTO> {
    override fun compare(
        firstError: ErrorResponseDTO,
        secondError: ErrorResponseDTO,
    ): Int =
        TaskRunner.safeFlatRun(null) {
            // valueOf throws on a name that is not an ErrorCode, so such a code can reach the
            // comparator as null.
            ErrorResponseDTO
                .ErrorDTO
                .ErrorCode
                .valueOf(firstError.error.errorCode)
                .ordinal
        }.let { firstValue ->
            comparator.compare(
                firstValue,
                TaskRunner.safeFlatRun(null) {
                    ErrorResponseDTO
                        .ErrorDTO
                        .ErrorCode
                        .valueOf(secondError.error.errorCode)
                        .ordinal
                },
            )
        }
}
