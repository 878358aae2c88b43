/*
 * Holds an optional ErrorResponseDTO, which is null when constructed with no argument.
 */
package app.error

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

class ErrorResponseWrapper(val error: ErrorResponseDTO? = null)
