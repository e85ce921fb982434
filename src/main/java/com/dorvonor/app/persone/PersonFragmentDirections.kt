/*
 * Builds the navigation actions that leave the person screen. Each action packs its arguments into
 * a Bundle under fixed keys when the navigation component asks for them. The outer constructor and
 * both action classes are private, so callers get instances only through the companion factory
 * functions. The home action carries one optional menu item, and the detail action carries an id,
 * a flag and a position.
 */
package com.dorvonor.app.persone

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

class PersonFragmentDirections private constructor() {
    private data class ActionPersoneFragmentToHomeFragment(
        val menuItem: MenuItemEntity?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_personeFragment_to_homeFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The storage form is chosen by checking the class at runtime. Parcelable is tried
            // first, so a type implementing both interfaces is stored as Parcelable, and a null
            // menuItem is stored as a null value under the key.
            if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                result.putParcelable("menuItem", this.menuItem as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                result.putSerializable("menuItem", this.menuItem as Serializable?)
            } else {
                // This is reached only when MenuItemEntity implements neither interface, and then
                // every call throws.
                throw UnsupportedOperationException(MenuItemEntity::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionPersoneFragmentToDetailFragment(
        val id: Long = 0L,
        val ivi: Boolean,
        val position: Long = 0L
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_personeFragment_to_detailFragment

        /**
         * All three keys are always written, so the 0 defaults reach the destination when a caller
         * omits id or position.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("id", this.id)
            result.putBoolean("ivi", this.ivi)
            result.putLong("position", this.position)
            return result
        }
    }

    companion object {
        fun actionPersoneFragmentToHomeFragment(menuItem: MenuItemEntity?): NavDirections =
                ActionPersoneFragmentToHomeFragment(menuItem)

        /**
         * ivi has no default and must always be given; for example, passing only ivi = true yields
         * id 0 and position 0.
         */
        fun actionPersoneFragmentToDetailFragment(
            id: Long = 0L,
            ivi: Boolean,
            position: Long = 0L
        ): NavDirections =
                ActionPersoneFragmentToDetailFragment(id, ivi, position)
    }
}
