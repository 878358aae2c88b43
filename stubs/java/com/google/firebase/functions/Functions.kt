/*
 * Part of the stand-in for Cloud Functions for Firebase (see FirebaseFunctions.java): the Kotlin
 * entry points Firebase.functions and Firebase.functions(app).
 */
package com.google.firebase.functions

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp

val Firebase.functions: FirebaseFunctions
    get() = FirebaseFunctions.getInstance()

fun Firebase.functions(app: FirebaseApp): FirebaseFunctions = FirebaseFunctions.getInstance(app)
