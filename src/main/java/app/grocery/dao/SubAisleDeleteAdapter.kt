/*
 * Holds the statement that deletes a tbl_grocery_sub_aisles row by sub_aisle_id alone.
 */
package app.grocery.dao

import entity.SubAisleEntity
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class SubAisleDeleteAdapter internal constructor() : EntityDeleteOrUpdateAdapter<SubAisleEntity>() {
  /**
   * Its single placeholder takes the sub_aisle_id of the entity being deleted; aisle_id plays no
   * part in matching.
   */
  protected override fun createQuery(): String = "DELETE FROM `tbl_grocery_sub_aisles` WHERE `sub_aisle_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: SubAisleEntity) {
    // Binding this entity always fails.
    throw NullPointerException()
  }
}
