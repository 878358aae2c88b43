package app.cacheconfig

/**
 * Encrypts the local cache database with SQLCipher under the given password and license key.
 */
data class SqlCipherConfig(
    val password: String,
    val licenseKey: String
)
