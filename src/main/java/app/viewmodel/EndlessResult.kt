package app.viewmodel

import com.galvevo.domain.model.ErrorResponseDTO

/**
 * The answer of a grocery repository call: the value, or the error when the call failed.
 */
typealias EndlessResult<T> = (T?, ErrorResponseDTO?) -> Unit
