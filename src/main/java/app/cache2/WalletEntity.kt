package app.cache2

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The cached wallet, stored as JSON in [walletData].
 */
@Entity(tableName = "wallet_table")
data class WalletEntity(
        @PrimaryKey
        val id: Int,
        val walletData: String
)
