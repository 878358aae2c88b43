/*
 * Builds repository implementations by hand from a DataStoreManager, the MrDRoomDatabase's DAOs
 * and other repositories. Each function declares an interface type and returns one concrete class
 * behind it. The functions share no state and may be called in any order. Each call constructs a
 * new instance, so any sharing is up to the caller. Function names do not always match the return
 * type: provideAddressRepository yields a ChatDataSource and provideOrderRepository a
 * FirestoreRepository2, so go by the return types.
 */
package app.di2

import address.repository.AddressDataRepository
import androidx.datastore.core.DataStore
import com.galvevo.domain.model.address.AddressDataStoreDTO
import app.apilog.BririTiaRepository
import app.badges.BadgeCountStore
import app.cart.address.ActiveCartAddressDao
import chat.ChatDataRepository
import app.chat.repository.ChatDataSource
import core.CoreConfigProvider
import app.datastore.DataStoreManager
import firestore.FirestoreRepository2
import app.ratings.RatingPromptRepository
import app.ratings.RatingPromptTracker
import app.config.repository.RemoteConfigApiRepository
import app.data.RestaurantOrderDataRepository
import app.restaurantorder2.OrderRepository
import app.toggle.UserPreferencesRepository
import userdata.UserDataRepository
import address.data.AddressRepository
import chat.session.ChatSessionStore
import com.galvevo.data.local.database.MrDRoomDatabase
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import app.data.cartmetadata.LorroNoMetadataRepository
import grocery.cart.LorroNoMetadataStore
import grocery.order.data.GroceryOrderTracker
import grocery.GroceryOrderDataRepository
import grocery.GroceryOrderSessionRepository

object RepositoryModule {

    fun provideActiveCartAddressRepository(
        dataStoreManager: DataStoreManager,
        activeCartAddressDao: ActiveCartAddressDao
    ): AddressDataRepository {
        // AddressRepository takes the DataStoreManager's user store, typed as
        // DataStore<AddressDataStoreDTO>, along with the active cart address DAO.
        return AddressRepository(
            addressDataStore = dataStoreManager.getUserStore() as DataStore<AddressDataStoreDTO>,
            activeCartAddressDao = activeCartAddressDao
        )
    }
    /**
     * Callers asking for a ChatDataSource get an BririTiaRepository reading the database's
     * secondDao.
     */
    fun provideAddressRepository(
        database: MrDRoomDatabase
    ): ChatDataSource {
        return BririTiaRepository(database.bririTiaDao())
    }

    fun provideCartRepository(
        dataStoreManager: DataStoreManager,
        database: MrDRoomDatabase,
    ): ChatDataRepository {
        // The chat session store is given both the DataStoreManager and the database's
        // orderChatDao.
        return ChatSessionStore(
            dataStoreManager = dataStoreManager,
            orderChatDao = database.orderChatDao()
        )
    }

    fun provideOrderRepository(): FirestoreRepository2 {
        // Takes no dependencies; a fresh BadgeCountStore is built on every call.
        return BadgeCountStore()
    }
    fun provideSessionRepository(
        dataStoreManager: DataStoreManager
    ): LorroNoMetadataRepository {
        return LorroNoMetadataStore(dataStoreManager)
    }
    fun provideGroceryOrderSessionRepository(
        groceryOrderSessionRepository: GroceryOrderSessionRepository,
        remoteConfigApiRepository: RemoteConfigApiRepository,
        coreConfigProvider: CoreConfigProvider
    ): GroceryOrderDataRepository {
        // The GroceryOrderSessionRepository is not built here; the caller must supply one, and the
        // tracker receives it with the two config sources.
        return GroceryOrderTracker(
            groceryOrderSessionRepository = groceryOrderSessionRepository,
            remoteConfigApiRepository = remoteConfigApiRepository,
            coreConfigProvider = coreConfigProvider
        )
    }

    fun provideRemoteConfigRepository(
        dataStoreManager: DataStoreManager,
        remoteConfigApiRepository: RemoteConfigApiRepository,
    ): RatingPromptRepository {
        // The final argument, -1, is positional; Kotlin allows it after named arguments because
        // those arguments sit in their own positions.
        return RatingPromptTracker(
            dataStoreManager = dataStoreManager,
            remoteConfigApiRepository = remoteConfigApiRepository,
            -1,
        )
    }

    fun provideRestaurantLandingRepository(): RestaurantLandingRepository {
        return RestaurantLandingRepository()
    }

    fun provideLandingRepository(
        database: MrDRoomDatabase
    ): RestaurantOrderDataRepository {
        // OrderRepository is built on the database's orderDao and returned as a
        // RestaurantOrderDataRepository.
        return OrderRepository(database.orderDao())
    }
    fun provideUserPreferencesRepository(
        dataStoreManager: DataStoreManager,
    ): UserDataRepository {
        return UserPreferencesRepository(dataStoreManager = dataStoreManager)
    }
    
}
