package app.cache2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The user's wallet in the legacy cache database, keyed by wallet id, with the wallet JSON in
 * [walletData].
 */
@Entity(tableName = "wallet_table")
data class WalletEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "walletData")
    val walletData: String
)
