/*
 * Groups the deep-link hosts and URL schemes read from app resources into one value.
 */
package deeplink

data class DeeplinkConfig(
    val hostWWW: String,
    val hostWWWV2: String,
    val hostMRD: String,
    val hostMRDBase: String,
    val host: String,
    val hostAdjust: String,
    val schemeMrdFood: String,
    val schemeMrd: String,
)
