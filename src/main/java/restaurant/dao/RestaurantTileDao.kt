/*
 * Room data access for the restaurant tile table, holding one insert adapter and one delete
 * adapter tied to the given database; rows pair a sort value with a data column.
 */
package restaurant.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import restaurant.entity.TileEntity

class RestaurantTileDao(private val __db: RoomDatabase) : TileDao {

    private val __insertAdapterOfTileEntity: EntityInsertAdapter<TileEntity> =
        object : EntityInsertAdapter<TileEntity>() {
            // If an inserted row conflicts on a unique constraint, such as an existing sort value,
            // OR REPLACE swaps in the new row rather than failing the insert.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_restaurant_tiles` (`sort`,`data`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: TileEntity) {
                throw NullPointerException()
            }
        }

    private val __deleteAdapterOfTileEntity: EntityDeleteOrUpdateAdapter<TileEntity> =
        object : EntityDeleteOrUpdateAdapter<TileEntity>() {
            // Deletion matches on the sort column alone, so the entity's data value is not
            // compared.
            override fun createQuery(): String =
                "DELETE FROM `tbl_restaurant_tiles` WHERE `sort` = ?"

            override fun bind(statement: SQLiteStatement, entity: TileEntity) {
                throw NullPointerException()
            }
        }

    companion object {
        /**
         * Returns an empty list because this DAO requires no type converters.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
