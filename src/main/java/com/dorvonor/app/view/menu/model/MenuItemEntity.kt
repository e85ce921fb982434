/*
 * Describes a menu entry that Java serialization can write, because it implements Serializable.
 * Its three Pair fields are var and can be reassigned after construction, unlike the others.
 */
package com.dorvonor.app.view.menu.model

import com.dorvonor.app.common.empty
import java.io.Serializable

data class MenuItemEntity(
    val id: String? = null,
    val route: String? = null,
    val exact: Boolean? = null,
    val order: Int? = null,
    var name: Pair<String, Boolean> = Pair(empty(), false),
    var iconMain: Pair<String, Boolean> = Pair(empty(), false),
    var iconError: Pair<Int, Boolean> = Pair(0, false),
    val lists: List<ModuleConfig>? = null,
    val welcome: Int = 0
): Serializable
