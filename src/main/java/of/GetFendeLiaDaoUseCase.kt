package of

import app.database2.FendeLiaDao
import com.galvevo.food.core.room.MrdRoomDatabase

/**
 * Hands out the DAO of the automatically detected addresses (auto_address_table) kept in the
 * app's database.
 */
class GetFendeLiaDaoUseCase {

    fun dao(): FendeLiaDao = MrdRoomDatabase.getDatabase().getActiveCartDao()
}
