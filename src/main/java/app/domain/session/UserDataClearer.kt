/*
 * Clears stored user data by overwriting the saved password with the given value.
 */
package app.domain.session

import userdata.UserDataRepository

class UserDataClearer(private val repository: UserDataRepository) {

    suspend fun clearUserData(field:String) {
        repository.savePassword(field)
    }
}
