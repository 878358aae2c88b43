/*
 * Reports a network as usable only when it has both the INTERNET and VALIDATED capabilities.
 */
package app

import android.net.NetworkCapabilities

fun NetworkCapabilities.hasInternetAndValidated(): Boolean {
    return hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}
