package app.util4

/**
 * A point in time in epoch milliseconds.
 */
@JvmInline
value class Timestamp(val millis: Long) {
    override fun toString(): String = millis.toString()
}
