/*
 * Holds one module's settings as a Serializable value, with the title given either as text or as a
 * resource id.
 */
package com.dorvonor.app.view.menu.model

import com.dorvonor.app.common.empty
import com.dorvonor.app.view.grid.module.ModuleType
import com.dorvonor.app.view.grid.module.ModuleVariant

import java.io.Serializable

/**
 * type and view default to the UNDEFINED codes; stripe, stripePagination and position are var, so
 * only these can change after construction.
 */
data class ModuleConfig(val id: Int? = null,
                        val title: String? = null,
                        val titleResId: Int? = null,
                        val type: Int? = ModuleType.UNDEFINED.type,
                        val view: Int? = ModuleVariant.UNDEFINED.view,
                        val programmedListId: Int? = null,
                        val routeToAll: String? = empty(),
                        var stripe: Boolean = true,
                        var stripePagination: Boolean = false,
                        val extraParamId : String? = empty(),
                        var position: Int? = null):Serializable
