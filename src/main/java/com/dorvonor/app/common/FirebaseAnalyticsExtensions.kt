package com.dorvonor.app.common

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

fun FirebaseAnalytics.eventLogin() {
    // Login is always reported with method "sms".
    val bundle = bundleOf("method" to "sms")
    this.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
}

fun FirebaseAnalytics.eventLoginError() {
    val bundle = bundleOf("Login error" to "Login error")
    this.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
}

fun FirebaseAnalytics.eventPurchase(name: String, price: String) {
    // Currency is fixed to UAH. The price string goes in the "shipping" param.
    val bundle = bundleOf("currency" to "UAH", "items" to name, "shipping" to price)
    this.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
}

fun FirebaseAnalytics.eventPurchaseError() {
    val bundle = bundleOf("Purchase error" to "Purchase error")
    this.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
}

fun FirebaseAnalytics.playerError(id: String, name: String, contentType: String) {
    // Reported as SELECT_CONTENT with the standard item id, name and content type params.
    val bundle = bundleOf("item_id" to id, "item_name" to name, "content_type" to contentType)
    this.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
}
