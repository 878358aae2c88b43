/*
 * Holds the insert statement for tbl_grocery_sub_aisles rows.
 */
package app.grocery.dao

import entity.SubAisleEntity
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class SubAisleInsertAdapter internal constructor() : EntityInsertAdapter<SubAisleEntity>() {
  /**
   * OR REPLACE overwrites a row with a conflicting unique key instead of failing; the three
   * placeholders bind sub_aisle_id, aisle_id, then data.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `tbl_grocery_sub_aisles` (`sub_aisle_id`,`aisle_id`,`data`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: SubAisleEntity) {
    // Binding this entity always fails.
    throw NullPointerException()
  }
}
