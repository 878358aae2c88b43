/*
 * Room data access for the restaurant secondary filter table, built the same way as the primary
 * filter DAO but pointed at its own table: one insert adapter and one delete adapter, keyed by
 * term.
 */
package restaurant.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import restaurant.entity.SecondaryFilterEntity

class RestaurantSecondaryFilterDao(private val __db: RoomDatabase) : SecondaryFilterDao {

    private val __insertAdapterOfSecondaryFilterEntity: EntityInsertAdapter<SecondaryFilterEntity> =
        object : EntityInsertAdapter<SecondaryFilterEntity>() {
            // When a new row clashes with an existing one on a unique constraint such as term, OR
            // REPLACE drops the old row and keeps the new one rather than raising a constraint
            // error.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_restaurant_secondary_filters` (`term`,`data`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: SecondaryFilterEntity) {
                throw NullPointerException()
            }
        }

    private val __deleteAdapterOfSecondaryFilterEntity: EntityDeleteOrUpdateAdapter<SecondaryFilterEntity> =
        object : EntityDeleteOrUpdateAdapter<SecondaryFilterEntity>() {
            // The delete compares term only, so the entity's data value does not affect which row
            // is removed.
            override fun createQuery(): String =
                "DELETE FROM `tbl_restaurant_secondary_filters` WHERE `term` = ?"

            override fun bind(statement: SQLiteStatement, entity: SecondaryFilterEntity) {
                throw NullPointerException()
            }
        }

    companion object {
        /**
         * Declares that this DAO depends on no type converters.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
