/*
 * Builds the Room insert and delete adapters for tbl_grocery_landing_responses once in init,
 * around the RoomDatabase given to the constructor. Inserts write id, data, timestamp and ttl;
 * deletes match by id.
 */
package app.data.responsecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.model.base.GroceryLandingResponseEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class GroceryLandingResponseDaoImpl(
    __db: RoomDatabase,
) : GroceryLandingResponseDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfGroceryLandingResponseEntity: EntityInsertAdapter<GroceryLandingResponseEntity>

    private val __deleteAdapterOfGroceryLandingResponseEntity: EntityDeleteOrUpdateAdapter<GroceryLandingResponseEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfGroceryLandingResponseEntity = object :
                EntityInsertAdapter<GroceryLandingResponseEntity>() {
            // On a duplicate id the existing row is replaced, so the latest response saved for an
            // id wins.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_grocery_landing_responses` (`id`,`data`,`timestamp`,`ttl`) VALUES (?,?,?,?)"

            // Parameter indexes 1 to 4 follow the column order in the query above, so changing one
            // requires changing the other.
            protected override fun bind(statement: SQLiteStatement, entity: GroceryLandingResponseEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.data)
                // A null timestamp or ttl is stored as SQL NULL instead of a number.
                val _tmpTimestamp: Long? = entity.timestamp
                if (_tmpTimestamp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpTimestamp)
                }
                val _tmpTtl: Long? = entity.ttl
                if (_tmpTtl == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpTtl)
                }
            }
        }
        this.__deleteAdapterOfGroceryLandingResponseEntity = object :
                EntityDeleteOrUpdateAdapter<GroceryLandingResponseEntity>() {
            // Rows whose id equals the entity's id are removed; the remaining fields are ignored.
            protected override fun createQuery(): String =
                "DELETE FROM `tbl_grocery_landing_responses` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: GroceryLandingResponseEntity) {
                statement.bindText(1, entity.id)
            }
        }
    }

    public companion object {
        /**
         * Returns an empty list because the entity needs no type converters.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
