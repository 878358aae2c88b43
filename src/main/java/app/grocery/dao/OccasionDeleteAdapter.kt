/*
 * Holds the statement that deletes a tbl_grocery_occasions row by occasion_id.
 */
package app.grocery.dao

import entity.OccasionEntity
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class OccasionDeleteAdapter internal constructor() : EntityDeleteOrUpdateAdapter<OccasionEntity>() {
  /**
   * Its single placeholder takes the occasion_id of the entity being deleted.
   */
  protected override fun createQuery(): String = "DELETE FROM `tbl_grocery_occasions` WHERE `occasion_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: OccasionEntity) {
    // Binding this entity always fails.
    throw NullPointerException()
  }
}
