package app.flow

sealed class Outcome {
    object Empty : Outcome()
    data class Success(val result: Any) : Outcome()
    data class Failure(val error: Any) : Outcome() {
        /**
         * Prints as Error(...) rather than Failure(...), so logs read "Error".
         */
        override fun toString(): String = "Error(error=$error)"
    }
}
