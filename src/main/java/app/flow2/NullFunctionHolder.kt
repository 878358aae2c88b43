/*
 * A singleton function object that takes no arguments and always returns null.
 */
package app.flow2

internal object NullFunctionHolder : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
