package app.contentcard

/**
 * Represents the details of a content card component.
 *
 * @property text The text displayed on the component.
 * @property type The type of action associated with the component.
 * @property url The URL associated with the component.
 * @property componentType The type of component.
 */
data class ContentCardComponentDetails(
    val text: String,
    val type: ButtonActionType,
    val url: String,
    val componentType: ComponentType,
)
