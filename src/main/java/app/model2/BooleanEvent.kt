package app.model2

/**
 * A LiveData value meant to be acted on once, such as a toast or a dialog flag: observers that
 * come back after a configuration change get null from getContentIfNotHandled for a value that was
 * already handled, while peekContent and getContent always return it.
 */
open class BooleanEvent<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time and null afterwards.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content whether or not it has been handled, without marking it handled.
     */
    fun peekContent(): T = content

    fun getContent(): T = content

    /** The content, like peekContent. */
    val value: T get() = content
}
