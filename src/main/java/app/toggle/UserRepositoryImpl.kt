/*
 * Implements the user account operations of UserApiRepository as HTTP calls through a
 * UserApiInterface fetched from the ApiProvider on each request. Methods follow one of two
 * patterns. Some build a flow that emits Loading, then either Fetched with the response body or
 * Error with an ErrorResponseDTO. The others hand an anonymous PageFetcher to execute(), supplying
 * fetchRemote for the call and processResponse for mapping a failed or absent response to an
 * ErrorResponseDTO. Apart from the provider, no state is kept between calls.
 */
package app.toggle

import app.api.ApiProvider
import app.fetch.FetchState
import app.fetch.PageFetcher
import user.UserApiRepository
import com.galvevo.domain.api.user.UserApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.ResetPasswordDTO
import com.galvevo.domain.model.user.SmartShopperDTO
import com.galvevo.domain.model.user.UpdatePasswordDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.domain.model.user.UserRegistrationDTO
import com.galvevo.domain.model.user.UserSmartShopperRequestDTO
import com.galvevo.domain.model.user.ValidateEmailRequestDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import okhttp3.Credentials
import retrofit2.Response

/**
 * Each public method returns a Flow<FetchState>; callers collect it to get the outcome rather than
 * receiving a value directly.
 */
class UserRepositoryImpl(
    private val apiProvider: ApiProvider // Provides the API interfaces
) : UserApiRepository {

    /**
     * The password change is sent as an UpdatePasswordDTO for the given id; any non-2xx status
     * becomes an Error that wraps the Response.
     */
    override fun updatePassword(id: Int, newPassword: String): Flow<FetchState> = flow {
        try {
            val userApiInterface = apiProvider.get(UserApiInterface::class.java)
            val response = userApiInterface.updatePassword(id, UpdatePasswordDTO(newPassword))
            if (response.isSuccessful) {
                // A successful response with a null body emits nothing here, so the collector sees
                // only Loading and then completion, with no Fetched or Error.
                response.body()?.let { emit(FetchState.Fetched(it)) }
            } else {
                emit(FetchState.Error(ErrorResponseDTO(response, "Error updating user password")))
            }
        } catch (e: Exception) {
            // The caught exception's own message is not passed on; the collector always gets the
            // same fixed text for any thrown failure.
            emit(FetchState.Error(ErrorResponseDTO(Throwable("Error updating user password"), "Error updating user password")))
        }
    }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    override fun registerUser(
        email: String, firstName: String, lastName: String, cell: String, password: String
    ): Flow<FetchState> {
        // This object only supplies the request and the error mapping; how execute() combines
        // fetchRemote and processResponse into FetchState values is defined by PageFetcher.
        return object : PageFetcher {

            /**
             * The return type narrows the interface's Response<*>? to Response<UserDTO>?; null
             * stands for a call that threw.
             */
            override suspend fun fetchRemote(): Response<UserDTO>? {
                return try {
                    // withContext moves the network call onto the IO dispatcher, and the
                    // surrounding try turns any exception thrown there into a null result.
                    withContext(Dispatchers.IO) {
                        val userApiInterface = apiProvider.get(UserApiInterface::class.java)

                        // The email is used both as the registration name and, through
                        // withProfile, as the profile email, together with first name, last name
                        // and cell.
                        val userDTO = UserRegistrationDTO(
                            name = email,
                            password = password
                        ).withProfile(firstName, lastName, cell, email)

                        userApiInterface.registerUser(userDTO)
                    }
                } catch (e: Exception) {
                    null
                }
            }

            /**
             * A non-null response is wrapped with "Registration failed"; a null one, meaning the
             * call threw, gets a Throwable-based DTO whose text ends with a period.
             */
            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
                return response?.let {
                    ErrorResponseDTO(it, "Registration failed")
                } ?: ErrorResponseDTO(Throwable("Registration failed"), "Registration failed.")
            }
        }.execute()
    }

    /**
     * Sends the email in a ResetPasswordDTO and follows the same Loading, Fetched or Error
     * sequence as updatePassword.
     */
    override fun resetPassword(email: String): Flow<FetchState> = flow {
        try {
            val userApiInterface = apiProvider.get(UserApiInterface::class.java)
            val resetPasswordDTO = ResetPasswordDTO(email)
            val response = userApiInterface.resetPassword(resetPasswordDTO)
            if (response.isSuccessful) {
                val user = response.body()
                user?.let { emit(FetchState.Fetched(it)) }
            } else {
                emit(FetchState.Error(ErrorResponseDTO(response, "Password reset failed for: $email")))
            }
        } catch (e: Exception) {
            emit(FetchState.Error(ErrorResponseDTO(Throwable("Password reset failed"), "Password reset failed.")))
        }
    }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    /**
     * The credentials travel only as an Authorization header value; the request has no body built
     * here.
     */
    override fun loginUser(email: String, password: String): Flow<FetchState> {
        return object : PageFetcher {

            override suspend fun fetchRemote(): Response<*>? {
                return try {
                    withContext(Dispatchers.IO) {
                        val userApiInterface = apiProvider.get(UserApiInterface::class.java)
                        // Credentials.basic joins email and password as "email:password",
                        // Base64-encodes it and prefixes "Basic ", giving an HTTP Basic
                        // authorization value.
                        userApiInterface.loginUser(Credentials.basic(email, password))
                    }
                } catch (e: Exception) {
                    null
                }
            }

            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
                return response?.let {
                    // A 401 maps to a fixed DTO with code "401" and a wrong-credentials message,
                    // while, for example, a 500 is wrapped from the response itself under "Login
                    // failed".
                    if (response.code() == 401) {
                        ErrorResponseDTO(
                            "401", "Login failed",
                            "The email and password combination is incorrect",
                            "The email and password combination is incorrect"
                        )
                    } else {
                        ErrorResponseDTO(response, "Login failed")
                    }
                } ?: ErrorResponseDTO(Throwable("Login failed"), "Login failed.")
            }
        }.execute()
    }

    /**
     * The list is sent as given; an empty list still produces a request.
     */
    override fun updateSmartShopperNumbers(
        id: Int, smartShopperNumbers: List<SmartShopperDTO>
    ): Flow<FetchState> = flow {
        try {
            val userApiInterface = apiProvider.get(UserApiInterface::class.java)
            // The id is sent twice, as the path argument and inside the request body, so both must
            // refer to the same user.
            val response = userApiInterface.updateUserSmartShopper(
                id, UserSmartShopperRequestDTO(
                    id = id, smartShopperNumbers = smartShopperNumbers
                )
            )
            if (response.isSuccessful) {
                val user = response.body()
                user?.let { emit(FetchState.Fetched(it)) }
            } else {
                // If smartShopperNumbers is empty, the message carries no number.
                emit(
                    FetchState.Error(ErrorResponseDTO(response, "Error updating smart shopper: ${smartShopperNumbers.firstOrNull()?.smartshopperNumber ?: ""}"))
                )
            }
        } catch (e: Exception) {
            emit(FetchState.Error(ErrorResponseDTO(Throwable("Error updating smart shopper"), "Error updating smart shopper.")))
        }
    }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    override fun requestOtp(
        email: String, password: String, verificationChannel: String
    ): Flow<FetchState> {
        return object : PageFetcher {

            override suspend fun fetchRemote(): Response<*>? {
                return try {
                    withContext(Dispatchers.IO) {
                        val userApiInterface = apiProvider.get(UserApiInterface::class.java)
                        // Named arguments pass the Basic credentials and the requested channel;
                        // the channel string is forwarded without checks.
                        userApiInterface.requestOTP(
                            credentials = Credentials.basic(email, password), verificationChannel = verificationChannel
                        )
                    }
                } catch (e: Exception) {
                    null
                }
            }

            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
                return response?.let {
                    // OTP requests reuse the login mapping, so their errors are also titled "Login
                    // failed" and a 401 is reported as a wrong email and password.
                    if (it.code() == 401) {
                        ErrorResponseDTO(
                            "401", "Login failed",
                            "The email and password combination is incorrect",
                            "The email and password combination is incorrect"
                        )
                    } else {
                        ErrorResponseDTO(it, "Login failed")
                    }
                } ?: ErrorResponseDTO(Throwable("Login failed"), "Login failed.")
            }
        }.execute()
    }

    override fun verifyOtp(
        email: String, password: String, otp: String
    ): Flow<FetchState> {
        return object : PageFetcher {

            override suspend fun fetchRemote(): Response<*>? {
                return try {
                    withContext(Dispatchers.IO) {
                        val userApiInterface = apiProvider.get(UserApiInterface::class.java)
                        // Verification sends the same Basic credentials as requestOtp, together
                        // with the one-time code.
                        userApiInterface.verifyOTP(
                            credentials = Credentials.basic(email, password), otp = otp
                        )
                    }
                } catch (e: Exception) {
                    null
                }
            }

            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
                return response?.let {
                    // A 401 here is reported as a wrong email and password, even when the cause
                    // may be the code.
                    if (it.code() == 401) {
                        ErrorResponseDTO(
                            "401", "Login failed",
                            "The email and password combination is incorrect",
                            "The email and password combination is incorrect"
                        )
                    } else {
                        ErrorResponseDTO(it, "Login failed")
                    }
                } ?: ErrorResponseDTO(Throwable("Login failed"), "Login failed.")
            }
        }.execute()
    }

    /**
     * A thrown request error is caught and reaches the collector as a FetchState.Error.
     */
    override fun validateEmail(email: String): Flow<FetchState> = flow {
        // Wraps the email in a ValidateEmailRequestDTO; as elsewhere, a successful reply with no
        // body produces no Fetched state.
        try {
            val userApiInterface = apiProvider.get(UserApiInterface::class.java)
            val validateEmailDTO = ValidateEmailRequestDTO(email)
            val response = userApiInterface.validateEmail(validateEmailDTO)
            if (response.isSuccessful) {
                val validateResponse = response.body()
                validateResponse?.let { emit(FetchState.Fetched(it)) }
            } else {
                emit(FetchState.Error(ErrorResponseDTO(response, "Account validation failed")))
            }
        } catch (e: Exception) {
            emit(FetchState.Error(ErrorResponseDTO(Throwable("Account validation failed"), "Account validation failed.")))
        }
    }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }

    override fun getUser(id: Int): Flow<FetchState> {
        return object : PageFetcher {

            /**
             * A plain GET by id; like registerUser, it narrows the response type to
             * Response<UserDTO>?.
             */
            override suspend fun fetchRemote(): Response<UserDTO>? {
                return try {
                    withContext(Dispatchers.IO) {
                        val userApiInterface = apiProvider.get(UserApiInterface::class.java)
                        userApiInterface.getUser(id)
                    }
                } catch (e: Exception) {
                    null
                }
            }

            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
                // The user-profile error text is used for both the failed-response case and the
                // thrown-call case.
                return response?.let {
                    ErrorResponseDTO(it, "Error retrieving user profile")
                } ?: ErrorResponseDTO(Throwable("Error retrieving user profile"), "Error retrieving user profile.")
            }
        }.execute()
    }

    /**
     * The whole newUser object is sent as the update body for the given id, and the returned body
     * is emitted as Fetched.
     */
    override fun updateUser(id: Int, newUser: UserDTO): Flow<FetchState> = flow {
        try {
            val userApiInterface = apiProvider.get(UserApiInterface::class.java)
            val response = userApiInterface.updateUser(id, newUser)
            if (response.isSuccessful) {
                response.body()?.let { emit(FetchState.Fetched(it)) }
            } else {
                emit(FetchState.Error(ErrorResponseDTO(response, "Error updating user profile")))
            }
        } catch (e: Exception) {
            // Any exception, including one thrown while building the request, ends in this fixed
            // error.
            emit(FetchState.Error(ErrorResponseDTO(Throwable("Error updating user profile"), "Error updating user profile.")))
        }
    }.flowOn(Dispatchers.IO).onStart { emit(FetchState.Loading) }
}
