/*
 * Declares the app's Room database over nine entity tables and hands out one process-wide
 * instance, built lazily from the application context with a destructive fallback when the version
 * changes.
 */
package com.galvevo.food.core.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.cache2.FriendsEntity
import app.cache2.GroceryResponseEntity as GroceryCacheEntry
import app.cache2.InviteJson
import app.order.OrderEntity as Order
import app.cache2.Restaurant
import app.cache2.V3CacheEntry
import app.cache2.WalletEntity
import app.database2.CartAddressDao
import app.database2.FendeLiaDao
import app.database2.GroceryResponseDao
import app.database2.InviteDao
import app.database2.ResponseDao
import app.database2.RestaurantDao
import com.galvevo.food.MrDApp
import fendelia.FendeLiaEntity
import entity.CartAddressEntity

/**
 * Raising the version without adding a Migration makes the destructive fallback below drop and
 * recreate every table, so all cached rows are lost.
 */
@Database(
    entities = [
        Restaurant::class,
        WalletEntity::class,
        FriendsEntity::class,
        InviteJson::class,
        Order::class,
        V3CacheEntry::class,
        GroceryCacheEntry::class,
        CartAddressEntity::class,
        FendeLiaEntity::class
    ],
    version = 9,
    exportSchema = false
)
abstract class MrdRoomDatabase : RoomDatabase() {
    abstract fun getFriendsDao(): InviteDao
    abstract fun getInvitesDao(): ResponseDao

    abstract fun getSettingsDao(): GroceryResponseDao
    abstract fun getCacheDao(): CartAddressDao

    abstract fun getActiveCartDao(): FendeLiaDao

    abstract fun restaurantDao(): RestaurantDao
    companion object {
        /**
         * Volatile makes a write to INSTANCE by one thread visible to the first, unlocked null
         * check in getDatabase on other threads.
         */
        @Volatile
        private var INSTANCE: MrdRoomDatabase? = null

        // Returns the shared database, building it on first use.
        fun getDatabase(): MrdRoomDatabase {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a database.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    MrDApp.getInstance(),
                    MrdRoomDatabase::class.java,
                    "app_database"
                ).fallbackToDestructiveMigration()
                    .build()

                INSTANCE = instance
                instance
            }
        }
    }
}
