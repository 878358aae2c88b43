package app.usecase

import app.fetch.FetchState
import user.UserApiRepository
import userdata.UserDataRepository
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.SmartShopperDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

/**
 * Use case for updating smart shopper information.
 * Encapsulates the business logic for updating smart shopper numbers.
 */
class SmartShopperUpdateUseCase(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository
) {

    /**
     * Updates the smart shopper information for the current user.
     *
     * @param smartShopperNumbers List of smart shopper numbers to update.
     * @param onResult Callback for the update result.
     */
    fun updateSmartShoppers(
        scope: CoroutineScope,
        smartShopperNumbers: List<SmartShopperDTO>,
        onResult: (FetchState) -> Unit
    ): Job {
        // The user lookup, the network call and the local save all run on IO. Only the callback
        // moves to Main.
        return scope.launch(Dispatchers.IO) {
            val currentUser = userDataRepository.getUser()
            
            // Get the current user's ID (or 0 if not available)
            val userId: Int = currentUser?.id ?: 0
            
            // Use the repository to update the smart shoppers and handle errors
            userApiRepository.updateSmartShopper(userId, smartShopperNumbers)
                .catch { cause: Throwable ->
                    emit(
                        FetchState.Error(
                            ErrorResponseDTO(
                                cause,
                                "Error updating smart shopper: ${smartShopperNumbers.firstOrNull()?.smartshopperNumber}"
                            )
                        )
                    )
                }
                .collectLatest { result ->
                    // Handle success case - update the user in local storage
                    if (result is FetchState.Fetched) {
                        // A Fetched state must carry a UserDTO here. Any other type makes the cast
                        // throw.
                        val updatedUser = result.result as UserDTO
                        userDataRepository.saveUser(updatedUser)
                    }
                    // Notify the caller on the Main dispatcher
                    withContext(Dispatchers.Main) {
                        // Every state reaches the caller, including the Error emitted by catch.
                        // Fetched reaches it only after the user has been saved.
                        onResult(result)
                    }
                }
        }
    }
}
