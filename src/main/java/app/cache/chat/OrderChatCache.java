/*
 * Caches chat messages per channel in a local SQLite table. Each channel has one row, and its data
 * column holds each message's serialized bytes as Base64, each preceded by a newline. A lazily
 * created singleton owns the database helper. saveMessages replaces a channel's text by updating
 * its row, or inserting one if none exists. loadMessages reads the text back and rebuilds the
 * messages, but only while SendbirdChat.isReady() returns true.
 */
package app.cache.chat;

import app.chat.SendbirdChat;

import app.message.BaseMessage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.galvevo.food.MrDApp;

import java.util.ArrayList;
import java.util.List;

public class OrderChatCache {

    private static volatile OrderChatCache instance;

    private final DatabaseHelper helper;

    private OrderChatCache(Context context){
        helper=new DatabaseHelper(context);
    }

    /**
     * Double-checked locking on the volatile field creates the cache once, using the application
     * context from MrDApp.
     */
    public static OrderChatCache getInstance() {
        if (instance == null) {
            synchronized (OrderChatCache.class) {
                if (instance == null) {
                    instance=new OrderChatCache(MrDApp.Companion.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Builds a placeholder WHERE clause, for example "channel_id" gives "channel_id=?", so the
     * channel value is passed as a bound argument.
     */
    private String channelSelection(String column){
        StringBuilder builder=new StringBuilder();
        builder.append(column);
        builder.append("=?");
        return builder.toString();
    }

    public ArrayList<BaseMessage2> loadMessages(String channelUrl) {
        SQLiteDatabase db=helper.getWritableDatabase();
        ArrayList<BaseMessage2> messages=new ArrayList<BaseMessage2>(){};
        // Messages are read only when SendbirdChat.isReady() is true; otherwise an empty list is returned.
        if (SendbirdChat.isReady()) {
            // Only the first matching row is read; saveMessages keeps one row per channel by
            // updating before it inserts.
            Cursor cursor = db.query(OrderSchema.ORDER_CHAT, new String[]{"data"},
                    channelSelection("channel_id"),
                    new String[]{channelUrl},
                    null, null, null, "100");
            if (cursor.moveToFirst()) {
                String dataString = cursor.getString(0);
                // Each stored message is prefixed by a newline, so the first element is empty
                String[] rawData=dataString.split("\n");
                for(int i=1;i<rawData.length;i++){
                    byte[] dataBytes= Base64.decode(rawData[i],Base64.NO_WRAP);
                    messages.add(BaseMessage2.fromBytes(dataBytes));
                }
            }
            cursor.close();
        }
        return messages;
    }

    /**
     * The list is raw-typed and cast per element, so a non-BaseMessage2 element throws
     * ClassCastException inside the loop, before anything is written.
     */
    public void saveMessages(String channelUrl, final List messages) {
        SQLiteDatabase db=helper.getWritableDatabase();

        StringBuilder builder=new StringBuilder();
        for(BaseMessage2 message:(List<BaseMessage2>) messages){
            // Two messages encoding to A and B give "\nA\nB", which loadMessages splits into "", A
            // and B; an empty list stores "" and loads back as no messages.
            builder.append('\n');
            byte[] dataBytes=message.serialize();
            builder.append(Base64.encodeToString(dataBytes,Base64.NO_WRAP));
        }

        ContentValues values = new ContentValues(2);
        values.put("channel_id", channelUrl);
        values.put("data", builder.toString());
        // update returns the number of rows changed, so c stays 0 when no row matches this
        // channel.
        int c=0;
        db.beginTransaction();
        try{
            c=db.update(OrderSchema.ORDER_CHAT,values, channelSelection("channel_id"),
                    new String[]{channelUrl});
            db.setTransactionSuccessful();
        } finally{
            db.endTransaction();
        }

        // No row for this channel yet, so insert one
        if(c==0){
            db.beginTransaction();
            try{
                db.insert(OrderSchema.ORDER_CHAT,null,values);
                db.setTransactionSuccessful();
            } finally{
                db.endTransaction();
            }
        }
    }

    /**
     * Opens the database with OrderSchema's version; a version change makes onUpgrade drop and
     * recreate both tables, losing all cached rows.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private DatabaseHelper(Context context) {
            super(context, "mrdfood.db",null,OrderSchema.getVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            OrderSchema.createTables(database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            OrderSchema.upgradeTables(database);
        }
    }
}
