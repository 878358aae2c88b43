/*
 * Room data access for the restaurant swimlane table, holding one insert adapter and one delete
 * adapter tied to the given database; each row pairs a type value with a data column.
 */
package restaurant.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import restaurant.entity.SwimlaneEntity

class RestaurantSwimlaneDao(private val __db: RoomDatabase) : SwimlaneDao {

    private val __insertAdapterOfSwimlaneEntity: EntityInsertAdapter<SwimlaneEntity> =
        object : EntityInsertAdapter<SwimlaneEntity>() {
            // OR REPLACE turns an insert that conflicts on a unique constraint, such as a repeated
            // type, into a replacement of the existing row.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_restaurant_swimlanes` (`type`,`data`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: SwimlaneEntity) {
                throw NullPointerException()
            }
        }

    private val __deleteAdapterOfSwimlaneEntity: EntityDeleteOrUpdateAdapter<SwimlaneEntity> =
        object : EntityDeleteOrUpdateAdapter<SwimlaneEntity>() {
            // The WHERE clause uses type alone, so any entity with a matching type removes that
            // row whatever its data value.
            override fun createQuery(): String =
                "DELETE FROM `tbl_restaurant_swimlanes` WHERE `type` = ?"

            override fun bind(statement: SQLiteStatement, entity: SwimlaneEntity) {
                throw NullPointerException()
            }
        }

    companion object {
        /**
         * An empty list means the database registers no converters on behalf of this DAO.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
