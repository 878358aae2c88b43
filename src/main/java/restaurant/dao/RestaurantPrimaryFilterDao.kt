/*
 * Room data access for the restaurant primary filter table, holding one insert adapter and one
 * delete adapter tied to the given database; rows are addressed by their term column, with the
 * content in data.
 */
package restaurant.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import restaurant.entity.PrimaryFilterEntity

class RestaurantPrimaryFilterDao(private val __db: RoomDatabase) : PrimaryFilterDao {

    private val __insertAdapterOfPrimaryFilterEntity: EntityInsertAdapter<PrimaryFilterEntity> =
        object : EntityInsertAdapter<PrimaryFilterEntity>() {
            // INSERT OR REPLACE handles a uniqueness conflict, for example the same term inserted
            // twice, by replacing the old row, so the insert succeeds rather than failing.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_restaurant_primary_filters` (`term`,`data`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: PrimaryFilterEntity) {
                throw NullPointerException()
            }
        }

    private val __deleteAdapterOfPrimaryFilterEntity: EntityDeleteOrUpdateAdapter<PrimaryFilterEntity> =
        object : EntityDeleteOrUpdateAdapter<PrimaryFilterEntity>() {
            // Rows are matched on term alone, so two entities with the same term but different
            // data delete the same row.
            override fun createQuery(): String =
                "DELETE FROM `tbl_restaurant_primary_filters` WHERE `term` = ?"

            override fun bind(statement: SQLiteStatement, entity: PrimaryFilterEntity) {
                throw NullPointerException()
            }
        }

    companion object {
        /**
         * An empty list reports that no type converters are needed for this DAO.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
