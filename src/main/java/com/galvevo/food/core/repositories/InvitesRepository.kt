/*
 * Wraps the invite endpoints of the API client and mirrors successful results into the local
 * invite table. Each request first reads the saved user, sends the call with that user's id, and
 * reports back through an onResult callback that carries either a DTO or an ErrorResponseDTO.
 * Successful bodies are written through the Room DAO on a separate IO coroutine, and failures are
 * sent to Crashlytics. The table is only written and cleared here, never read. Callers share a
 * single instance obtained from getInstance().
 */
package com.galvevo.food.core.repositories

import app.cache2.InviteJson
import app.database2.InviteDao
import app.di6.AppServices
import app.di8.ServiceLocator
import app.domain.session.GetSavedUserUseCase
import app.network2.ApiClientFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateAllRequestDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateAllResponseDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateRequestDTO
import com.galvevo.food.core.datamodel.dto.invites.InvitesDTO
import com.galvevo.food.core.room.MrdRoomDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InvitesRepository {
    /**
     * Resolved when the repository is constructed, so MrDApp.instance must already be set when the
     * companion object first creates its instance.
     */
    private val diEntryPoint: AppServices =
        ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val getSavedUserUseCase: GetSavedUserUseCase = diEntryPoint.getGetSavedUserUseCase()


    /**
     * The DAO comes from getFriendsDao() but is typed as InviteDao; every cache write and clear()
     * below go through it.
     */
    private val invitesDao: InviteDao = MrdRoomDatabase.getDatabase().getFriendsDao()

    fun clear() {
        // The delete is launched and not awaited, so clear() returns at once and a cache write
        // launched elsewhere may still land after it.
        CoroutineScope(Dispatchers.IO).launch {
            invitesDao.deleteAll()
        }
    }

    fun createInvite(invite: InviteDTO, onResult: (InviteDTO?, ErrorResponseDTO?) -> Unit) {
        // Runs on Main because the saved-user use case is invoked as a suspend call; the request
        // itself is sent asynchronously by enqueue, and onResult is called from its callbacks.
        CoroutineScope(Dispatchers.Main).launch {
            val user = getSavedUserUseCase()
            // With no saved user the request is still sent, using id 0.
            val userId = user?.id ?: 0
            ApiClientFactory.apiInterface.createInvite(userId, invite).enqueue(object: Callback<InviteDTO> {
                override fun onFailure(call: Call<InviteDTO>, t: Throwable) {
                    // The local t shadows the Throwable parameter; Crashlytics gets a new
                    // Throwable built from the error DTO's string form, not the original
                    // exception.
                    val t = ErrorResponseDTO(t, "Error creating invite for friend: ${invite.friendPhone}")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(t.toString()))
                    onResult(null, t)
                }

                override fun onResponse(call: Call<InviteDTO>, response: Response<InviteDTO>) {
                    if (response.isSuccessful) {
                        // The insert is fired without waiting, so onResult below can run before
                        // the row exists in the table.
                        CoroutineScope(Dispatchers.IO).launch {
                            response.body()?.let { invitesDao.insert(InviteJson(it)) }
                        }
                        // A successful response with no body reaches the caller as onResult(null,
                        // null), and nothing is cached.
                        onResult(response.body(), null)
                    }
                    else {
                        val t = ErrorResponseDTO(response, "Error creating invite for friend: ${invite.friendPhone}")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(t.toString()))
                        onResult(null, t)
                    }
                }
            })
        }
    }

    fun getAllInvites(onResult: (InvitesDTO?, ErrorResponseDTO?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val user = getSavedUserUseCase()
            val userId = user?.id ?: 0
            ApiClientFactory.apiInterface.getInvites(userId).enqueue(object: Callback<InvitesDTO> {
                override fun onFailure(call: Call<InvitesDTO>, t: Throwable) {
                    val t = ErrorResponseDTO(t, "Error retrieving invites")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(t.toString()))
                    onResult(null, t)
                }

                override fun onResponse(call: Call<InvitesDTO>, response: Response<InvitesDTO>) {
                    if (response.isSuccessful) {
                        // Copies the incoming list so it can be extended, but its elements are the
                        // same objects as in the body, so the received flag set below is also
                        // visible in the body passed to onResult.
                        val incomingList = response.body()?.incoming?.toMutableList()
                        incomingList?.forEach {
                            it.received = true
                        }
                        // The !! is only reached when incomingList is non-null, which means the
                        // body is non-null. Outgoing invites keep their received value as parsed.
                        // For example, 2 incoming and 3 outgoing give 5 rows, and only the first 2
                        // are marked received.
                        incomingList?.addAll(response.body()!!.outgoing)

                        // Incoming and outgoing invites are cached together in one insertAll
                        // batch; a null body skips the cache write.
                        incomingList
                            ?.map {
                                InviteJson(it)
                            }?.toMutableList()
                            ?.let {
                                CoroutineScope(Dispatchers.IO).launch {
                                    invitesDao.insertAll(it)
                                }
                            }
                        onResult(response.body(), null)
                    }
                    else {
                        val t = ErrorResponseDTO(response, "Error retrieving invites")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(t.toString()))
                        onResult(null, t)
                    }
                }
            })
        }
    }

    fun updateInvite(inviteUpdateRequest: InviteUpdateRequestDTO, onResult: (InviteDTO?, ErrorResponseDTO?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val user = getSavedUserUseCase()
            val userId = user?.id ?: 0
            // The uuid must be non-null: a null uuid throws inside the coroutine before any
            // request is made, and onResult is never called.
            ApiClientFactory.apiInterface.updateInvite(
                userId, inviteUpdateRequest.uuid!!, inviteUpdateRequest
            ).enqueue(object: Callback<InviteDTO> {
                override fun onFailure(call: Call<InviteDTO>, t: Throwable) {
                    val t = ErrorResponseDTO(t, "Error updating invite: ${inviteUpdateRequest.uuid}")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(t.toString()))
                    onResult(null, t)
                }

                override fun onResponse(call: Call<InviteDTO>, response: Response<InviteDTO>) {
                    if (response.isSuccessful) {
                        // Caches the updated invite returned by the server, not the request that
                        // was sent.
                        CoroutineScope(Dispatchers.IO).launch {
                            response.body()?.let { invitesDao.insert(InviteJson(it)) }
                        }
                        onResult(response.body(), null)
                    }
                    else {
                        val t = ErrorResponseDTO(response, "Error updating invite: ${inviteUpdateRequest.uuid}")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(t.toString()))
                        onResult(null, t)
                    }
                }

            })
        }
    }

    fun updateInvites(inviteUpdateAllRequest: InviteUpdateAllRequestDTO, onResult: (InviteUpdateAllResponseDTO?, ErrorResponseDTO?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val user = getSavedUserUseCase()
            val userId = user?.id ?: 0
            ApiClientFactory.apiInterface.updateInvites(
                userId, inviteUpdateAllRequest
            ).enqueue(object: Callback<InviteUpdateAllResponseDTO> {
                override fun onFailure(call: Call<InviteUpdateAllResponseDTO>, t: Throwable) {
                    val t = ErrorResponseDTO(t, "Error updating bulk invites")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(t.toString()))
                    onResult(null, t)
                }

                override fun onResponse(
                    call: Call<InviteUpdateAllResponseDTO>,
                    response: Response<InviteUpdateAllResponseDTO>
                ) {
                    if (response.isSuccessful) {
                        // Only the invites list of the bulk response is cached; a null body or a
                        // null list skips the write, while onResult is still called.
                        response.body()?.invites?.map { invite ->  InviteJson(invite) }?.toMutableList()?.let {
                            CoroutineScope(Dispatchers.IO).launch {
                                invitesDao.insertAll(it)
                            }
                        }


                        onResult(response.body(), null)
                    }
                    else {
                        val t = ErrorResponseDTO(response, "Error updating bulk invites")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(t.toString()))
                        onResult(null, t)
                    }
                }

            })
        }
    }

    companion object {
        /**
         * Created once, when the companion object is initialized, so every caller of getInstance()
         * shares one DAO and one use case.
         */
        private val instance = InvitesRepository()

        fun getInstance(): InvitesRepository {
            return instance
        }
    }
}
