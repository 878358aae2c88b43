package currency

/**
 * Currency codes sent with analytics events; toString() gives the ISO code, e.g. "ZAR".
 */
enum class CurrencyCode {
    ZAR
}
