package app.contentcard

/**
 * Which part of a content card a ContentCardComponentDetails describes.
 */
enum class ComponentType {
    BUTTON,
    TERMS_AND_CONDITIONS,
}
