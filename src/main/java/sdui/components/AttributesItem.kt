/*
 * Pairs a name with a value as an immutable data class.
 */
package sdui.components

data class AttributesItem(
    val name: String,
    val value: String
)
