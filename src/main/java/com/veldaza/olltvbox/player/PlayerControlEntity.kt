package com.veldaza.olltvbox.player

/**
 * size, padding and spacing are overwritten by PlayerControlsContainer.addItem, so values set here
 * are discarded.
 */
data class PlayerControlEntity(
        val id: Int,
        val imageResId: Int,
        val imageActivatedResId: Int? = null,
        val activated: Boolean? = null,
        val tip: String? = null,
        var size: Int = 0,
        var padding: Int = 0,
        var spacing: Int = 0,
        val runnable: Runnable? = null,
        val hasTextField: Boolean = false,
        val parentId: Int? = null
)
