/*
 * Kinds of extra information a deeplink may need; only Empty exists.
 */
package deeplink2

sealed class AdditionalInformationType {

    object Empty : AdditionalInformationType()
}
