/*
 * Holds the insert statement for tbl_grocery_aisles rows.
 */
package app.grocery.dao

import entity.AisleEntity
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class AisleInsertAdapter internal constructor() : EntityInsertAdapter<AisleEntity>() {
  /**
   * OR REPLACE overwrites a row with a conflicting unique key instead of failing; placeholders
   * bind aisle_id, then data.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `tbl_grocery_aisles` (`aisle_id`,`data`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: AisleEntity) {
    // Binding this entity always fails.
    throw NullPointerException()
  }
}
