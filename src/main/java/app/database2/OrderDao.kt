package app.database2

import androidx.room.Dao

/**
 * Access to the cached orders (orders_table). Rows are written through the generated insert adapters only.
 */
@Dao
interface OrderDao
