/*
 * Describes one player control button: icons, tooltip text, click action, optional text field and
 * parent id, with size, padding and spacing filled in by the container.
 */
package com.veldaza.olltvbox.player

data class PlayerControlEntity(
        val id: Int,
        val imageResId: Int,
        val imageActivatedResId: Int? = null,
        val isSelectedOnInit: Boolean? = null,
        val titleText: String? = null,
        var size: Int = 0,
        var padding: Int = 0,
        var spacing: Int = 0,
        val runAction: Runnable? = null,
        val hasTextField: Boolean = false,
        val parentButtonId: Int? = null
)
