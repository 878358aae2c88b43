/*
 * Supplies Room's insert and delete statements for tbl_restaurant_landing_responses, prepared in
 * init for the given RoomDatabase. The insert writes a whole row and replaces any row with the
 * same id; the delete matches only on id.
 */
package app.data.responsecache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.model.restaurant.RestaurantLandingResponseEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class RestaurantLandingResponseDaoImpl(
    __db: RoomDatabase,
) : RestaurantLandingResponseDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfRestaurantLandingResponseEntity: EntityInsertAdapter<RestaurantLandingResponseEntity>

    private val __deleteAdapterOfRestaurantLandingResponseEntity: EntityDeleteOrUpdateAdapter<RestaurantLandingResponseEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfRestaurantLandingResponseEntity = object :
                EntityInsertAdapter<RestaurantLandingResponseEntity>() {
            // INSERT OR REPLACE gives overwrite semantics: saving id "x" twice leaves one row
            // holding the second data.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `tbl_restaurant_landing_responses` (`id`,`data`,`timestamp`,`ttl`) VALUES (?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: RestaurantLandingResponseEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.data)
                // A null value stays NULL rather than becoming 0, so a missing timestamp or ttl
                // can be told apart from zero.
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
        this.__deleteAdapterOfRestaurantLandingResponseEntity = object :
                EntityDeleteOrUpdateAdapter<RestaurantLandingResponseEntity>() {
            // Parameter 1 is the entity id; no other field affects the match.
            protected override fun createQuery(): String =
                "DELETE FROM `tbl_restaurant_landing_responses` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: RestaurantLandingResponseEntity) {
                statement.bindText(1, entity.id)
            }
        }
    }

    public companion object {
        /**
         * Empty because all four columns are plain text or integer types.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
