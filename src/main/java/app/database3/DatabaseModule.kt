/*
 * Builds the Room database and hands out its active-cart-address DAO. Upgrades from 11 to 12 keep
 * data through the migration, while a database at any version from 1 to 10 is dropped and
 * recreated instead of migrated.
 */
package app.database3

import android.content.Context
import androidx.room.Room
import app.cart.address.ActiveCartAddressDao
import com.galvevo.data.local.database.MrDRoomDatabase

object DatabaseModule {

    fun provideDao(
        appDatabase: MrDRoomDatabase
    ): ActiveCartAddressDao {
        return appDatabase.activeCartAddressDao()
    }

    fun provideDatabase(
        context: Context
    ): MrDRoomDatabase {
        val migration11To12 = RoomMigrations.getMigration11To12()
        return Room.databaseBuilder(
            context, MrDRoomDatabase::class.java, "app_database_v2"
        ).addMigrations(migration11To12).fallbackToDestructiveMigrationFrom(
            true,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10
        ).build()
    }
}
