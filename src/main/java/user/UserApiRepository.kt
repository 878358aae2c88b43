package user

import app.fetch.FetchState
import com.galvevo.domain.model.user.SmartShopperDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.flow.Flow

/**
 * The user API: account, sign-in and profile calls. Each call is a flow of FetchState; the
 * abstract members are the requests, the others are the names the use cases call them by.
 */
interface UserApiRepository {

    fun updatePassword(id: Int, newPassword: String): Flow<FetchState>

    fun registerUser(
        email: String, firstName: String, lastName: String, cell: String, password: String
    ): Flow<FetchState>

    fun resetPassword(email: String): Flow<FetchState>

    fun loginUser(email: String, password: String): Flow<FetchState>

    fun updateSmartShopperNumbers(
        id: Int, smartShopperNumbers: List<SmartShopperDTO>
    ): Flow<FetchState>

    /** verificationChannel is "SMS" or "EMAIL". */
    fun requestOtp(email: String, password: String, verificationChannel: String): Flow<FetchState>

    fun verifyOtp(email: String, password: String, otp: String): Flow<FetchState>

    fun validateEmail(email: String): Flow<FetchState>

    fun getUser(id: Int): Flow<FetchState>

    fun updateUser(userId: Int, user: UserDTO): Flow<FetchState>

    fun fetchUser(id: Int): Flow<FetchState> = getUser(id)

    fun login(email: String, password: String): Flow<FetchState> = loginUser(email, password)

    /** Signing in with a one-time pin verifies it together with the credentials. */
    fun login(email: String, password: String, otp: String): Flow<FetchState> =
        verifyOtp(email, password, otp)

    fun register(
        email: String, firstName: String, lastName: String, cell: String, password: String
    ): Flow<FetchState> = registerUser(email, firstName, lastName, cell, password)

    fun updateSmartShopper(id: Int, smartShopperNumbers: List<SmartShopperDTO>): Flow<FetchState> =
        updateSmartShopperNumbers(id, smartShopperNumbers)
}
