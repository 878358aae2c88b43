package app.utils

import app.chat.SendbirdChat

object UserListUtils {
    /**
     *  Helper function to provide null ArrayList for null Collection input
     *  - null if null Collection input.
     *  - copied ArrayList if non-null Collection input.
     */
    @JvmStatic
    fun <T> Collection<T>?.toArrayList(): ArrayList<T>? = this?.let { ArrayList(it) }

    /**
     * Excludes the current user's data from the provided list.
     *
     * This function is used to filter non-current users from a given list
     * to exclude current user
     * based on a provided selector function that extracts id String.
     *
     * @param T The type of the objects in the list.
     *  */
    fun <T> List<T>.excludeCurrentUser(idSelector: (T) -> String): List<T> {
        // Each item is compared against the signed-in user's id; with no user signed in the
        // comparison is against null, so every item is kept.
        return this.filter { idSelector(it) != SendbirdChat.currentUser?.userId }
    }


    /**
     * Joins the distinct user IDs of a collection into a comma-separated String.
     *
     */
    fun Collection<String>.joinIds() : String {
        // Duplicates are dropped and first-occurrence order is kept; an empty collection gives an
        // empty string.
        return this.distinct().joinToString(",")
    }
}
