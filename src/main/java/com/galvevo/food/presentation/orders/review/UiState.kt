/*
 * Models a screen's states: nothing, loading, a success carrying a type and applied value with
 * default message "success" and code 200, or an error.
 */
package com.galvevo.food.presentation.orders.review

sealed class UiState {
    data class Success(
        val type: String,
        val wiCodeValueApplied: Float,
        val responseMessage: String = "success",
        val responseCode: Int = 200
    ) :
        UiState()

    data object Loading : UiState()
    data object None : UiState()
    data class Error(
        val title: String,
        val message: String,
        val developerMessage: String,
        val errorCode: String? = null,
        val responseCode: Int
    ) : UiState() {
        /**
         * True only when errorCode equals "WICODE_NO_LONGER_VALID"; a null code gives false.
         */
        fun isWiCodeNoLongerValid(): Boolean = errorCode == "WICODE_NO_LONGER_VALID"
    }
}
