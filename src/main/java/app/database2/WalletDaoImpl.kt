/*
 * Holds the database and an insert-or-replace adapter for wallet_table, which writes one row from
 * an id and a walletData text.
 */
package app.database2

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.cache2.WalletEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal class WalletDaoImpl(
  __db: RoomDatabase,
) : WalletDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfWalletEntity: EntityInsertAdapter<WalletEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfWalletEntity = object : EntityInsertAdapter<WalletEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `wallet_table` (`id`,`walletData`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WalletEntity) {
        // The id goes through toLong because bindLong is the statement's integer setter.
        // walletData is bound as text as it stands.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.walletData)
      }
    }
  }

  public companion object {
    /**
     * No converters are listed because both columns map to plain SQLite types.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
