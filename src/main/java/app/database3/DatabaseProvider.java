/*
 * Static provider that asks DatabaseModule to build the Room database from a context, throwing if
 * the module returns null.
 */
package app.database3;

import android.content.Context;

import com.galvevo.data.local.database.MrDRoomDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DatabaseProvider implements Factory {
    public static MrDRoomDatabase provideDatabase(Context context) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
    }
}
