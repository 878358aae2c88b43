/*
 * Holds the insert statement for tbl_grocery_banners rows.
 */
package app.grocery.dao

import entity.BannerEntity
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class BannerInsertAdapter internal constructor() : EntityInsertAdapter<BannerEntity>() {
  /**
   * OR REPLACE overwrites a row with a conflicting unique key instead of failing; placeholders
   * bind banner_id, then data.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `tbl_grocery_banners` (`banner_id`,`data`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: BannerEntity) {
    // Binding this entity always fails.
    throw NullPointerException()
  }
}
