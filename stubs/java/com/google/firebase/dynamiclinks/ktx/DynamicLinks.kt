/*
 * Part of the stand-in for Firebase Dynamic Links (see FirebaseDynamicLinks.java): the KTX entry
 * point Firebase.dynamicLinks.
 */
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
