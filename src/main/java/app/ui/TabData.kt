/*
 * Holds one tab's title, optional icon URL and an untyped payload.
 */
package app.ui

data class TabData(
    val tabTitle: String,
    val tabData: Any?,
    val tabIconUrl: String? = null
)
