package com.galvevo.food.core.repositories

import app.model2.TaskRunner
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

/**
 * Orders errors by the ordinal of their code in ErrorCode. The injected comparator sets the
 * direction and where null goes.
 */
internal class ErrorCodeComparator(
    private val comparator: Comparator<in Int?>
) : Comparator<ErrorResponseDTO> {

    override fun compare(first: ErrorResponseDTO, second: ErrorResponseDTO): Int {

        // Codes are ranked by their position in ErrorCode, not by name. The wrapped comparator
        // takes Int?, so it must also order null values.
        // valueOf throws on a name that is not an ErrorCode, so such a code can reach the
        // comparator as null.
        val valueOf1 =
            TaskRunner.execute(null) {
                ErrorResponseDTO.ErrorDTO.ErrorCode.valueOf(first.error.errorCode).ordinal
            }
        val valueOf2 =
            TaskRunner.execute(null) {
                ErrorResponseDTO.ErrorDTO.ErrorCode.valueOf(second.error.errorCode).ordinal
            }

        return comparator.compare(valueOf1, valueOf2)
    }
}
