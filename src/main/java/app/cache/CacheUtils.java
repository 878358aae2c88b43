/*
 * Static cache helpers: a fixed cache duration in milliseconds, and copying the user serialized in
 * a Cursor row onto a message's sender, which readUser exposes publicly.
 */
package app.cache;

import android.database.Cursor;

import com.sendbird.android.user.User;

import app.message.BaseMessage2;

import java.util.concurrent.TimeUnit;

public abstract class CacheUtils {
    /**
     * Three days, which is 259,200,000 ms.
     */
    private static final long cacheDuration = TimeUnit.DAYS.toMillis(3);

    // Copies the serialized user stored in the row onto the message's sender, if both exist.
    private static final void applyUserFromCursor(Cursor cursor, BaseMessage2 baseMessage2) {
        User user;
        User sender;
        int columnIndex = cursor.getColumnIndex("user_serialized_data");
        // getColumnIndex gives -1 when the column is absent, so such rows leave the sender
        // untouched; a blob that decodes to null or a message with no sender is also skipped.
        if (columnIndex == -1 || (user = User.Companion.fromBytes(cursor.getBlob(columnIndex))) == null || (sender = baseMessage2.getSender()) == null) {
            return;
        }
        sender.update(user);
    }

    public static final long getCacheDuration() {
        return cacheDuration;
    }

    public static final void readUser(Cursor cursor, BaseMessage2 message) {
        applyUserFromCursor(cursor, message);
    }
}
