/*
 * Declares a sealed option type whose only shown case is Empty.
 */
package app.config3

sealed class ConfigOption {
    object Empty : ConfigOption()
}
