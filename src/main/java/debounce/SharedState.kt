/*
 * Process-wide singleton holding an active flag, volatile across threads, and an item list.
 */
package debounce

object SharedState {

    @Volatile
    var active: Boolean = false

    var items: List<Any> = emptyList()
}
