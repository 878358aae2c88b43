/*
 * Two-valued rating whose string value is its JSON form; fromValue maps exactly "good" or "bad",
 * case-sensitively, back to its object and anything else to null.
 */
package app.message

sealed class Rating {
    abstract val value: String

    object Good : Rating() {
        override val value: String = "good"
    }

    object Bad : Rating() {
        override val value: String = "bad"
    }

    companion object {
        fun fromValue(value: String): Rating? {
            return when (value) {
                Good.value -> Good
                Bad.value -> Bad
                else -> null
            }
        }
    }
}
