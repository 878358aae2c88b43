package requestqueue

/**
 * The socket compression asked for in the connect URL (the "pmce" parameter). The code is the
 * value the server reads.
 */
enum class CompressionType(private val code: Int) {
    NONE(0),
    GZIP(1);

    fun getCode(): Int = code
}
