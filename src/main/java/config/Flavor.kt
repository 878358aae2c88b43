/*
 * Sealed flavor type whose only variant, Default, uses the default value.
 */
package config

sealed class Flavor( val value: String= "cle2o4") {
    data object Default: Flavor()

}
