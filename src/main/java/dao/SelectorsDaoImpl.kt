/*
 * Holds Room's insert, delete and update statement adapters for tbl_restaurant_deals_selectors,
 * where delete and update find rows by filtering_type rather than by an id.
 */
package dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import entity.DealSelector
import kotlin.reflect.KClass

public class SelectorsDaoImpl(
    __db: RoomDatabase,
) : SelectorsDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Only the three listed columns are written. INSERT OR REPLACE removes any existing row that
   * clashes on a unique constraint before inserting the new one.
   */
  private val __insertAdapterOfDealSelector: EntityInsertAdapter<DealSelector> = object :
      EntityInsertAdapter<DealSelector>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tbl_restaurant_deals_selectors` (`filtering_type`,`sort`,`data`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DealSelector) {
      statement.bindLong(1, entity.filteringType.toLong())
      statement.bindLong(2, entity.sort.toLong())
      statement.bindText(3, entity.data)
    }
  }

  private val __deleteAdapterOfDealSelector: EntityDeleteOrUpdateAdapter<DealSelector> = object :
      EntityDeleteOrUpdateAdapter<DealSelector>() {
    protected override fun createQuery(): String =
        "DELETE FROM `tbl_restaurant_deals_selectors` WHERE `filtering_type` = ?"

    // Only filtering_type is bound, so every row holding that value is deleted.
    protected override fun bind(statement: SQLiteStatement, entity: DealSelector) {
      statement.bindLong(1, entity.filteringType.toLong())
    }
  }

  private val __updateAdapterOfDealSelector: EntityDeleteOrUpdateAdapter<DealSelector> = object :
      EntityDeleteOrUpdateAdapter<DealSelector>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `tbl_restaurant_deals_selectors` SET `filtering_type` = ?,`sort` = ?,`data` = ? WHERE `filtering_type` = ?"

    // Position 4 repeats filtering_type for the WHERE clause, so the row is updated in place and
    // keeps its filtering_type. If no row matches, nothing changes.
    protected override fun bind(statement: SQLiteStatement, entity: DealSelector) {
      statement.bindLong(1, entity.filteringType.toLong())
      statement.bindLong(2, entity.sort.toLong())
      statement.bindText(3, entity.data)
      statement.bindLong(4, entity.filteringType.toLong())
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = listOf()
  }
}
