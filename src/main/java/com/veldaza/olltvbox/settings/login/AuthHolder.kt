/*
 * Mutable record of the sign-in state, the optional user name and email, and subscription entities
 * keyed by string.
 */
package com.veldaza.olltvbox.settings.login

import com.veldaza.olltvbox.rest.entity.common.SubscriptionEntity

import java.util.HashMap

data class AuthHolder(var isAuthorized: Boolean,
                      var userName: String? = null,
                      var userEmail: String? = null) {
    /**
     * Declared outside the constructor, so the data class equals, hashCode, copy and toString
     * ignore it.
     */
    var subscriptionEntities: HashMap<String, SubscriptionEntity>? = null
}
