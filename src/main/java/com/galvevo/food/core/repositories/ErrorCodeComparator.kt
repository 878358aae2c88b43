package com.galvevo.food.core.repositories

import app.model2.TaskRunner
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

internal class ErrorCodeComparator<T>(
    private val comparator: Comparator<in Int?>
) : Comparator<ErrorResponseDTO> {

    override fun compare(first: ErrorResponseDTO, second: ErrorResponseDTO): Int {

        // Codes are ranked by their position in ErrorCode, not by name. The wrapped comparator
        // takes Int?, so it must also order null values.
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
