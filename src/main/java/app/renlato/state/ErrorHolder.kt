package app.renlato.state

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

/**
 * An error state that carries the server's error response.
 */
interface ErrorHolder {
    val error: ErrorResponseDTO
}
