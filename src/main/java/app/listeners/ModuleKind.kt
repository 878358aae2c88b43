/*
 * Lists module kinds, each with a short prefix; Core.getValue("x") returns "cx", and None adds
 * nothing.
 */
package app.listeners

enum class ModuleKind(private val key: String, private val shortCut: String) {
    None("none", ""),
    Core("core", "c"),
    UIKit("sb_uikit", "u"),
    AIAgent("ai_agent", "a"),

    ;

    companion object {}

    fun getValue(value: String) = "${shortCut}$value"
}
