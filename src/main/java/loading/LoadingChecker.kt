package loading

/**
 * Combines the loading flags of the parts of a screen.
 */
object LoadingChecker {

    /**
     * True while any of the flags is set; false for none.
     */
    fun isAnyLoading(isLoading: BooleanArray): Boolean = isLoading.any { it }
}
