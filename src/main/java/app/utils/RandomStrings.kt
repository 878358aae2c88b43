package app.utils

/**
 * Generates random string with size length
 * @param length - lengths of string
 * @return random generated string
 */
fun randomString(length: Int = 10): String {
    // 62 letters and digits; length 0 gives "", and a negative length makes take throw.
    val charPool = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    return generateSequence { charPool.random() }
        .take(length).joinToString("")
}
