/*
 * Holds the insert statement for tbl_grocery_stores rows.
 */
package app.grocery.dao

import entity.StoreEntity
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class StoreInsertAdapter internal constructor() : EntityInsertAdapter<StoreEntity>() {
  /**
   * OR REPLACE overwrites a row with a conflicting unique key instead of failing; placeholders
   * bind store_id, then data.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `tbl_grocery_stores` (`store_id`,`data`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: StoreEntity) {
    // Binding this entity always fails.
    throw NullPointerException()
  }
}
