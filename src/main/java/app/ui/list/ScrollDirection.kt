package app.ui.list

/**
 * The list edge or position a settled scroll has reached: START once the list has moved past its
 * first items, DOWN at the top and UP at the end.
 */
enum class ScrollDirection {
    START,
    UP,
    DOWN
}
