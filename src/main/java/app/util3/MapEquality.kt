/*
 * Provides entry-by-entry map comparison helpers. mapsEqual insists on equal sizes, then walks
 * otherMap's entries and stops at the first one entryMatches rejects. entryMatches uses
 * containsKey to tell a null value apart from an absent key.
 */
package app.util3

object MapEquality {
    fun entryMatches(map: MutableMap<Any?, Any?>, element: Map.Entry<Any?, Any?>): Boolean {
        val value = map[element.key]

        if (value != null) {
            return value == element.value
        } else {
            // A null lookup result only matches when the key is present with a null value
            if (element.value == null && map.containsKey(element.key)) {
                return true
            }
        }

        return false
    }

    fun mapsEqual(thisMap: MutableMap<Any?, Any?>, otherMap: Map<Any?, Any?>): Boolean {
        // Differing sizes throw IllegalArgumentException rather than returning false, so callers
        // must compare sizes first.
        require(thisMap.size == otherMap.size)

        if (otherMap.isEmpty()) return true

        val iterator = otherMap.entries.iterator()

        var element: Map.Entry<Any?, Any?>

        // Example: otherMap {a=1, b=2} against thisMap {a=1, b=3}. Entry a matches, but b looks up
        // 3, which is not 2, so the loop exits and the method returns false.
        do {
            if (!iterator.hasNext()) {
                return true
            }

            element = iterator.next()
        } while (entryMatches(thisMap, element))

        return false
    }

    fun entrySetHash(map: MutableMap<Any?, Any?>): Int {
        return map.entries.hashCode()
    }
}
