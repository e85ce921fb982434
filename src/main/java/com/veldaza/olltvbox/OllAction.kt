/*
 * Extends the Leanback Action with a read-only isBadge flag, set at construction and false by
 * default.
 */
package com.veldaza.olltvbox

import android.graphics.drawable.Drawable
import androidx.leanback.widget.Action

class OllAction(id: Long, label: String? = null, label2: String? = null,
                icon: Drawable? = null, val isBadge: Boolean = false) : Action(id, label, label2, icon)
