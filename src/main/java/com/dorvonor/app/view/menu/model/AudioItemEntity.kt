/*
 * Immutable audio entry whose code, id and title are all optional.
 */
package com.dorvonor.app.view.menu.model

data class AudioItemEntity(val code: String? = null, val id: Int? = null, val title: String? = null)
