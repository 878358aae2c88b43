/*
 * Holds the insert statement for tbl_grocery_occasions rows.
 */
package app.grocery.dao

import entity.OccasionEntity
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class OccasionInsertAdapter internal constructor() : EntityInsertAdapter<OccasionEntity>() {
  /**
   * OR REPLACE overwrites a row with a conflicting unique key instead of failing; placeholders
   * bind occasion_id, then data.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `tbl_grocery_occasions` (`occasion_id`,`data`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: OccasionEntity) {
    // Binding this entity always fails.
    throw NullPointerException()
  }
}
