/*
 * Two swimlane layouts, each keyed by a label equal to its name.
 */
package app.swimlane

enum class SwimlaneLayout(val label: String) {
    PRODUCT_GRID("PRODUCT_GRID"),
    CATEGORY_VIEW("CATEGORY_VIEW");

    companion object {
        /**
         * Exact, case-sensitive match; an unknown label returns null.
         */
        fun fromLabel(s: String): SwimlaneLayout? = entries.find { it.label == s }
    }
}
