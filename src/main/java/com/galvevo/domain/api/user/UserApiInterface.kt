/*
 * Declares Retrofit calls for user accounts: an email check, reading and updating the user,
 * registration, password reset, credential login and a one-time-password exchange. Each returns
 * the raw Response, so HTTP errors reach the caller as status codes rather than exceptions.
 * Several calls share one endpoint and differ only in their body or headers.
 */
package com.galvevo.domain.api.user

import auth.NoAuthRequired
import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.user.ResetPasswordDTO
import com.galvevo.domain.model.user.UpdatePasswordDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.domain.model.user.UserRegistrationDTO
import com.galvevo.domain.model.user.UserSmartShopperRequestDTO
import com.galvevo.domain.model.user.ValidateEmailRequestDTO
import com.galvevo.domain.model.user.ValidateEmailResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Interface that represents webservice requests related to User services.
 */
interface UserApiInterface : ApiInterface {

    /**
     * This is the only call in this interface marked NoAuthRequired.
     */
    @NoAuthRequired
    @POST("/v3/users/login-flow")
    suspend fun validateEmail(@Body email: ValidateEmailRequestDTO): Response<ValidateEmailResponseDTO>

    @GET("/v3/users/{userId}")
    suspend fun getUser(@Path("userId") userId: Int): Response<UserDTO>

    /**
     * updateUser, updateUserSmartShopper and updatePassword all PUT to this same path. What is
     * sent depends entirely on which DTO is passed as the body.
     */
    @PUT("/v3/users/{userId}")
    suspend fun updateUser(@Path("userId") userId: Int, @Body user: UserDTO): Response<UserDTO>

    @PUT("/v3/users/{userId}")
    suspend fun updateUserSmartShopper(@Path("userId") userId: Int, @Body user: UserSmartShopperRequestDTO): Response<UserDTO>

    @POST("/v3/users/passwordresetrequest")
    suspend fun resetPassword(@Body email: ResetPasswordDTO): Response<UserDTO>

    @POST("/v3/users")
    suspend fun registerUser(@Body user: UserRegistrationDTO): Response<UserDTO>

    /**
     * Login a user using login credentials.
     * @param credentials Authentication credentials sent in the Authorization header.
     */
    @GET("/v3/authenticated-user")
    suspend fun loginUser(@Header("Authorization") credentials: String): Response<UserDTO>

    /**
     * Both OTP calls below GET /v4/authenticated-user with Authorization. They differ only in
     * sending a verification-channel header or a verification-token header. loginUser instead uses
     * the v3 path with Authorization alone.
     */
    @PUT("/v3/users/{userId}")
    suspend fun updatePassword(@Path("userId") userId: Int, @Body password: UpdatePasswordDTO): Response<UserDTO>

    /**
     * Request an OTP (one-time-password).
     * @property verificationChannel determines the channel through which the code is sent.
     */
    @GET("/v4/authenticated-user")
    suspend fun requestOTP(@Header("Authorization") credentials: String, @Header("verification-channel") verificationChannel: String): Response<UserDTO>

    /**
     * Verify an OTP (one-time-password).
     */
    @GET("/v4/authenticated-user")
    suspend fun verifyOTP(@Header("Authorization") credentials: String, @Header("verification-token") otp: String): Response<UserDTO>

}
