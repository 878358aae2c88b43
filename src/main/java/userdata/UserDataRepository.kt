package userdata

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO

/**
 * The signed-in user's locally stored data: the user record, password, loyalty ids and flags.
 * The abstract members are the storage itself; the others are the names the use cases call,
 * each forwarding to one of them.
 */
interface UserDataRepository {

    suspend fun getPassword2(): String

    suspend fun setNewUser(isNew: Boolean)

    suspend fun getLoyaltyId(id: String): String

    suspend fun saveAddress(type: String, address: AddressDTO?)

    /** True when a complete user and a non-blank password are stored, i.e. someone is signed in. */
    suspend fun hasIncompleteAccount(): Boolean

    suspend fun setPassword(password: String)

    suspend fun saveUser(dto: UserDTO?)

    suspend fun saveLoyaltyId(id: String, loyaltyId: String)

    suspend fun getUser(): UserDTO?

    /** Wipes the stored user when one is signed in, then runs block. */
    suspend fun runIfEligible(block: () -> Unit)

    suspend fun syncProfileEmail(dto: UserDTO?)

    suspend fun getCurrentUser(): UserDTO? = getUser()

    /** A fetched result that is not a UserDTO is ignored. */
    suspend fun saveUser(result: Any?) {
        saveUser(result as? UserDTO)
    }

    suspend fun savePassword(password: String) = setPassword(password)

    /** True when a user is stored (someone is signed in): the sync then follows their pending document. */
    suspend fun isSubscribed(): Boolean = getUser() != null

    /** Accounts (e.g. "ebucks") are kept with the loyalty ids, under their type. */
    suspend fun saveAccount(type: String, id: String) = saveLoyaltyId(type, id)

    suspend fun getProgram(programId: String): String = getLoyaltyId(programId)

    suspend fun launchProgram(program: String, id: String) = saveLoyaltyId(program, id)

    /** Copies the given user's profile, addresses and settings over the stored user. */
    suspend fun updateUser(user: UserDTO?) = syncProfileEmail(user)

    // Signing in, requesting an OTP and registering all set the new-user flag to the value given.
    suspend fun setLoggedIn(loggedIn: Boolean) = setNewUser(loggedIn)

    suspend fun setLoggedOut(loggedOut: Boolean) = setNewUser(loggedOut)

    suspend fun setUserRegistered(registered: Boolean) = setNewUser(registered)

    /** Logout: clears the signed-in user's data, then runs onCleared. */
    suspend fun clearSession(onCleared: () -> Unit) = runIfEligible(onCleared)
}
