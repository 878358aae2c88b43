/*
 * Holds one compile-time debuggable switch, set off for this build.
 */
package config

object BuildFlags {
    const val DEBUGGABLE: Boolean = false
}
