/*
 * Row header holding the auth button title, the optional user number and email, and the button's
 * click callback.
 */
package com.veldaza.olltvbox

import androidx.leanback.widget.HeaderItem

class AuthHeaderItem(var buttonTitle: String, var userNumber: String? = null, var userEmail: String? = null, val onClickListener: OnItemClick)
    : HeaderItem(-1, "") {

    interface OnItemClick {
        fun onItemClick()
    }
}
