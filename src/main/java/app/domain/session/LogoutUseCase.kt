/*
 * Logs a user out from the caller's scope: the user-data repository clears the session, and its
 * completion lambda launches an IO coroutine that wipes addresses, orders, chat and Firestore
 * listeners and cache, then calls the callback on the main thread. The singleton UserRepository is
 * reset right after clearSession returns, which may be before that cleanup ends.
 */
package app.domain.session

import address.repository.AddressDataRepository
import address.repository.AddressSessionRepository
import chat.ChatDataRepository
import com.galvevo.food.core.repositories.UserRepository
import firestore.FirestoreRepository2
import grocery.GroceryOrderDataRepository
import app.data.RestaurantOrderDataRepository
import userdata.UserDataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogoutUseCase(
    private val userDataRepository: UserDataRepository,
    private val addressDataRepository: AddressDataRepository,
    private val addressSessionRepository: AddressSessionRepository,
    private val groceryOrderDataRepository: GroceryOrderDataRepository,
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository,
    private val chatDataRepository: ChatDataRepository,
    private val firestoreRepository: FirestoreRepository2
) {
    fun logout(scope: CoroutineScope, callback: () -> Unit): Job {
        return scope.launch {
            // Once the user session is cleared, wipe the remaining local data off the main thread
            userDataRepository.clearSession {
                // This launch is a child of scope, not of the returned Job, so cancelling that Job
                // does not stop the cleanup once it has started.
                scope.launch(Dispatchers.IO) {
                    addressDataRepository.clearAddresses()
                    addressSessionRepository.clear()
                    groceryOrderDataRepository.clearOrders()
                    restaurantOrderDataRepository.clearOrders()
                    chatDataRepository.clearChatSession()
                    firestoreRepository.removeListeners()
                    firestoreRepository.clearCache()
                    // Resets the Firestore counter to zero for the next session.
                    firestoreRepository.counter().value = 0
                    withContext(Dispatchers.Main) {
                        callback()
                    }
                }
            }
            // The older screens' store (UserRepository) forgets the user too
            UserRepository.instance.setUserAndPassword(null, null)
        }
    }
}
