/*
 * Holds the statement that deletes a tbl_grocery_aisles row by aisle_id.
 */
package app.grocery.dao

import entity.AisleEntity
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class AisleDeleteAdapter internal constructor() : EntityDeleteOrUpdateAdapter<AisleEntity>() {
  /**
   * Its single placeholder takes the aisle_id of the entity being deleted.
   */
  protected override fun createQuery(): String = "DELETE FROM `tbl_grocery_aisles` WHERE `aisle_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: AisleEntity) {
    // Binding this entity always fails.
    throw NullPointerException()
  }
}
