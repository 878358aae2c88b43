/*
 * Implements MrdRoomDatabase for Room: it creates, drops, validates and clears nine tables that
 * hold text columns keyed by an id, and hands out DAO objects built on first request. When the
 * file opens, Room takes the delegate from createOpenDelegate. That delegate creates the tables
 * for a new file, writes the identity hash into room_master_table, checks every table's columns
 * against the expected layout and starts the invalidation tracker. The nine table names recur in
 * createAllTables, dropAllTables, onValidateSchema, clearAllTables and createInvalidationTracker,
 * so adding or renaming a table means changing all five together. Each DAO receives this database
 * object as its constructor argument.
 */
package com.galvevo.food.core.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.database2.FendeLiaDao
import app.database2.FendeLiaDaoImpl
import app.database2.CartAddressDao
import app.database2.CartAddressDaoImpl
import app.database2.FriendsDao
import app.database2.FriendsDaoImpl
import app.database2.GroceryResponseDao
import app.database2.GroceryResponseDaoImpl
import app.database2.InviteDao
import app.database2.InviteDaoImpl
import app.database2.OrderDao
import app.database2.OrderDaoImpl
import app.database2.RestaurantDao
import app.database2.RestaurantDaoImpl
import app.database2.ResponseDao
import app.database2.ResponseDaoImpl
import app.database2.WalletDao
import app.database2.WalletDaoImpl
import kotlin.reflect.KClass

/**
 * Room.databaseBuilder finds this class by adding _Impl to MrdRoomDatabase's name, so the class
 * name and package must stay as they are; the suppressions only silence warnings.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MrdRoomDatabase_Impl : MrdRoomDatabase() {
  /**
   * Each Lazy builds its DAO at most once, on the first read of value. The default lazy mode
   * locks, so concurrent first calls still share one instance.
   */
  private val responseDao: Lazy<RestaurantDaoImpl> = lazy {
    RestaurantDaoImpl(this)
  }

  private val ordersDao: Lazy<WalletDaoImpl> = lazy {
    WalletDaoImpl(this)
  }

  private val addressDao: Lazy<FriendsDaoImpl> = lazy {
    FriendsDaoImpl(this)
  }

  private val friendsDao: Lazy<InviteDaoImpl> = lazy {
    InviteDaoImpl(this)
  }

  private val walletDao: Lazy<OrderDaoImpl> = lazy {
    OrderDaoImpl(this)
  }

  private val invitesDao: Lazy<ResponseDaoImpl> = lazy {
    ResponseDaoImpl(this)
  }

  private val settingsDao: Lazy<GroceryResponseDaoImpl> = lazy {
    GroceryResponseDaoImpl(this)
  }

  private val cacheDao: Lazy<CartAddressDaoImpl> = lazy {
    CartAddressDaoImpl(this)
  }

  private val activeCartDao: Lazy<FendeLiaDaoImpl> = lazy {
    FendeLiaDaoImpl(this)
  }

  /**
   * Room calls this while opening the file and uses the returned delegate to decide whether to
   * create, migrate or validate the schema.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The 9 is the schema version and must equal the version in the @Database annotation. The
    // first hash string is the value createAllTables stores in room_master_table, and Room
    // compares it with the stored one on later opens to detect a changed schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(9,
        "734e832a932f899032e47af05f001ac4", "2db9f4cc8d2e96310cc1686c89ecdba1") {
      // Runs for a new file and after dropAllTables in a destructive rebuild; IF NOT EXISTS keeps
      // a statement from failing when its table is already present. Column types and NOT NULL
      // flags here must match the TableInfo built in onValidateSchema, or the next open fails
      // validation.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The first five tables share one shape, an INTEGER primary key plus one TEXT payload
        // column; only the payload column's name differs.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `restaurants_table` (`id` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wallet_table` (`id` INTEGER NOT NULL, `walletData` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `friends_table` (`id` INTEGER NOT NULL, `friendsData` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `invites_table` (`id` INTEGER NOT NULL, `inviteData` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `orders_table` (`id` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The two response tables use a TEXT id, unlike the INTEGER ids above, and store json
        // alongside two INTEGER columns, timestamp and ttl.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_v3_responses` (`id` TEXT NOT NULL, `json` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tbl_grocery_responses` (`id` TEXT NOT NULL, `json` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // active_cart_address_table has a cart_type column that auto_address_table lacks;
        // otherwise both have id, address_json and timestamp.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `active_cart_address_table` (`id` TEXT NOT NULL, `address_json` TEXT NOT NULL, `cart_type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `auto_address_table` (`id` TEXT NOT NULL, `address_json` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table is Room's bookkeeping table; it appears in neither dropAllTables nor
        // clearAllTables, so it survives both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed key 42 keeps exactly one row, so running createAllTables
        // again overwrites the stored hash instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '734e832a932f899032e47af05f001ac4')")
      }

      // Drops only the nine entity tables. Room calls this for a destructive rebuild, such as the
      // fallbackToDestructiveMigration path on a version change, and then calls createAllTables,
      // which rewrites the hash.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `restaurants_table`")
        connection.execSQL("DROP TABLE IF EXISTS `wallet_table`")
        connection.execSQL("DROP TABLE IF EXISTS `friends_table`")
        connection.execSQL("DROP TABLE IF EXISTS `invites_table`")
        connection.execSQL("DROP TABLE IF EXISTS `orders_table`")
        connection.execSQL("DROP TABLE IF EXISTS `tbl_v3_responses`")
        connection.execSQL("DROP TABLE IF EXISTS `tbl_grocery_responses`")
        connection.execSQL("DROP TABLE IF EXISTS `active_cart_address_table`")
        connection.execSQL("DROP TABLE IF EXISTS `auto_address_table`")
      }

      // No rows are seeded when the database is first created, so every table starts empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starting the invalidation tracker on every open lets observers of the tables listed in
      // createInvalidationTracker be notified after writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration and removes the triggers Room keeps for FTS tables; none of
      // these tables is an FTS table, as the empty shadow table map in createInvalidationTracker
      // also shows.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Each table block builds the expected TableInfo, reads the live one and returns a failed
      // result with an Expected/Found message at the first mismatch, so later tables are not
      // checked. It returns success with a null message only when all nine match.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsRestaurantsTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // TableInfo.Column takes the name, type affinity, notNull, primary key position, default
        // value and origin. Here id is NOT NULL at key position 1, while data at position 0 is not
        // part of the key.
        _columnsRestaurantsTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRestaurantsTable.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are declared, so both sets stay empty; a live table with an
        // added index or foreign key would therefore not match.
        val _foreignKeysRestaurantsTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRestaurantsTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRestaurantsTable: TableInfo = TableInfo("restaurants_table",
            _columnsRestaurantsTable, _foreignKeysRestaurantsTable, _indicesRestaurantsTable)
        // read queries the open connection for the actual columns, foreign keys and indices of
        // restaurants_table. If the table is missing, the result has no columns and fails the
        // comparison.
        val _existingRestaurantsTable: TableInfo = read(connection, "restaurants_table")
        if (!_infoRestaurantsTable.equals(_existingRestaurantsTable)) {
          // The message names the table and an entity class, then prints the expected and the
          // found TableInfo one after the other, so a mismatch can be traced to the exact column.
          return RoomOpenDelegate.ValidationResult(false,
              """
              |restaurants_table(com.galvevo.food.core.entities.RestaurantEntity).
              | Expected:
              |""".trimMargin() + _infoRestaurantsTable + """
              |
              | Found:
              |""".trimMargin() + _existingRestaurantsTable)
        }
        // The wallet, friends, invites and orders blocks repeat the restaurants check; only the
        // table name and the payload column name differ.
        val _columnsWalletTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWalletTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTable.put("walletData", TableInfo.Column("walletData", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWalletTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWalletTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWalletTable: TableInfo = TableInfo("wallet_table", _columnsWalletTable,
            _foreignKeysWalletTable, _indicesWalletTable)
        val _existingWalletTable: TableInfo = read(connection, "wallet_table")
        if (!_infoWalletTable.equals(_existingWalletTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |wallet_table(com.galvevo.food.core.entities.WalletEntity).
              | Expected:
              |""".trimMargin() + _infoWalletTable + """
              |
              | Found:
              |""".trimMargin() + _existingWalletTable)
        }
        val _columnsFriendsTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFriendsTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFriendsTable.put("friendsData", TableInfo.Column("friendsData", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFriendsTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFriendsTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFriendsTable: TableInfo = TableInfo("friends_table", _columnsFriendsTable,
            _foreignKeysFriendsTable, _indicesFriendsTable)
        val _existingFriendsTable: TableInfo = read(connection, "friends_table")
        if (!_infoFriendsTable.equals(_existingFriendsTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |friends_table(com.galvevo.food.core.entities.FriendsEntity).
              | Expected:
              |""".trimMargin() + _infoFriendsTable + """
              |
              | Found:
              |""".trimMargin() + _existingFriendsTable)
        }
        val _columnsInvitesTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInvitesTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInvitesTable.put("inviteData", TableInfo.Column("inviteData", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInvitesTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInvitesTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInvitesTable: TableInfo = TableInfo("invites_table", _columnsInvitesTable,
            _foreignKeysInvitesTable, _indicesInvitesTable)
        val _existingInvitesTable: TableInfo = read(connection, "invites_table")
        if (!_infoInvitesTable.equals(_existingInvitesTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |invites_table(com.galvevo.food.core.entities.InviteEntity).
              | Expected:
              |""".trimMargin() + _infoInvitesTable + """
              |
              | Found:
              |""".trimMargin() + _existingInvitesTable)
        }
        val _columnsOrdersTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOrdersTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOrdersTable.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrdersTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOrdersTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOrdersTable: TableInfo = TableInfo("orders_table", _columnsOrdersTable,
            _foreignKeysOrdersTable, _indicesOrdersTable)
        val _existingOrdersTable: TableInfo = read(connection, "orders_table")
        if (!_infoOrdersTable.equals(_existingOrdersTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |orders_table(com.galvevo.food.core.entities.OrderEntity).
              | Expected:
              |""".trimMargin() + _infoOrdersTable + """
              |
              | Found:
              |""".trimMargin() + _existingOrdersTable)
        }
        // The key here is TEXT rather than INTEGER, so a stored table whose id had INTEGER
        // affinity would fail this check even if every column name matched.
        val _columnsTblV3Responses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTblV3Responses.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTblV3Responses.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // timestamp and ttl are NOT NULL integers with no default, matching the CREATE statement,
        // so every row must supply both.
        _columnsTblV3Responses.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTblV3Responses.put("ttl", TableInfo.Column("ttl", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTblV3Responses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTblV3Responses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTblV3Responses: TableInfo = TableInfo("tbl_v3_responses", _columnsTblV3Responses,
            _foreignKeysTblV3Responses, _indicesTblV3Responses)
        val _existingTblV3Responses: TableInfo = read(connection, "tbl_v3_responses")
        if (!_infoTblV3Responses.equals(_existingTblV3Responses)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |tbl_v3_responses(com.galvevo.food.core.entities.V3ResponseEntity).
              | Expected:
              |""".trimMargin() + _infoTblV3Responses + """
              |
              | Found:
              |""".trimMargin() + _existingTblV3Responses)
        }
        val _columnsTblGroceryResponses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTblGroceryResponses.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTblGroceryResponses.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTblGroceryResponses.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTblGroceryResponses.put("ttl", TableInfo.Column("ttl", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTblGroceryResponses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTblGroceryResponses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTblGroceryResponses: TableInfo = TableInfo("tbl_grocery_responses",
            _columnsTblGroceryResponses, _foreignKeysTblGroceryResponses,
            _indicesTblGroceryResponses)
        val _existingTblGroceryResponses: TableInfo = read(connection, "tbl_grocery_responses")
        if (!_infoTblGroceryResponses.equals(_existingTblGroceryResponses)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |tbl_grocery_responses(com.galvevo.food.core.entities.GroceryResponseEntity).
              | Expected:
              |""".trimMargin() + _infoTblGroceryResponses + """
              |
              | Found:
              |""".trimMargin() + _existingTblGroceryResponses)
        }
        // This block expects four columns, including cart_type; removing cart_type from the CREATE
        // statement without removing it here would make every open fail.
        val _columnsActiveCartAddressTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsActiveCartAddressTable.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveCartAddressTable.put("address_json", TableInfo.Column("address_json", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveCartAddressTable.put("cart_type", TableInfo.Column("cart_type", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveCartAddressTable.put("timestamp", TableInfo.Column("timestamp", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysActiveCartAddressTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesActiveCartAddressTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActiveCartAddressTable: TableInfo = TableInfo("active_cart_address_table",
            _columnsActiveCartAddressTable, _foreignKeysActiveCartAddressTable,
            _indicesActiveCartAddressTable)
        val _existingActiveCartAddressTable: TableInfo = read(connection, "active_cart_address_table")
        if (!_infoActiveCartAddressTable.equals(_existingActiveCartAddressTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |active_cart_address_table(com.galvevo.domain.entities.cart.ActiveCartAddressEntity).
              | Expected:
              |""".trimMargin() + _infoActiveCartAddressTable + """
              |
              | Found:
              |""".trimMargin() + _existingActiveCartAddressTable)
        }
        val _columnsFendeLiaTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFendeLiaTable.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFendeLiaTable.put("address_json", TableInfo.Column("address_json", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFendeLiaTable.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFendeLiaTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFendeLiaTable: MutableSet<TableInfo.Index> = mutableSetOf()
        // The auto_address_table block expects the same columns as the cart block minus cart_type,
        // and both the expected name and the name passed to read must be auto_address_table, as in
        // createAllTables.
        val _infoFendeLiaTable: TableInfo = TableInfo("auto_address_table",
            _columnsFendeLiaTable, _foreignKeysFendeLiaTable, _indicesFendeLiaTable)
        val _existingFendeLiaTable: TableInfo = read(connection, "auto_address_table")
        if (!_infoFendeLiaTable.equals(_existingFendeLiaTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |auto_address_table(com.galvevo.domain.entities.address.FendeLiaEntity).
              | Expected:
              |""".trimMargin() + _infoFendeLiaTable + """
              |
              | Found:
              |""".trimMargin() + _existingFendeLiaTable)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Deletes every row from the nine tables but keeps the tables and room_master_table. The false
   * argument tells Room there are no foreign keys to handle during the clear.
   */
  public override fun clearAllTables() {
    super.performClear(false, "restaurants_table", "wallet_table", "friends_table", "invites_table",
        "orders_table", "tbl_v3_responses", "tbl_grocery_responses", "active_cart_address_table",
        "auto_address_table")
  }

  /**
   * The tracker watches only the tables named here, so a table left out would never notify
   * observers of its changes. Both maps are empty because no table here is an FTS table and no
   * views are defined.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "restaurants_table",
        "wallet_table", "friends_table", "invites_table", "orders_table", "tbl_v3_responses",
        "tbl_grocery_responses", "active_cart_address_table", "auto_address_table")
  }

  /**
   * No auto-migrations are defined, so the list stays empty; because the builder in getDatabase
   * adds no migrations either, a version change falls back to the destructive rebuild.
   */
  @Suppress(names = ["RemoveRedundantSpreadOperator"])
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Empty because there are no auto-migrations that would need an AutoMigrationSpec instance.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation reports; Room reads
   * this map when it wires converters supplied to the builder into the DAOs.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(RestaurantDao::class, RestaurantDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(WalletDao::class, WalletDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(FriendsDao::class, FriendsDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(InviteDao::class, InviteDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(OrderDao::class, OrderDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ResponseDao::class, ResponseDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(GroceryResponseDao::class, GroceryResponseDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(CartAddressDao::class, CartAddressDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(FendeLiaDao::class, FendeLiaDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Each getter reads its Lazy's value, so the first call builds the DAO and every later call
   * returns that same object.
   */
  public override fun getInvitesDao(): ResponseDao = invitesDao.value

  public override fun getSettingsDao(): GroceryResponseDao = settingsDao.value

  public override fun getFriendsDao(): InviteDao = friendsDao.value

  public override fun getCacheDao(): CartAddressDao = cacheDao.value

  public override fun getActiveCartDao(): FendeLiaDao = activeCartDao.value

  /**
   * restaurantDao returns the RestaurantDaoImpl held in the responseDao field.
   */
  public override fun restaurantDao(): RestaurantDao = responseDao.value
}
