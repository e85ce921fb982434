/*
 * Models one football menu node that Gson builds from JSON, with child nodes under "sub_menu"
 * forming a tree; the second constructor builds one in code.
 */
package com.veldaza.olltvbox.rest.entity.football

import com.google.gson.annotations.SerializedName
import java.lang.StringBuffer

class FootballMenuEntity {

    var id: String? = null
    var kind: String? = null
    var name: String? = null

    constructor() {}

    constructor(id: String, kind: String, name: String, subMenu: List<FootballMenuEntity>?, params: FootballMenuParams?, logo: String) {
        this.id = id
        this.kind = kind
        this.name = name
        this.subMenu = subMenu
        this.params = params
        this.logo = logo
    }

    @SerializedName("sub_menu")
    var subMenu: List<FootballMenuEntity>? = null
    var params: FootballMenuParams? = null
    var logo: String? = null

    /**
     * Returns the part of id after its first underscore, so "league_42" gives "42" and "a_b_c"
     * gives "b_c"; an id with no underscore comes back whole because indexOf gives -1, and a null
     * id throws.
     */
    val numberOnlyId: String
        get() {
            val sId = StringBuffer(id!!)
            return sId.substring(sId.indexOf("_") + 1)
        }
}
