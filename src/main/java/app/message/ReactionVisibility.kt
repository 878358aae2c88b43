/*
 * Lists the reaction visibility modes, each with its string value.
 */
package app.message

enum class ReactionVisibility(val value: String) {
    DEFAULT("default"),
    SUPPRESS("suppress");

    companion object;

}
