/*
 * Describes one device record; private setters leave the fields to be filled only by Gson, while
 * type stays publicly settable.
 */
package com.veldaza.olltvbox.rest.entity.user

import com.google.gson.annotations.SerializedName

class DeviceEntity {
    var id: String? = null
        private set
    var serial: String? = null
        private set
    var mac: String? = null
        private set
    @SerializedName("model_name")
    var model: String? = null
        private set
    @SerializedName("device_name")
    var name: String? = null
        private set
    /**
     * Stays TYPE_UNKNOWN when nothing sets it.
     */
    var type: Type = Type.TYPE_UNKNOWN

    enum class Type {
        TYPE_TABLET, TYPE_PHONE, TYPE_TV, TYPE_UNKNOWN
    }
}
