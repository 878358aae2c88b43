/*
 * Declares the DataStore backed by the .pb file, serialized through EncryptedDataSerializer. That
 * serializer is built once around an AesPayloadDecryptor with KeysetProvider as cipherProvider and
 * CryptoConfig as logger.
 */
package app.util2

import android.content.Context
import androidx.datastore.dataStore
import app.crypto.impl.AesPayloadDecryptor
import app.crypto.impl.CryptoConfig
import app.crypto.impl.KeysetProvider
import app.datastore.EncryptedDataSerializer

val Context.encryptedDataStore by dataStore(
    fileName = MR_D_SECURE_DATA_STORE_NAME,
    serializer = EncryptedDataSerializer(
        AesPayloadDecryptor(
            cipherProvider = KeysetProvider(),
            logger = CryptoConfig()
        )
    )
)
