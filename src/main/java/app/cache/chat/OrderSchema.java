/*
 * Holds the SQL schema for the local cache database: an orders table and the order_chat table that
 * OrderChatCache reads and writes. createTables builds both tables on a fresh database.
 * upgradeTables runs on any version change, drops both tables and rebuilds them, so no existing
 * rows survive an upgrade.
 */
package app.cache.chat;

import android.database.sqlite.SQLiteDatabase;

abstract class OrderSchema {

    static final String ORDER_CHAT="order_chat";

    /**
     * Issues two CREATE TABLE statements with no IF NOT EXISTS, so it must run only when neither
     * table exists, as in onCreate or after recreateTables drops them.
     */
    static void createTables(SQLiteDatabase db) {
        StringBuilder builder=new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("orders");
        builder.append(" ( ");
        builder.append("_id"); builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append("user_id"); builder.append(" INTEGER, ");
        builder.append("order_id"); builder.append(" INTEGER, ");
        builder.append("data"); builder.append(" TEXT, ");
        builder.append("is_payment_confirmed"); builder.append(" BOOLEAN, ");
        builder.append("is_complete"); builder.append(" BOOLEAN, ");
        builder.append("is_success"); builder.append(" BOOLEAN, ");
        builder.append("last_notified_status"); builder.append(" TEXT, ");
        builder.append("is_rating_requested"); builder.append(" BOOLEAN, ");
        builder.append("is_rated"); builder.append(" BOOLEAN, ");
        builder.append("delivery_type"); builder.append(" TEXT, ");
        builder.append("driver_name"); builder.append(" TEXT, ");
        builder.append("restaurant_name"); builder.append(" TEXT, ");
        builder.append("invoice"); builder.append(" TEXT, ");
        builder.append("created_at"); builder.append(" TEXT, ");
        builder.append("updated_at"); builder.append(" TEXT ");
        builder.append(")");
        db.execSQL(builder.toString());

        builder=new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(ORDER_CHAT);
        builder.append(" ( ");
        builder.append("_id"); builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // Declared INTEGER, but SQLite stores a non-numeric string such as a channel URL as text
        // here, and the bound text comparison still matches it.
        builder.append("channel_id"); builder.append(" INTEGER, ");
        builder.append("data"); builder.append(" TEXT ");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    /**
     * Passed to SQLiteOpenHelper; raising it triggers upgradeTables on existing installs.
     */
    static int getVersion() {
        return 4;
    }

    /**
     * Drops with IF EXISTS so this also works when a table is missing, then rebuilds both from
     * scratch.
     */
    static void recreateTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS orders");
        db.execSQL("DROP TABLE IF EXISTS "+ORDER_CHAT);

        createTables(db);
    }

    static void upgradeTables(SQLiteDatabase db) {
        recreateTables(db);
    }
}
