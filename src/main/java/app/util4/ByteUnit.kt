package app.util4

/**
 * Binary size units. toByte converts a count of this unit to bytes.
 */
enum class ByteUnit(private val bytes: Long) {
    BYTE(1L),
    KILOBYTE(1024L),
    MEGABYTE(1024L * 1024L),
    GIGABYTE(1024L * 1024L * 1024L);

    fun toByte(size: Long): Long = size * bytes
}
