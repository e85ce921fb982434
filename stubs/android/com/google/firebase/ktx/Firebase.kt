/*
 * Stand-in for Firebase's Kotlin entry point (not served by any registry here): the object the
 * app's `Firebase.analytics` extension hangs on.
 */
package com.google.firebase.ktx

object Firebase
