/*
 * Stand-in for Firebase Analytics' Kotlin extension (not served by any registry here): the same
 * one instance that FirebaseAnalytics.getInstance gives.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(null)
