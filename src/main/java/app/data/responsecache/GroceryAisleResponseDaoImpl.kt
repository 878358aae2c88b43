/*
 * Holds Room adapters for tbl_grocery_aisle_responses: one writes a full row with INSERT OR
 * REPLACE, the other deletes by id. Both adapters are built once in init from the RoomDatabase
 * passed in.
 */
package app.data.responsecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.model.base.GroceryAisleResponseEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class GroceryAisleResponseDaoImpl(
    __db: RoomDatabase,
) : GroceryAisleResponseDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfGroceryAisleResponseEntity: EntityInsertAdapter<GroceryAisleResponseEntity>

    private val __deleteAdapterOfGroceryAisleResponseEntity: EntityDeleteOrUpdateAdapter<GroceryAisleResponseEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfGroceryAisleResponseEntity = object :
                EntityInsertAdapter<GroceryAisleResponseEntity>() {
            // Replace semantics mean an entity whose id already exists overwrites the stored data,
            // timestamp and ttl.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_grocery_aisle_responses` (`id`,`data`,`timestamp`,`ttl`) VALUES (?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: GroceryAisleResponseEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.data)
                // timestamp and ttl may be null and then go in as SQL NULL; id and data are always
                // bound as text.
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
        this.__deleteAdapterOfGroceryAisleResponseEntity = object :
                EntityDeleteOrUpdateAdapter<GroceryAisleResponseEntity>() {
            // Only the id is bound, so the entity's other fields play no part in which row is
            // removed.
            protected override fun createQuery(): String =
                "DELETE FROM `tbl_grocery_aisle_responses` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: GroceryAisleResponseEntity) {
                statement.bindText(1, entity.id)
            }
        }
    }

    public companion object {
        /**
         * Returns an empty list because every column maps to text or integer without a converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
