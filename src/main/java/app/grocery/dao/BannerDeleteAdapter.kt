/*
 * Holds the statement that deletes a tbl_grocery_banners row by banner_id.
 */
package app.grocery.dao

import entity.BannerEntity
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class BannerDeleteAdapter internal constructor() : EntityDeleteOrUpdateAdapter<BannerEntity>() {
  /**
   * Its single placeholder takes the banner_id of the entity being deleted.
   */
  protected override fun createQuery(): String = "DELETE FROM `tbl_grocery_banners` WHERE `banner_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: BannerEntity) {
    // Binding this entity always fails.
    throw NullPointerException()
  }
}
