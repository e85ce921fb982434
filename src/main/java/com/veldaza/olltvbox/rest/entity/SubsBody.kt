/*
 * Two nullable string-keyed maps: one to PlanEntity values, the other to plain strings.
 */
package com.veldaza.olltvbox.rest.entity

import java.util.HashMap

class SubsBody {
    var subs: HashMap<String, PlanEntity>? = null
    var subsNames: HashMap<String, String>? = null
}
