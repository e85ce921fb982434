/*
 * A selectable filter choice: a numeric id and a display name.
 */
package com.dorvonor.app.view.collection.dialog.filter.model

import com.dorvonor.player.common.empty

data class FilterOption(val id:Int = 0, val name:String = empty())
