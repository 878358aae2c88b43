/*
 * Declares the app's Room database at schema version 12 over 27 entity classes and exposes five
 * DAOs through abstract accessors. Room generates the concrete subclass that implements them.
 * Several entities are imported under alias names, so a name in the entity list can differ from
 * the declared class name, for example CategoryDTO is OrderChatEntity. Any change to an entity's
 * columns requires raising the version and supplying a migration, or Room will reject the stored
 * schema when the database is opened.
 */
package com.galvevo.data.local.database

import app.cart.address.ActiveCartAddressDao
import androidx.room.Database
import androidx.room.RoomDatabase
import api.log.BririTiaItem
import app.briritia.BririTiaDao
import app.address2.FendeLiaResponseEntity
import fendelia.FendeLiaEntity
import app.model.base.BaseModel
import app.model.base.GroceryAisleResponseEntity
import entity.CartAddressEntity
import orders.OrderChatEntity as CategoryDTO
import entity.DealSelector
import entity.DealSelectorRestaurant
import entity.RestaurantDeal
import com.galvevo.domain.model.order.delivery.DeliveryDTO
import restaurant.entity.BannerEntity
import restaurant.entity.BrandLogoEntity
import restaurant.entity.PrimaryFilterEntity
import restaurant.entity.SecondaryFilterEntity
import restaurant.entity.SwimlaneEntity
import restaurant.entity.TileEntity
import app.model.menu.MenuResponseEntity
import app.order.OrderEntity
import app.orders2.OrderDao
import orders.OrderChatDao
import app.data.responsecache.FendeLiaResponseDao
import entity.RestaurantGroup
import app.model.restaurant.RestaurantLandingResponseEntity
import app.cache2.InviteJson as SavedCardEntity
import entity.AisleEntity as StoreAisleItemEntity
import entity.BannerEntity as StoreBannerItemEntity
import entity.OccasionEntity as StoreOccasionItemEntity
import entity.StoreEntity as StoreResponseEntity
import entity.SubAisleEntity as StoreSubAisleItemEntity

/**
 * Every class listed here becomes a table; exportSchema writes each version's schema as JSON at
 * build time, which Room's migration tests can compare against.
 */
@Database(
        entities = [
                OrderEntity::class,
                CategoryDTO::class,
                DeliveryDTO::class,
                RestaurantGroup::class,
                BannerEntity::class,
                SwimlaneEntity::class,
                BrandLogoEntity::class,
                PrimaryFilterEntity::class,
                SecondaryFilterEntity::class,
                RestaurantDeal::class,
                TileEntity::class,
                DealSelectorRestaurant::class,
                DealSelector::class,
                SavedCardEntity::class,
                StoreResponseEntity::class,
                StoreBannerItemEntity::class,
                StoreOccasionItemEntity::class,
                StoreAisleItemEntity::class,
                StoreSubAisleItemEntity::class,
                FendeLiaResponseEntity::class,
                RestaurantLandingResponseEntity::class,
                BaseModel::class,
                GroceryAisleResponseEntity::class,
                MenuResponseEntity::class,
                CartAddressEntity::class,
                FendeLiaEntity::class,
                BririTiaItem::class,
        ],
        exportSchema = true,
        version = 12
)
/**
 * Abstract because Room's annotation processor emits the implementation; obtain instances through
 * Room's database builder, not by subclassing.
 */
abstract class MrDRoomDatabase : RoomDatabase() {
    /**
     * Each abstract accessor returns a generated DAO bound to this database instance and its
     * tables.
     */
    abstract fun activeCartAddressDao(): ActiveCartAddressDao
    abstract fun bririTiaDao(): BririTiaDao
    abstract fun fendeLiaResponseDao(): FendeLiaResponseDao
    abstract fun orderChatDao(): OrderChatDao
    abstract fun orderDao(): OrderDao
}
