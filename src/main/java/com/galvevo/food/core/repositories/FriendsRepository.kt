/*
 * Supplies two lists: the customer's friends from the backend API, and the device's phone contacts
 * normalized to local numbers. Both methods start their own coroutine, return at once and report
 * through a callback that takes a result and an optional error. Each error is logged to
 * Crashlytics before it is handed back.
 */
package com.galvevo.food.core.repositories

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.friends.ContactDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendsDTO
import dagger.hilt.android.EntryPointAccessors
import app.di6.AppServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network2.ApiClientFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendsRepository {

    companion object {
        val instance: FriendsRepository = FriendsRepository()
    }

    private val diEntryPoint = EntryPointAccessors.fromApplication(MrDApp.instance.applicationContext, AppServices::class.java)
    private val getSavedUserUseCase = diEntryPoint.getGetSavedUserUseCase()

    fun fetchFriends(onResult: (FriendsDTO?, ErrorResponseDTO?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // With no saved user, the request goes out for account id 0.
            val accountId = getSavedUserUseCase.execute()?.id ?: 0

            ApiClientFactory.apiInterface.getFriends(accountId).enqueue(object: Callback<FriendsDTO?> {
                override fun onResponse(call: Call<FriendsDTO?>, response: Response<FriendsDTO?>) {
                    // On success the body is passed on as it is and may be null. Non-2xx replies
                    // become an error DTO built from the response.
                    if (response.isSuccessful) {
                        onResult(response.body(), null)
                    } else {
                        val errorDTO = ErrorResponseDTO(response, "Error retrieving friends")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(errorDTO.toString()))
                        onResult(null, errorDTO)
                    }
                }

                // Network or conversion failures land here and are reported the same way as HTTP
                // errors.
                override fun onFailure(call: Call<FriendsDTO?>, t: Throwable) {
                    val errorDTO = ErrorResponseDTO(t, "Error retrieving friends")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorDTO.toString()))
                    onResult(null, errorDTO)
                }
            })
        }
    }

    fun getContacts(context: Context, onResult: (List<ContactDTO>, ErrorResponseDTO?) -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            // Keyed by number plus display name. The same person listed with the same number on
            // several rows yields one entry, while different names sharing a number stay separate.
            val contacts = HashMap<String, ContactDTO>()
            var errorDTO: ErrorResponseDTO? = null

            try {
                val cursor: Cursor? = context.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER),
                    null,
                    null,
                    null
                )

                // A null cursor gives an empty list with no error.
                cursor?.use {
                    val nameIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                    val numberIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

                    while (it.moveToNext()) {
                        // A null number would throw on replace and end the loop through the catch
                        // below.
                        val rawNumber = it.getString(numberIndex)
                        // Strip formatting and turn the +27 prefix into a local leading 0
                        val formattedNumber = rawNumber.replace(" ", "")
                            .replace("-", "")
                            .replace("(+27)", "0")
                            .replace("+27", "0")
                            .replace("(", "")
                            .replace(")", "")

                        // Numbers shorter than 10 or longer than 12 characters after cleanup are
                        // skipped, such as a 5-digit short code.
                        if (formattedNumber.length in 10..12) {
                            contacts[formattedNumber + cursor.getString(nameIndex)] = ContactDTO(cursor.getString(nameIndex), formattedNumber)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Contacts read before the failure are kept and returned along with the error.
                errorDTO = ErrorResponseDTO(ex, "Error loading device contacts")
                FirebaseCrashlytics.getInstance().recordException(Throwable(errorDTO.toString()))
            }

            // Called once whether or not reading failed, on a Default dispatcher thread rather
            // than the main thread.
            onResult(contacts.values.toList(), errorDTO)
        }
    }
}
