/*
 * Three-state result: Empty, Success carrying a value, Failure carrying any error.
 */
package app.flow

sealed class Outcome<out T> {
    object Empty : Outcome<Nothing>()
    data class Success<out T>(val result: T) : Outcome<T>()
    data class Failure(val error: Any) : Outcome<Nothing>() {
        override fun toString(): String = "Error(error=$error)"
    }
}
