/*
 * Implements the app's Room database: it defines the SQLite schema for order, chat, restaurant,
 * deal, grocery, invite, response-cache, address and BririTia tables, checks an existing file
 * against that schema, and hands out DAO objects bound to this database. Room drives it through
 * the delegate from createOpenDelegate: createAllTables builds a new file, onOpen turns on foreign
 * keys and starts invalidation tracking, and onValidateSchema compares every table it creates with
 * what is on disk. The same table names appear in clearAllTables, createAllTables, dropAllTables,
 * onValidateSchema and createInvalidationTracker, so a table added or renamed must be changed in
 * all five places. DAOs are created lazily, at most once each, and receive this database as their
 * only constructor argument.
 */
package com.galvevo.data.local.database

import app.briritia.BririTiaDao
import app.briritia.BririTiaDaoImpl
import app.cart.address.ActiveCartAddressDao
import app.cart.address.ActiveCartAddressDao2
import app.data.responsecache.FendeLiaResponseDao
import app.data.responsecache.FendeLiaResponseDaoImpl
import app.data.responsecache.GroceryAisleResponseDao
import app.data.responsecache.GroceryAisleResponseDaoImpl
import app.data.responsecache.GroceryLandingResponseDao
import app.data.responsecache.GroceryLandingResponseDaoImpl
import app.data.responsecache.MenuResponseDao
import app.data.responsecache.MenuResponseDaoImpl
import app.data.responsecache.RestaurantLandingResponseDao
import app.data.responsecache.RestaurantLandingResponseDaoImpl
import app.grocery.dao.AisleDao
import app.grocery.dao.AisleQuery
import app.grocery.dao.BannerDao
import app.grocery.dao.BannerQuery
import app.grocery.dao.OccasionDao
import app.grocery.dao.OccasionQuery
import app.grocery.dao.StoreDao
import app.grocery.dao.StoreQuery
import app.grocery.dao.SubAisleDao
import app.grocery.dao.SubAisleQuery
import app.invites.db.InviteBaseDao
import app.invites.db.InviteDao
import orders.OrderChatDao
import orders.OrderChatDaoImpl
import app.orders2.OrderDao
import app.orders2.OrderDaoImpl
import app.database2.RestaurantDao
import app.restaurant.db.RestaurantDaoImpl
import dao.RestaurantDealsDao
import dao.RestaurantDealsDaoImpl
import dao.SelectorsDao
import dao.SelectorsDaoImpl
import dao.SelectorsWithRestaurantsDao
import dao.SelectorsWithRestaurantsDaoImpl
import app.database2.FendeLiaDao as FendeLiaBaseDao
import app.database2.FendeLiaDaoImpl
import restaurant.dao.BrandLogoDao
import restaurant.dao.PrimaryFilterDao
import restaurant.dao.RestaurantBannerDao
import restaurant.dao.RestaurantBrandLogoDao
import restaurant.dao.RestaurantPrimaryFilterDao
import restaurant.dao.RestaurantSecondaryFilterDao
import restaurant.dao.RestaurantSwimlaneDao
import restaurant.dao.RestaurantTileDao
import restaurant.dao.SecondaryFilterDao
import restaurant.dao.SwimlaneDao
import restaurant.dao.TileDao
import restaurant.group.dao.RestaurantGroupDao
import restaurant.group.dao.RestaurantGroupDaoImpl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Concrete database behind MrDRoomDatabase; its overrides fix the schema version, the table set,
 * the DAO types returned and the converters each DAO needs. Every DAO holder below is a Kotlin
 * lazy, whose default synchronized mode yields exactly one DAO object per database instance even
 * when two threads read it for the first time together.
 */
public class MrDRoomDatabase_Impl() : MrDRoomDatabase() {
    /**
     * Built on the first read of value; the DAO is given this database, so its queries use the
     * same connections and the same invalidation tracker as every other DAO here. orderChatDao()
     * is the accessor that reads this holder.
     */
    private val _orderChatDao: Lazy<OrderChatDaoImpl> = lazy { OrderChatDaoImpl(this) }

    /**
     * Read by orderDao(); like the other holders it stays unbuilt until that first call.
     */
    private val _orderDao: Lazy<OrderDaoImpl> = lazy { OrderDaoImpl(this) }

    /**
     * Held as the implementation type; the converter map registers its converters under the
     * RestaurantDao base type, which comes from a different package than this implementation.
     */
    private val _restaurantDao: Lazy<RestaurantDaoImpl> = lazy { RestaurantDaoImpl(this) }

    /**
     * Its converters are keyed under RestaurantGroupDao in getRequiredTypeConverterClasses.
     */
    private val _restaurantGroupDao: Lazy<RestaurantGroupDaoImpl> = lazy { RestaurantGroupDaoImpl(this) }

    /**
     * The restaurant landing DAOs from restaurant.dao are concrete classes whose names carry no
     * Impl suffix; each is paired in the converter map with a shorter base type such as BannerDao,
     * SwimlaneDao, BrandLogoDao, PrimaryFilterDao, SecondaryFilterDao or TileDao.
     */
    private val _restaurantBannerDao: Lazy<RestaurantBannerDao> = lazy { RestaurantBannerDao(this) }

    private val _restaurantSwimlaneDao: Lazy<RestaurantSwimlaneDao> = lazy { RestaurantSwimlaneDao(this) }

    private val _restaurantBrandLogoDao: Lazy<RestaurantBrandLogoDao> = lazy { RestaurantBrandLogoDao(this) }

    /**
     * Primary and secondary filter DAOs are separate objects even though their tables share one
     * shape; each has its own converter entry.
     */
    private val _restaurantPrimaryFilterDao: Lazy<RestaurantPrimaryFilterDao> = lazy {
            RestaurantPrimaryFilterDao(this) }

    private val _restaurantSecondaryFilterDao: Lazy<RestaurantSecondaryFilterDao> = lazy {
            RestaurantSecondaryFilterDao(this) }

    private val _restaurantTileDao: Lazy<RestaurantTileDao> = lazy { RestaurantTileDao(this) }

    /**
     * The three deal-related holders are keyed in the converter map by RestaurantDealsDao,
     * SelectorsDao and SelectorsWithRestaurantsDao from the dao package.
     */
    private val _restaurantDealsDao: Lazy<RestaurantDealsDaoImpl> = lazy { RestaurantDealsDaoImpl(this) }

    private val _selectorsDao: Lazy<SelectorsDaoImpl> = lazy { SelectorsDaoImpl(this) }

    private val _selectorsWithRestaurantsDao: Lazy<SelectorsWithRestaurantsDaoImpl> = lazy {
            SelectorsWithRestaurantsDaoImpl(this) }

    /**
     * Grocery DAOs are built from classes named with a Dao suffix but are registered for
     * converters under matching Query types, so StoreDao here pairs with StoreQuery there.
     */
    private val _storeDao: Lazy<StoreDao> = lazy { StoreDao(this) }

    /**
     * This BannerDao is the grocery class from app.grocery.dao; because it takes the simple name,
     * the restaurant banner base type must be written fully qualified in the converter map.
     */
    private val _bannerDao: Lazy<BannerDao> = lazy { BannerDao(this) }

    private val _occasionDao: Lazy<OccasionDao> = lazy { OccasionDao(this) }

    private val _aisleDao: Lazy<AisleDao> = lazy { AisleDao(this) }

    private val _subAisleDao: Lazy<SubAisleDao> = lazy { SubAisleDao(this) }

    /**
     * Holder for the FendeLia response cache DAO; fendeLiaResponseDao() exposes it typed as the
     * FendeLiaResponseDao interface, which is also its key in the converter map.
     */
    private val _fendeLiaResponseDaoImpl: Lazy<FendeLiaResponseDaoImpl> = lazy {
            FendeLiaResponseDaoImpl(this) }

    private val _restaurantLandingResponseDaoImpl: Lazy<RestaurantLandingResponseDaoImpl> = lazy {
            RestaurantLandingResponseDaoImpl(this) }

    /**
     * Grocery landing and grocery aisle response DAOs each have their own holder and converter
     * entry, keyed by their respective base interfaces.
     */
    private val _groceryLandingResponseDaoImpl: Lazy<GroceryLandingResponseDaoImpl> = lazy {
            GroceryLandingResponseDaoImpl(this) }

    private val _groceryAisleResponseDaoImpl: Lazy<GroceryAisleResponseDaoImpl> = lazy {
            GroceryAisleResponseDaoImpl(this) }

    private val _menuResponseDaoImpl: Lazy<MenuResponseDaoImpl> = lazy { MenuResponseDaoImpl(this) }

    /**
     * InviteDao is the implementation held here; its converters are registered under
     * InviteBaseDao.
     */
    private val _inviteDao: Lazy<InviteDao> = lazy { InviteDao(this) }

    /**
     * The implementation class is ActiveCartAddressDao2, but activeCartAddressDao() returns it
     * typed as ActiveCartAddressDao, so callers only see the base type.
     */
    private val _activeCartAddressDao: Lazy<ActiveCartAddressDao2> = lazy { ActiveCartAddressDao2(this)
            }

    /**
     * FendeLiaDaoImpl implements the type imported under the alias FendeLiaBaseDao, which is the
     * key used for its converters.
     */
    private val _fendeLiaDao: Lazy<FendeLiaDaoImpl> = lazy { FendeLiaDaoImpl(this) }

    /**
     * Holder for the BririTia DAO, read through bririTiaDao(); its table keeps a BLOB key, a url,
     * timing values, a code and optional body and curl text.
     */
    private val _bririTiaDaoImpl: Lazy<BririTiaDaoImpl> = lazy { BririTiaDaoImpl(this)
            }

    /**
     * Deletes every row from the listed tables while keeping the schema. With true as the first
     * argument the base class defers foreign key checks until the clearing transaction commits, so
     * the order of names need not follow the reference from tbl_grocery_sub_aisles to
     * tbl_grocery_aisles; by commit both are empty.
     */
    public override fun clearAllTables() {
        // Names must match the CREATE TABLE names exactly, including the mixed-case BririTia; a
        // table left out of this list keeps its rows after clearAllTables, and room_master_table
        // is deliberately absent so its hash row survives.
        super.performClear(true, "tbl_orders", "order_chat_table", "tbl_restaurants",
                "tbl_restaurant_groups", "tbl_restaurant_banners", "tbl_restaurant_swimlanes",
                "tbl_restaurant_brand_logos", "tbl_restaurant_primary_filters",
                "tbl_restaurant_secondary_filters", "tbl_restaurant_deals", "tbl_restaurant_tiles",
                "tbl_restaurant_deals_selectors", "tbl_restaurant_deals_selectors_with_restaurants",
                "invites_table", "tbl_grocery_stores", "tbl_grocery_banners",
                "tbl_grocery_occasions", "tbl_grocery_sub_aisles", "tbl_grocery_aisles",
                "tbl_auto_address_responses", "tbl_restaurant_landing_responses",
                "tbl_grocery_landing_responses", "tbl_grocery_aisle_responses",
                "tbl_menu_responses", "active_cart_address_table", "auto_address_table",
                "BririTia")
    }

    /**
     * Builds the object Room uses to create, open, migrate and verify the file. Room compares the
     * version and identity hash given below with what the file stores to choose between creating
     * the schema, migrating it or simply opening it.
     */
    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // 12 is the schema version; the first string is the identity hash that createAllTables
        // also writes into room_master_table, and the second is the legacy identity hash Room also
        // accepts when matching. Both must stay in step with the schema text in this delegate.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(12,
                "0e78c05819a20c04f6124e4d4dec4afc", "a670df6c1549ec51c0a1c3a438db8f44") {
            // Room calls this for a brand-new file and after dropAllTables when it rebuilds the
            // schema; IF NOT EXISTS makes a repeat run harmless. tbl_grocery_aisles is created
            // before tbl_grocery_sub_aisles, whose foreign key refers to it.
            public override fun createAllTables(connection: SQLiteConnection) {
                // Orders keep their payload as TEXT in data; orderRatingDismissed is the only
                // nullable column, which is why onValidateSchema marks it notNull false while
                // every other tbl_orders column is true.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_orders` (`id` INTEGER NOT NULL, `data` TEXT NOT NULL, `type` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `orderRatingDismissed` INTEGER, PRIMARY KEY(`id`))")
                // AUTOINCREMENT on id means SQLite never reuses the id of a deleted row; the
                // validation map records only INTEGER, not null and key position 1 for it, so that
                // keyword is not part of the schema comparison.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `order_chat_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` TEXT NOT NULL, `data` TEXT NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurants` (`restaurant_id` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`restaurant_id`))")
                // Indexes restaurant_id; onValidateSchema expects this index by this exact name,
                // non-unique and ascending, so removing or renaming it here without changing the
                // matching TableInfo.Index makes new files fail validation.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_tbl_restaurants_restaurant_id` ON `tbl_restaurants` (`restaurant_id`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_groups` (`restaurant_group_id` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`restaurant_group_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_banners` (`banner_id` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`banner_id`))")
                // Swimlanes are keyed by their type text, so two swimlanes with the same type
                // cannot both be stored.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_swimlanes` (`type` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`type`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_brand_logos` (`group_id` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`group_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_primary_filters` (`term` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`term`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_secondary_filters` (`term` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`term`))")
                // Deals get an autoincrement id, so many rows may share filtering_type and sort;
                // the selectors table below, by contrast, allows only one row per filtering_type.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_deals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filtering_type` TEXT NOT NULL, `sort` INTEGER NOT NULL, `data` TEXT NOT NULL)")
                // Tiles are keyed by sort, so the sort value itself must be unique across all
                // tiles.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_tiles` (`sort` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`sort`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_deals_selectors` (`filtering_type` TEXT NOT NULL, `sort` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`filtering_type`))")
                // Link table with a composite key: one filtering_type may appear with many
                // restaurant_id values, but each pair at most once. It declares no foreign keys,
                // so SQLite does not check these values against tbl_restaurants or
                // tbl_restaurant_deals_selectors.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_deals_selectors_with_restaurants` (`filtering_type` TEXT NOT NULL, `restaurant_id` INTEGER NOT NULL, PRIMARY KEY(`filtering_type`, `restaurant_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `invites_table` (`id` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // Grocery stores, banners and occasions use TEXT ids, while aisles and sub aisles
                // use INTEGER ids.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_grocery_stores` (`store_id` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`store_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_grocery_banners` (`banner_id` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`banner_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_grocery_occasions` (`occasion_id` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`occasion_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_grocery_aisles` (`aisle_id` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`aisle_id`))")
                // The only foreign key in the schema: aisle_id must name an existing
                // tbl_grocery_aisles row. NO ACTION on update and delete means that, once onOpen
                // enables foreign keys, inserting an unknown aisle_id or changing or deleting a
                // referenced aisle fails instead of cascading.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_grocery_sub_aisles` (`sub_aisle_id` INTEGER NOT NULL, `aisle_id` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`sub_aisle_id`), FOREIGN KEY(`aisle_id`) REFERENCES `tbl_grocery_aisles`(`aisle_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
                // The five response-cache tables share one layout: a TEXT id key, the cached data,
                // and nullable timestamp and ttl integers, so a cached row may carry no time or
                // lifetime at all.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_auto_address_responses` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `timestamp` INTEGER, `ttl` INTEGER, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_restaurant_landing_responses` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `timestamp` INTEGER, `ttl` INTEGER, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_grocery_landing_responses` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `timestamp` INTEGER, `ttl` INTEGER, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_grocery_aisle_responses` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `timestamp` INTEGER, `ttl` INTEGER, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_menu_responses` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `timestamp` INTEGER, `ttl` INTEGER, PRIMARY KEY(`id`))")
                // The address is stored as JSON text next to cart_type; unlike the cache tables,
                // timestamp here is NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `active_cart_address_table` (`id` TEXT NOT NULL, `address_json` TEXT NOT NULL, `cart_type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Same shape as active_cart_address_table without cart_type; onValidateSchema
                // tracks it through variables named FendeLia.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `auto_address_table` (`id` TEXT NOT NULL, `address_json` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // The only table with a BLOB primary key and the only mixed-case table name; body
                // and curl may be null, while url, timeStamp, responseTime and code are required.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `BririTia` (`id` BLOB NOT NULL, `url` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `responseTime` INTEGER NOT NULL, `code` INTEGER NOT NULL, `body` TEXT, `curl` TEXT, PRIMARY KEY(`id`))")
                // Room's bookkeeping table; it is left out of clearAllTables, dropAllTables and
                // the invalidation tracker, so its single row outlives a clear.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Writes the same identity hash passed to the delegate constructor into the row
                // with id 42; OR REPLACE makes a second run overwrite that row instead of failing
                // on the primary key. Room reads this row on later opens to decide whether the
                // file matches this schema.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e78c05819a20c04f6124e4d4dec4afc')")
            }

            // Drops every table createAllTables makes except room_master_table; Room calls it when
            // it discards and rebuilds the schema. IF EXISTS keeps it from failing on a file that
            // lacks some of these tables.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `tbl_orders`")
                connection.execSQL("DROP TABLE IF EXISTS `order_chat_table`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurants`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_groups`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_banners`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_swimlanes`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_brand_logos`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_primary_filters`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_secondary_filters`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_deals`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_tiles`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_deals_selectors`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_deals_selectors_with_restaurants`")
                connection.execSQL("DROP TABLE IF EXISTS `invites_table`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_grocery_stores`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_grocery_banners`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_grocery_occasions`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_grocery_aisles`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_grocery_sub_aisles`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_auto_address_responses`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_restaurant_landing_responses`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_grocery_landing_responses`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_grocery_aisle_responses`")
                connection.execSQL("DROP TABLE IF EXISTS `tbl_menu_responses`")
                connection.execSQL("DROP TABLE IF EXISTS `active_cart_address_table`")
                connection.execSQL("DROP TABLE IF EXISTS `auto_address_table`")
                connection.execSQL("DROP TABLE IF EXISTS `BririTia`")
            }

            // No extra work after creation; all setup is done in createAllTables and onOpen.
            public override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs on each open, whether the file was just created, migrated or already current.
            public override fun onOpen(connection: SQLiteConnection) {
                connection.execSQL("PRAGMA foreign_keys = ON")
                // Prepares change tracking on this connection for the tables named in
                // createInvalidationTracker, so observers of those tables can be notified after
                // writes; it must run after the tables exist.
                internalInitInvalidationTracker(connection)
            }

            // Removes full-text-search sync triggers before migrations run so they cannot fire on
            // half-migrated tables; createAllTables makes no FTS tables, so a file built by it has
            // none to remove.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            // No work is needed after migrations; onValidateSchema then checks the result.
            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Compares each expected table with the one on disk, in creation order, and returns at
            // the first mismatch, so the message names only one table even when several differ.
            // Room runs this check after migrations, and a false result stops the database from
            // opening with the message attached.
            public override fun onValidateSchema(connection: SQLiteConnection):
                    RoomOpenDelegate.ValidationResult {
                // Each Column takes name, SQL type, notNull, primary key position (0 when outside
                // the key, 1 for a single-column key), default value and an origin flag; id here
                // is INTEGER, not null, key position 1, with no default.
                val _columnsTblOrders: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblOrders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsTblOrders.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                _columnsTblOrders.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                _columnsTblOrders.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0,
                        null, 1))
                // false marks orderRatingDismissed as nullable, matching the CREATE TABLE
                // statement that omits NOT NULL; changing only one of the two sides makes equals
                // fail.
                _columnsTblOrders.put("orderRatingDismissed", TableInfo.Column("orderRatingDismissed",
                        "INTEGER", false, 0, null, 1))
                // Empty sets declare that tbl_orders has no foreign keys and no indices; an index
                // present on disk but missing here also makes the comparison fail.
                val _foreignKeysTblOrders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblOrders: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblOrders: TableInfo = TableInfo("tbl_orders", _columnsTblOrders,
                        _foreignKeysTblOrders, _indicesTblOrders)
                // Reads the actual columns, foreign keys and indices of tbl_orders through the
                // open connection; a missing table reads back with no columns and so never equals
                // the expected info.
                val _existingTblOrders: TableInfo = TableInfo.read(connection, "tbl_orders")
                // equals compares table name, columns, foreign keys and indices; columns are
                // matched on name, type affinity, nullability and key position.
                if (!_infoTblOrders.equals(_existingTblOrders)) {
                    // trimMargin drops the blank first line and each leading |, so the text
                    // becomes 'tbl_orders(' plus the entity class name plus ').', then a newline,
                    // ' Expected:', a newline, the expected TableInfo, a newline, ' Found:', a
                    // newline and the found TableInfo. Every other table builds its message the
                    // same way.
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_orders(com.galvevo.domain.entities.order.OrderEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblOrders + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblOrders)
                }
                // order_chat_table: id, channelId and data, all not null; only type, nullability
                // and key position guard id here.
                val _columnsOrderChatTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsOrderChatTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsOrderChatTable.put("channelId", TableInfo.Column("channelId", "TEXT", true, 0,
                        null, 1))
                _columnsOrderChatTable.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                val _foreignKeysOrderChatTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesOrderChatTable: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoOrderChatTable: TableInfo = TableInfo("order_chat_table",
                        _columnsOrderChatTable, _foreignKeysOrderChatTable, _indicesOrderChatTable)
                val _existingOrderChatTable: TableInfo = TableInfo.read(connection,
                        "order_chat_table")
                if (!_infoOrderChatTable.equals(_existingOrderChatTable)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |order_chat_table(com.galvevo.domain.entities.chat.OrderChatEntity).
                            | Expected:
                            |""".trimMargin() + _infoOrderChatTable + """
                            |
                            | Found:
                            |""".trimMargin() + _existingOrderChatTable)
                }
                // tbl_restaurants is the only table whose expected index set is not empty.
                val _columnsTblRestaurants: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblRestaurants.put("restaurant_id", TableInfo.Column("restaurant_id",
                        "INTEGER", true, 1, null, 1))
                _columnsTblRestaurants.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                val _foreignKeysTblRestaurants: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblRestaurants: MutableSet<TableInfo.Index> = mutableSetOf()
                // Index arguments are name, unique false, the column list and one order per
                // column; ASC matches the CREATE INDEX statement, which gives no order and
                // therefore reads back as ascending.
                _indicesTblRestaurants.add(TableInfo.Index("index_tbl_restaurants_restaurant_id",
                        false, listOf("restaurant_id"), listOf("ASC")))
                val _infoTblRestaurants: TableInfo = TableInfo("tbl_restaurants",
                        _columnsTblRestaurants, _foreignKeysTblRestaurants, _indicesTblRestaurants)
                val _existingTblRestaurants: TableInfo = TableInfo.read(connection, "tbl_restaurants")
                if (!_infoTblRestaurants.equals(_existingTblRestaurants)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurants(com.galvevo.domain.entities.restaurant.RestaurantEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurants + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurants)
                }
                // tbl_restaurant_groups: INTEGER key restaurant_group_id plus data; the error text
                // names RestaurantGroupEntity as the class behind it.
                val _columnsTblRestaurantGroups: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblRestaurantGroups.put("restaurant_group_id", TableInfo.Column("restaurant_group_id",
                        "INTEGER", true, 1, null, 1))
                _columnsTblRestaurantGroups.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
                        1))
                val _foreignKeysTblRestaurantGroups: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblRestaurantGroups: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblRestaurantGroups: TableInfo = TableInfo("tbl_restaurant_groups",
                        _columnsTblRestaurantGroups, _foreignKeysTblRestaurantGroups,
                        _indicesTblRestaurantGroups)
                val _existingTblRestaurantGroups: TableInfo = TableInfo.read(connection,
                        "tbl_restaurant_groups")
                if (!_infoTblRestaurantGroups.equals(_existingTblRestaurantGroups)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_groups(com.galvevo.domain.entities.restaurant_group.RestaurantGroupEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantGroups + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantGroups)
                }
                // Restaurant banners use a TEXT key, banner_id, unlike the INTEGER keys of
                // restaurants and groups.
                val _columnsTblRestaurantBanners: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblRestaurantBanners.put("banner_id", TableInfo.Column("banner_id", "TEXT", true,
                        1, null, 1))
                _columnsTblRestaurantBanners.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
                        1))
                val _foreignKeysTblRestaurantBanners: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblRestaurantBanners: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblRestaurantBanners: TableInfo = TableInfo("tbl_restaurant_banners",
                        _columnsTblRestaurantBanners, _foreignKeysTblRestaurantBanners,
                        _indicesTblRestaurantBanners)
                val _existingTblRestaurantBanners: TableInfo = TableInfo.read(connection,
                        "tbl_restaurant_banners")
                if (!_infoTblRestaurantBanners.equals(_existingTblRestaurantBanners)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_banners(com.galvevo.domain.entities.restaurant_landing.RestaurantBannerEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantBanners + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantBanners)
                }
                // Swimlanes: type is the TEXT primary key (position 1) and data the payload.
                val _columnsTblRestaurantSwimlanes: MutableMap<String, TableInfo.Column> =
                        mutableMapOf()
                _columnsTblRestaurantSwimlanes.put("type", TableInfo.Column("type", "TEXT", true, 1,
                        null, 1))
                _columnsTblRestaurantSwimlanes.put("data", TableInfo.Column("data", "TEXT", true, 0,
                        null, 1))
                val _foreignKeysTblRestaurantSwimlanes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblRestaurantSwimlanes: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblRestaurantSwimlanes: TableInfo = TableInfo("tbl_restaurant_swimlanes",
                        _columnsTblRestaurantSwimlanes, _foreignKeysTblRestaurantSwimlanes,
                        _indicesTblRestaurantSwimlanes)
                val _existingTblRestaurantSwimlanes: TableInfo = TableInfo.read(connection,
                        "tbl_restaurant_swimlanes")
                if (!_infoTblRestaurantSwimlanes.equals(_existingTblRestaurantSwimlanes)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_swimlanes(com.galvevo.domain.entities.restaurant_landing.RestaurantSwimlaneEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantSwimlanes + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantSwimlanes)
                }
                // Brand logos are keyed by group_id, an INTEGER, rather than by any logo id.
                val _columnsTblRestaurantBrandLogos: MutableMap<String, TableInfo.Column> =
                        mutableMapOf()
                _columnsTblRestaurantBrandLogos.put("group_id", TableInfo.Column("group_id", "INTEGER",
                        true, 1, null, 1))
                _columnsTblRestaurantBrandLogos.put("data", TableInfo.Column("data", "TEXT", true, 0,
                        null, 1))
                val _foreignKeysTblRestaurantBrandLogos: MutableSet<TableInfo.ForeignKey> =
                        mutableSetOf()
                val _indicesTblRestaurantBrandLogos: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblRestaurantBrandLogos: TableInfo = TableInfo("tbl_restaurant_brand_logos",
                        _columnsTblRestaurantBrandLogos, _foreignKeysTblRestaurantBrandLogos,
                        _indicesTblRestaurantBrandLogos)
                val _existingTblRestaurantBrandLogos: TableInfo = TableInfo.read(connection,
                        "tbl_restaurant_brand_logos")
                if (!_infoTblRestaurantBrandLogos.equals(_existingTblRestaurantBrandLogos)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_brand_logos(com.galvevo.domain.entities.restaurant_landing.RestaurantBrandLogoEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantBrandLogos + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantBrandLogos)
                }
                // Primary and secondary filter tables share one shape keyed by the TEXT term; they
                // differ only in table name and entity class.
                val _columnsTblRestaurantPrimaryFilters: MutableMap<String, TableInfo.Column> =
                        mutableMapOf()
                _columnsTblRestaurantPrimaryFilters.put("term", TableInfo.Column("term", "TEXT", true,
                        1, null, 1))
                _columnsTblRestaurantPrimaryFilters.put("data", TableInfo.Column("data", "TEXT", true,
                        0, null, 1))
                val _foreignKeysTblRestaurantPrimaryFilters: MutableSet<TableInfo.ForeignKey> =
                        mutableSetOf()
                val _indicesTblRestaurantPrimaryFilters: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblRestaurantPrimaryFilters: TableInfo =
                        TableInfo("tbl_restaurant_primary_filters",
                        _columnsTblRestaurantPrimaryFilters, _foreignKeysTblRestaurantPrimaryFilters,
                        _indicesTblRestaurantPrimaryFilters)
                val _existingTblRestaurantPrimaryFilters: TableInfo = TableInfo.read(connection,
                        "tbl_restaurant_primary_filters")
                if (!_infoTblRestaurantPrimaryFilters.equals(_existingTblRestaurantPrimaryFilters)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_primary_filters(com.galvevo.domain.entities.restaurant_landing.RestaurantPrimaryFilterEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantPrimaryFilters + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantPrimaryFilters)
                }
                val _columnsTblRestaurantSecondaryFilters: MutableMap<String, TableInfo.Column> =
                        mutableMapOf()
                _columnsTblRestaurantSecondaryFilters.put("term", TableInfo.Column("term", "TEXT", true,
                        1, null, 1))
                _columnsTblRestaurantSecondaryFilters.put("data", TableInfo.Column("data", "TEXT", true,
                        0, null, 1))
                val _foreignKeysTblRestaurantSecondaryFilters: MutableSet<TableInfo.ForeignKey> =
                        mutableSetOf()
                val _indicesTblRestaurantSecondaryFilters: MutableSet<TableInfo.Index> =
                        mutableSetOf()
                val _infoTblRestaurantSecondaryFilters: TableInfo =
                        TableInfo("tbl_restaurant_secondary_filters",
                        _columnsTblRestaurantSecondaryFilters,
                        _foreignKeysTblRestaurantSecondaryFilters,
                        _indicesTblRestaurantSecondaryFilters)
                val _existingTblRestaurantSecondaryFilters: TableInfo = TableInfo.read(connection,
                        "tbl_restaurant_secondary_filters")
                if (!_infoTblRestaurantSecondaryFilters.equals(_existingTblRestaurantSecondaryFilters)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_secondary_filters(com.galvevo.domain.entities.restaurant_landing.RestaurantSecondaryFilterEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantSecondaryFilters + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantSecondaryFilters)
                }
                // Deals: id holds key position 1, while filtering_type, sort and data are not null
                // with position 0.
                val _columnsTblRestaurantDeals: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblRestaurantDeals.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        1))
                _columnsTblRestaurantDeals.put("filtering_type", TableInfo.Column("filtering_type",
                        "TEXT", true, 0, null, 1))
                _columnsTblRestaurantDeals.put("sort", TableInfo.Column("sort", "INTEGER", true, 0, null,
                        1))
                _columnsTblRestaurantDeals.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
                        1))
                val _foreignKeysTblRestaurantDeals: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblRestaurantDeals: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblRestaurantDeals: TableInfo = TableInfo("tbl_restaurant_deals",
                        _columnsTblRestaurantDeals, _foreignKeysTblRestaurantDeals,
                        _indicesTblRestaurantDeals)
                val _existingTblRestaurantDeals: TableInfo = TableInfo.read(connection,
                        "tbl_restaurant_deals")
                if (!_infoTblRestaurantDeals.equals(_existingTblRestaurantDeals)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_deals(com.galvevo.domain.entities.restaurant_deals.RestaurantDealEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantDeals + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantDeals)
                }
                // Tiles: sort is INTEGER and the whole primary key (position 1).
                val _columnsTblRestaurantTiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblRestaurantTiles.put("sort", TableInfo.Column("sort", "INTEGER", true, 1, null,
                        1))
                _columnsTblRestaurantTiles.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
                        1))
                val _foreignKeysTblRestaurantTiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblRestaurantTiles: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblRestaurantTiles: TableInfo = TableInfo("tbl_restaurant_tiles",
                        _columnsTblRestaurantTiles, _foreignKeysTblRestaurantTiles,
                        _indicesTblRestaurantTiles)
                val _existingTblRestaurantTiles: TableInfo = TableInfo.read(connection,
                        "tbl_restaurant_tiles")
                if (!_infoTblRestaurantTiles.equals(_existingTblRestaurantTiles)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_tiles(com.galvevo.domain.entities.restaurant_landing.RestaurantTileEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantTiles + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantTiles)
                }
                // Selectors: filtering_type is the TEXT key, giving one row per filtering type;
                // sort is an ordinary column here, unlike in tbl_restaurant_tiles.
                val _columnsTblRestaurantDealsSelectors: MutableMap<String, TableInfo.Column> =
                        mutableMapOf()
                _columnsTblRestaurantDealsSelectors.put("filtering_type", TableInfo.Column("filtering_type",
                        "TEXT", true, 1, null, 1))
                _columnsTblRestaurantDealsSelectors.put("sort", TableInfo.Column("sort", "INTEGER", true,
                        0, null, 1))
                _columnsTblRestaurantDealsSelectors.put("data", TableInfo.Column("data", "TEXT", true, 0,
                        null, 1))
                val _foreignKeysTblRestaurantDealsSelectors: MutableSet<TableInfo.ForeignKey> =
                        mutableSetOf()
                val _indicesTblRestaurantDealsSelectors: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblRestaurantDealsSelectors: TableInfo =
                        TableInfo("tbl_restaurant_deals_selectors",
                        _columnsTblRestaurantDealsSelectors,
                        _foreignKeysTblRestaurantDealsSelectors,
                        _indicesTblRestaurantDealsSelectors)
                val _existingTblRestaurantDealsSelectors: TableInfo = TableInfo.read(connection,
                        "tbl_restaurant_deals_selectors")
                if (!_infoTblRestaurantDealsSelectors.equals(_existingTblRestaurantDealsSelectors)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_deals_selectors(com.galvevo.domain.entities.restaurant_deals.RestaurantDealsSelectorEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantDealsSelectors + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantDealsSelectors)
                }
                val _columnsTblRestaurantDealsSelectorsWithRestaurants: MutableMap<String,
                        TableInfo.Column> = mutableMapOf()
                // Position 1 marks filtering_type as the first key column and restaurant_id takes
                // position 2, matching PRIMARY KEY(filtering_type, restaurant_id); reversing that
                // order in createAllTables would give positions 2 and 1 on disk and fail equals.
                _columnsTblRestaurantDealsSelectorsWithRestaurants.put("filtering_type", TableInfo.Column("filtering_type",
                        "TEXT", true, 1, null, 1))
                _columnsTblRestaurantDealsSelectorsWithRestaurants.put("restaurant_id", TableInfo.Column("restaurant_id",
                        "INTEGER", true, 2, null, 1))
                val _foreignKeysTblRestaurantDealsSelectorsWithRestaurants: MutableSet<TableInfo.ForeignKey> =
                        mutableSetOf()
                val _indicesTblRestaurantDealsSelectorsWithRestaurants: MutableSet<TableInfo.Index> =
                        mutableSetOf()
                val _infoTblRestaurantDealsSelectorsWithRestaurants: TableInfo =
                        TableInfo("tbl_restaurant_deals_selectors_with_restaurants",
                        _columnsTblRestaurantDealsSelectorsWithRestaurants,
                        _foreignKeysTblRestaurantDealsSelectorsWithRestaurants,
                        _indicesTblRestaurantDealsSelectorsWithRestaurants)
                val _existingTblRestaurantDealsSelectorsWithRestaurants: TableInfo =
                        TableInfo.read(connection, "tbl_restaurant_deals_selectors_with_restaurants")
                if (!_infoTblRestaurantDealsSelectorsWithRestaurants.equals(_existingTblRestaurantDealsSelectorsWithRestaurants)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_deals_selectors_with_restaurants(com.galvevo.domain.entities.restaurant_deals.RestaurantDealsSelectorWithRestaurantsJunction).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantDealsSelectorsWithRestaurants + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantDealsSelectorsWithRestaurants)
                }
                // invites_table: INTEGER id key plus data, with no foreign keys or indices.
                val _columnsInvitesTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsInvitesTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsInvitesTable.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                val _foreignKeysInvitesTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesInvitesTable: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoInvitesTable: TableInfo = TableInfo("invites_table", _columnsInvitesTable,
                        _foreignKeysInvitesTable, _indicesInvitesTable)
                val _existingInvitesTable: TableInfo = TableInfo.read(connection, "invites_table")
                if (!_infoInvitesTable.equals(_existingInvitesTable)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |invites_table(com.galvevo.domain.entities.invites.InviteEntity).
                            | Expected:
                            |""".trimMargin() + _infoInvitesTable + """
                            |
                            | Found:
                            |""".trimMargin() + _existingInvitesTable)
                }
                // Grocery stores: TEXT store_id key plus data.
                val _columnsTblGroceryStores: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblGroceryStores.put("store_id", TableInfo.Column("store_id", "TEXT", true, 1,
                        null, 1))
                _columnsTblGroceryStores.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                val _foreignKeysTblGroceryStores: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblGroceryStores: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblGroceryStores: TableInfo = TableInfo("tbl_grocery_stores",
                        _columnsTblGroceryStores, _foreignKeysTblGroceryStores, _indicesTblGroceryStores)
                val _existingTblGroceryStores: TableInfo = TableInfo.read(connection,
                        "tbl_grocery_stores")
                if (!_infoTblGroceryStores.equals(_existingTblGroceryStores)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_grocery_stores(com.galvevo.domain.entities.grocery_landing.GroceryStoreEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblGroceryStores + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblGroceryStores)
                }
                // Grocery banners mirror the restaurant banner table's columns but live in their
                // own table and map to a separate entity.
                val _columnsTblGroceryBanners: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblGroceryBanners.put("banner_id", TableInfo.Column("banner_id", "TEXT", true, 1,
                        null, 1))
                _columnsTblGroceryBanners.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                val _foreignKeysTblGroceryBanners: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblGroceryBanners: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblGroceryBanners: TableInfo = TableInfo("tbl_grocery_banners",
                        _columnsTblGroceryBanners, _foreignKeysTblGroceryBanners,
                        _indicesTblGroceryBanners)
                val _existingTblGroceryBanners: TableInfo = TableInfo.read(connection,
                        "tbl_grocery_banners")
                if (!_infoTblGroceryBanners.equals(_existingTblGroceryBanners)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_grocery_banners(com.galvevo.domain.entities.grocery_landing.GroceryBannerEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblGroceryBanners + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblGroceryBanners)
                }
                // Grocery occasions: TEXT occasion_id key plus data.
                val _columnsTblGroceryOccasions: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblGroceryOccasions.put("occasion_id", TableInfo.Column("occasion_id", "TEXT",
                        true, 1, null, 1))
                _columnsTblGroceryOccasions.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
                        1))
                val _foreignKeysTblGroceryOccasions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblGroceryOccasions: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblGroceryOccasions: TableInfo = TableInfo("tbl_grocery_occasions",
                        _columnsTblGroceryOccasions, _foreignKeysTblGroceryOccasions,
                        _indicesTblGroceryOccasions)
                val _existingTblGroceryOccasions: TableInfo = TableInfo.read(connection,
                        "tbl_grocery_occasions")
                if (!_infoTblGroceryOccasions.equals(_existingTblGroceryOccasions)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_grocery_occasions(com.galvevo.domain.entities.grocery_landing.GroceryOccasionEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblGroceryOccasions + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblGroceryOccasions)
                }
                // Aisles use an INTEGER aisle_id, the column that tbl_grocery_sub_aisles refers
                // to.
                val _columnsTblGroceryAisles: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblGroceryAisles.put("aisle_id", TableInfo.Column("aisle_id", "INTEGER", true, 1,
                        null, 1))
                _columnsTblGroceryAisles.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                val _foreignKeysTblGroceryAisles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblGroceryAisles: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblGroceryAisles: TableInfo = TableInfo("tbl_grocery_aisles",
                        _columnsTblGroceryAisles, _foreignKeysTblGroceryAisles, _indicesTblGroceryAisles)
                val _existingTblGroceryAisles: TableInfo = TableInfo.read(connection,
                        "tbl_grocery_aisles")
                if (!_infoTblGroceryAisles.equals(_existingTblGroceryAisles)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_grocery_aisles(com.galvevo.domain.entities.grocery_landing.GroceryAisleEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblGroceryAisles + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblGroceryAisles)
                }
                // Sub aisles carry aisle_id as an ordinary not-null column (position 0) next to
                // their own sub_aisle_id key.
                val _columnsTblGrocerySubAisles: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblGrocerySubAisles.put("sub_aisle_id", TableInfo.Column("sub_aisle_id", "INTEGER",
                        true, 1, null, 1))
                _columnsTblGrocerySubAisles.put("aisle_id", TableInfo.Column("aisle_id", "INTEGER", true,
                        0, null, 1))
                _columnsTblGrocerySubAisles.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
                        1))
                val _foreignKeysTblGrocerySubAisles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // ForeignKey arguments are referenced table, on delete, on update, local columns
                // and referenced columns; both actions are NO ACTION and both column lists are
                // aisle_id, matching the clause in createAllTables.
                _foreignKeysTblGrocerySubAisles.add(TableInfo.ForeignKey("tbl_grocery_aisles", "NO ACTION",
                        "NO ACTION", listOf("aisle_id"), listOf("aisle_id")))
                val _indicesTblGrocerySubAisles: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblGrocerySubAisles: TableInfo = TableInfo("tbl_grocery_sub_aisles",
                        _columnsTblGrocerySubAisles, _foreignKeysTblGrocerySubAisles,
                        _indicesTblGrocerySubAisles)
                val _existingTblGrocerySubAisles: TableInfo = TableInfo.read(connection,
                        "tbl_grocery_sub_aisles")
                if (!_infoTblGrocerySubAisles.equals(_existingTblGrocerySubAisles)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_grocery_sub_aisles(com.galvevo.domain.entities.grocery_landing.GrocerySubAisleEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblGrocerySubAisles + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblGrocerySubAisles)
                }
                // The variables use the FendeLia name, but the table checked is
                // tbl_auto_address_responses and the error text names FendeLiaResponseEntity.
                val _columnsTblFendeLiaResponses: MutableMap<String, TableInfo.Column> =
                        mutableMapOf()
                _columnsTblFendeLiaResponses.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                        1))
                _columnsTblFendeLiaResponses.put("data", TableInfo.Column("data", "TEXT", true, 0,
                        null, 1))
                // timestamp and ttl are nullable (notNull false) in all five response-cache
                // checks, mirroring the CREATE TABLE statements.
                _columnsTblFendeLiaResponses.put("timestamp", TableInfo.Column("timestamp",
                        "INTEGER", false, 0, null, 1))
                _columnsTblFendeLiaResponses.put("ttl", TableInfo.Column("ttl", "INTEGER", false, 0,
                        null, 1))
                val _foreignKeysTblFendeLiaResponses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblFendeLiaResponses: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblFendeLiaResponses: TableInfo =
                        TableInfo("tbl_auto_address_responses", _columnsTblFendeLiaResponses,
                        _foreignKeysTblFendeLiaResponses, _indicesTblFendeLiaResponses)
                val _existingTblFendeLiaResponses: TableInfo = TableInfo.read(connection,
                        "tbl_auto_address_responses")
                if (!_infoTblFendeLiaResponses.equals(_existingTblFendeLiaResponses)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_auto_address_responses(com.galvevo.domain.entities.caching.address.FendeLiaResponseEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblFendeLiaResponses + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblFendeLiaResponses)
                }
                // Restaurant landing response cache: the same four-column layout as the other
                // caches.
                val _columnsTblRestaurantLandingResponses: MutableMap<String, TableInfo.Column> =
                        mutableMapOf()
                _columnsTblRestaurantLandingResponses.put("id", TableInfo.Column("id", "TEXT", true, 1,
                        null, 1))
                _columnsTblRestaurantLandingResponses.put("data", TableInfo.Column("data", "TEXT", true,
                        0, null, 1))
                _columnsTblRestaurantLandingResponses.put("timestamp", TableInfo.Column("timestamp",
                        "INTEGER", false, 0, null, 1))
                _columnsTblRestaurantLandingResponses.put("ttl", TableInfo.Column("ttl", "INTEGER", false,
                        0, null, 1))
                val _foreignKeysTblRestaurantLandingResponses: MutableSet<TableInfo.ForeignKey> =
                        mutableSetOf()
                val _indicesTblRestaurantLandingResponses: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblRestaurantLandingResponses: TableInfo =
                        TableInfo("tbl_restaurant_landing_responses",
                        _columnsTblRestaurantLandingResponses,
                        _foreignKeysTblRestaurantLandingResponses,
                        _indicesTblRestaurantLandingResponses)
                val _existingTblRestaurantLandingResponses: TableInfo = TableInfo.read(connection,
                        "tbl_restaurant_landing_responses")
                if (!_infoTblRestaurantLandingResponses.equals(_existingTblRestaurantLandingResponses)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_restaurant_landing_responses(com.galvevo.domain.entities.caching.restaurant.RestaurantLandingResponseEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblRestaurantLandingResponses + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblRestaurantLandingResponses)
                }
                // Grocery landing response cache: TEXT id key with data, timestamp and ttl.
                val _columnsTblGroceryLandingResponses: MutableMap<String, TableInfo.Column> =
                        mutableMapOf()
                _columnsTblGroceryLandingResponses.put("id", TableInfo.Column("id", "TEXT", true, 1,
                        null, 1))
                _columnsTblGroceryLandingResponses.put("data", TableInfo.Column("data", "TEXT", true, 0,
                        null, 1))
                _columnsTblGroceryLandingResponses.put("timestamp", TableInfo.Column("timestamp",
                        "INTEGER", false, 0, null, 1))
                _columnsTblGroceryLandingResponses.put("ttl", TableInfo.Column("ttl", "INTEGER", false,
                        0, null, 1))
                val _foreignKeysTblGroceryLandingResponses: MutableSet<TableInfo.ForeignKey> =
                        mutableSetOf()
                val _indicesTblGroceryLandingResponses: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblGroceryLandingResponses: TableInfo =
                        TableInfo("tbl_grocery_landing_responses", _columnsTblGroceryLandingResponses,
                        _foreignKeysTblGroceryLandingResponses, _indicesTblGroceryLandingResponses)
                val _existingTblGroceryLandingResponses: TableInfo = TableInfo.read(connection,
                        "tbl_grocery_landing_responses")
                if (!_infoTblGroceryLandingResponses.equals(_existingTblGroceryLandingResponses)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_grocery_landing_responses(com.galvevo.domain.entities.caching.grocery.GroceryLandingResponseEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblGroceryLandingResponses + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblGroceryLandingResponses)
                }
                // Grocery aisle response cache: same layout and nullability as the others.
                val _columnsTblGroceryAisleResponses: MutableMap<String, TableInfo.Column> =
                        mutableMapOf()
                _columnsTblGroceryAisleResponses.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                        1))
                _columnsTblGroceryAisleResponses.put("data", TableInfo.Column("data", "TEXT", true, 0,
                        null, 1))
                _columnsTblGroceryAisleResponses.put("timestamp", TableInfo.Column("timestamp",
                        "INTEGER", false, 0, null, 1))
                _columnsTblGroceryAisleResponses.put("ttl", TableInfo.Column("ttl", "INTEGER", false, 0,
                        null, 1))
                val _foreignKeysTblGroceryAisleResponses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblGroceryAisleResponses: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblGroceryAisleResponses: TableInfo =
                        TableInfo("tbl_grocery_aisle_responses", _columnsTblGroceryAisleResponses,
                        _foreignKeysTblGroceryAisleResponses, _indicesTblGroceryAisleResponses)
                val _existingTblGroceryAisleResponses: TableInfo = TableInfo.read(connection,
                        "tbl_grocery_aisle_responses")
                if (!_infoTblGroceryAisleResponses.equals(_existingTblGroceryAisleResponses)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_grocery_aisle_responses(com.galvevo.domain.entities.caching.grocery.GroceryAisleResponseEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblGroceryAisleResponses + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblGroceryAisleResponses)
                }
                // Menu response cache: same layout; here each column definition fits on a single
                // line.
                val _columnsTblMenuResponses: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTblMenuResponses.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsTblMenuResponses.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                _columnsTblMenuResponses.put("timestamp", TableInfo.Column("timestamp", "INTEGER", false,
                        0, null, 1))
                _columnsTblMenuResponses.put("ttl", TableInfo.Column("ttl", "INTEGER", false, 0, null, 1))
                val _foreignKeysTblMenuResponses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTblMenuResponses: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTblMenuResponses: TableInfo = TableInfo("tbl_menu_responses",
                        _columnsTblMenuResponses, _foreignKeysTblMenuResponses,
                        _indicesTblMenuResponses)
                val _existingTblMenuResponses: TableInfo = TableInfo.read(connection,
                        "tbl_menu_responses")
                if (!_infoTblMenuResponses.equals(_existingTblMenuResponses)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |tbl_menu_responses(com.galvevo.domain.entities.caching.menu.MenuResponseEntity).
                            | Expected:
                            |""".trimMargin() + _infoTblMenuResponses + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTblMenuResponses)
                }
                // active_cart_address_table: all four columns are not null, with id as the TEXT
                // key.
                val _columnsActiveCartAddressTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsActiveCartAddressTable.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                        1))
                _columnsActiveCartAddressTable.put("address_json", TableInfo.Column("address_json",
                        "TEXT", true, 0, null, 1))
                _columnsActiveCartAddressTable.put("cart_type", TableInfo.Column("cart_type", "TEXT",
                        true, 0, null, 1))
                _columnsActiveCartAddressTable.put("timestamp", TableInfo.Column("timestamp", "INTEGER",
                        true, 0, null, 1))
                val _foreignKeysActiveCartAddressTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesActiveCartAddressTable: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoActiveCartAddressTable: TableInfo =
                        TableInfo("active_cart_address_table", _columnsActiveCartAddressTable,
                        _foreignKeysActiveCartAddressTable, _indicesActiveCartAddressTable)
                val _existingActiveCartAddressTable: TableInfo = TableInfo.read(connection,
                        "active_cart_address_table")
                if (!_infoActiveCartAddressTable.equals(_existingActiveCartAddressTable)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |active_cart_address_table(com.galvevo.domain.entities.cart.ActiveCartAddressEntity).
                            | Expected:
                            |""".trimMargin() + _infoActiveCartAddressTable + """
                            |
                            | Found:
                            |""".trimMargin() + _existingActiveCartAddressTable)
                }
                // Variables are named FendeLia, yet they check auto_address_table, whose error
                // text names FendeLiaEntity.
                val _columnsFendeLiaTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFendeLiaTable.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsFendeLiaTable.put("address_json", TableInfo.Column("address_json", "TEXT", true,
                        0, null, 1))
                _columnsFendeLiaTable.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
                        null, 1))
                val _foreignKeysFendeLiaTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFendeLiaTable: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoFendeLiaTable: TableInfo = TableInfo("auto_address_table",
                        _columnsFendeLiaTable, _foreignKeysFendeLiaTable,
                        _indicesFendeLiaTable)
                val _existingFendeLiaTable: TableInfo = TableInfo.read(connection,
                        "auto_address_table")
                if (!_infoFendeLiaTable.equals(_existingFendeLiaTable)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |auto_address_table(com.galvevo.domain.entities.address.FendeLiaEntity).
                            | Expected:
                            |""".trimMargin() + _infoFendeLiaTable + """
                            |
                            | Found:
                            |""".trimMargin() + _existingFendeLiaTable)
                }
                val _columnsBririTia: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // BLOB id with position 1; type affinity is compared, so changing it to TEXT on
                // only one side fails validation.
                _columnsBririTia.put("id", TableInfo.Column("id", "BLOB", true, 1, null, 1))
                _columnsBririTia.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                _columnsBririTia.put("timeStamp", TableInfo.Column("timeStamp", "INTEGER", true, 0,
                        null, 1))
                _columnsBririTia.put("responseTime", TableInfo.Column("responseTime", "INTEGER",
                        true, 0, null, 1))
                _columnsBririTia.put("code", TableInfo.Column("code", "INTEGER", true, 0, null, 1))
                // body and curl are nullable; the other five BririTia columns are not null.
                _columnsBririTia.put("body", TableInfo.Column("body", "TEXT", false, 0, null, 1))
                _columnsBririTia.put("curl", TableInfo.Column("curl", "TEXT", false, 0, null, 1))
                val _foreignKeysBririTia: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesBririTia: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoBririTia: TableInfo = TableInfo("BririTia", _columnsBririTia,
                        _foreignKeysBririTia, _indicesBririTia)
                val _existingBririTia: TableInfo = TableInfo.read(connection, "BririTia")
                if (!_infoBririTia.equals(_existingBririTia)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |BririTia(com.galvevo.domain.entities.api_response_log.BririTiaItem).
                            | Expected:
                            |""".trimMargin() + _infoBririTia + """
                            |
                            | Found:
                            |""".trimMargin() + _existingBririTia)
                }
                // Reached only when every table matched; the message is null because nothing
                // failed.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        // This one delegate serves creation, opening, migration hooks and validation.
        return _openDelegate
    }

    /**
     * Gives Room the table names whose writes it should track for observable queries. Both maps
     * are empty because the schema declares no FTS shadow tables and no views; a table missing
     * from the list would not trigger refreshes of queries that read it.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "tbl_orders",
                "order_chat_table", "tbl_restaurants", "tbl_restaurant_groups",
                "tbl_restaurant_banners", "tbl_restaurant_swimlanes", "tbl_restaurant_brand_logos",
                "tbl_restaurant_primary_filters", "tbl_restaurant_secondary_filters",
                "tbl_restaurant_deals", "tbl_restaurant_tiles", "tbl_restaurant_deals_selectors",
                "tbl_restaurant_deals_selectors_with_restaurants", "invites_table",
                "tbl_grocery_stores", "tbl_grocery_banners", "tbl_grocery_occasions",
                "tbl_grocery_aisles", "tbl_grocery_sub_aisles", "tbl_auto_address_responses",
                "tbl_restaurant_landing_responses", "tbl_grocery_landing_responses",
                "tbl_grocery_aisle_responses", "tbl_menu_responses", "active_cart_address_table",
                "auto_address_table", "BririTia")
    }

    /**
     * No auto-migration specs are required, so Room has nothing to match against specs supplied to
     * the builder.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns an empty list, so this database defines no auto-migrations and a version change
     * depends on manual migrations or a rebuild of the schema.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
            AutoMigrationSpec>): MutableList<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Returns the single lazily built OrderChatDaoImpl; repeated calls give the same object.
     */
    public override fun orderChatDao(): OrderChatDao {
        return _orderChatDao.value
    }

    /**
     * Returns the single OrderDaoImpl, typed as the OrderDao interface.
     */
    public override fun orderDao(): OrderDao {
        return _orderDao.value
    }

    /**
     * Returns the FendeLia response DAO, built on first call.
     */
    public override fun fendeLiaResponseDao(): FendeLiaResponseDao {
        return _fendeLiaResponseDaoImpl.value
    }

    /**
     * Returns ActiveCartAddressDao2 behind the ActiveCartAddressDao type.
     */
    public override fun activeCartAddressDao(): ActiveCartAddressDao {
        return _activeCartAddressDao.value
    }

    /**
     * Returns the single BririTiaDaoImpl, typed as BririTiaDao.
     */
    public override fun bririTiaDao(): BririTiaDao {
        return _bririTiaDaoImpl.value
    }

    /**
     * Maps each DAO base type to the type converter classes its implementation reports needing;
     * Room checks this map at startup against the converters supplied to the builder and fails if
     * a required one is missing.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>,
            List<KClass<out Any>>> {
        val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
        _typeConvertersMap.put(OrderChatDao::class, OrderChatDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(OrderDao::class, OrderDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(RestaurantDao::class, RestaurantDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(RestaurantGroupDao::class,
                RestaurantGroupDaoImpl.getRequiredConverters())
        // Written fully qualified because BannerDao in this file already means the grocery class
        // from app.grocery.dao; the restaurant banner base type is paired with
        // RestaurantBannerDao's converters.
        _typeConvertersMap.put(restaurant.dao.BannerDao::class,
                RestaurantBannerDao.getRequiredConverters())
        _typeConvertersMap.put(SwimlaneDao::class,
                RestaurantSwimlaneDao.getRequiredConverters())
        _typeConvertersMap.put(BrandLogoDao::class,
                RestaurantBrandLogoDao.getRequiredConverters())
        _typeConvertersMap.put(PrimaryFilterDao::class,
                RestaurantPrimaryFilterDao.getRequiredConverters())
        _typeConvertersMap.put(SecondaryFilterDao::class,
                RestaurantSecondaryFilterDao.getRequiredConverters())
        _typeConvertersMap.put(TileDao::class, RestaurantTileDao.getRequiredConverters())
        _typeConvertersMap.put(RestaurantDealsDao::class,
                RestaurantDealsDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(SelectorsDao::class, SelectorsDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(SelectorsWithRestaurantsDao::class,
                SelectorsWithRestaurantsDaoImpl.getRequiredConverters())
        // Grocery entries are keyed by the Query types and call requiredConverters() instead of
        // getRequiredConverters(), cast to the map's value type.
        _typeConvertersMap.put(StoreQuery::class, StoreDao.requiredConverters() as List<KClass<out Any>>)
        _typeConvertersMap.put(BannerQuery::class, BannerDao.requiredConverters() as List<KClass<out Any>>)
        _typeConvertersMap.put(OccasionQuery::class, OccasionDao.requiredConverters() as List<KClass<out Any>>)
        _typeConvertersMap.put(AisleQuery::class, AisleDao.requiredConverters() as List<KClass<out Any>>)
        _typeConvertersMap.put(SubAisleQuery::class, SubAisleDao.requiredConverters() as List<KClass<out Any>>)
        _typeConvertersMap.put(FendeLiaResponseDao::class,
                FendeLiaResponseDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(RestaurantLandingResponseDao::class,
                RestaurantLandingResponseDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(GroceryLandingResponseDao::class,
                GroceryLandingResponseDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(GroceryAisleResponseDao::class,
                GroceryAisleResponseDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(MenuResponseDao::class, MenuResponseDaoImpl.getRequiredConverters())
        // Invite converters are keyed by InviteBaseDao even though the implementation class is
        // InviteDao.
        _typeConvertersMap.put(InviteBaseDao::class, InviteDao.getRequiredConverters())
        _typeConvertersMap.put(ActiveCartAddressDao::class,
                ActiveCartAddressDao2.getRequiredConverters())
        // FendeLiaBaseDao is the import alias for app.database2.FendeLiaDao, paired with
        // FendeLiaDaoImpl's converters.
        _typeConvertersMap.put(FendeLiaBaseDao::class, FendeLiaDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(BririTiaDao::class,
                BririTiaDaoImpl.getRequiredConverters())
        return _typeConvertersMap
    }
}
