/*
 * Holds the statement that deletes a tbl_grocery_stores row by store_id.
 */
package app.grocery.dao

import entity.StoreEntity
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class StoreDeleteAdapter internal constructor() : EntityDeleteOrUpdateAdapter<StoreEntity>() {
  /**
   * Its single placeholder takes the store_id of the entity being deleted.
   */
  protected override fun createQuery(): String = "DELETE FROM `tbl_grocery_stores` WHERE `store_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: StoreEntity) {
    // Binding this entity always fails.
    throw NullPointerException()
  }
}
