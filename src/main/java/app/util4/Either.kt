package app.util4

/**
 * One of two values: [Left] or [Right]. A file message sender holds its single-file handler as
 * Left and its multiple-files handler as Right.
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()

    data class Right<out R>(val value: R) : Either<Nothing, R>()

    val left: L?
        get() = (this as? Left)?.value

    val right: R?
        get() = (this as? Right)?.value
}
