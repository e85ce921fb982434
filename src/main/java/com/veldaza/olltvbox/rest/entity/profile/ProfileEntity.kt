/*
 * Holds a user profile that Gson fills from the JSON fields email, phone and subs. The setters are
 * private, so other code can read these values but not assign them.
 */
package com.veldaza.olltvbox.rest.entity.profile

import com.veldaza.olltvbox.rest.entity.common.SubscriptionEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.HashMap

class ProfileEntity : Serializable {

    @SerializedName("email")
    var email: String? = null
        private set

    @SerializedName("phone")
    var phone: String? = null
        private set

    @SerializedName("subs")
    var subscriptionEntities: HashMap<String, SubscriptionEntity>? = null
        private set

    /**
     * The text shows email and the subscription map but leaves out phone.
     */
    override fun toString(): String {
        return "ProfileEntity{" +
                "mEmail='" + email + '\''.toString() +
                ", mSubsEntity=" + subscriptionEntities +
                '}'.toString()
    }
}
