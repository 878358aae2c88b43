/*
 * Part of the stand-in for Firebase Cloud Firestore (see FirebaseFirestore): the R8 name under
 * which some of the app's classes refer to the Exclude annotation.
 */
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface n {
}
