/*
 * Static provider that asks DatabaseModule for the active cart address DAO from the given
 * database, throwing if the module returns null.
 */
package app.database3;

import app.cart.address.ActiveCartAddressDao;

import com.galvevo.data.local.database.MrDRoomDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DaoProvider implements Factory {
    public static ActiveCartAddressDao provideDao(MrDRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDao(database));
    }
}
