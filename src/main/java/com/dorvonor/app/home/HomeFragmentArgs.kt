/*
 * Holds the single optional "menuItem" navigation argument for the home screen and converts it to
 * and from a Bundle. toBundle writes it under the "menuItem" key and fromBundle reads that same
 * key, so the two must keep the key string in step.
 */
package com.dorvonor.app.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

data class HomeFragmentArgs(
    val menuItem: MenuItemEntity?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The put method is chosen by the declared type of MenuItemEntity, not by the value, so a
        // null menuItem is still written under the key.
        if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
            result.putParcelable("menuItem", this.menuItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
            result.putSerializable("menuItem", this.menuItem as Serializable?)
        } else {
            throw UnsupportedOperationException(MenuItemEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromBundle(bundle: Bundle): HomeFragmentArgs {
            // The class loader is set before reading so that a stored MenuItemEntity can be
            // rebuilt.
            bundle.classLoader = HomeFragmentArgs::class.java.classLoader
            val __menuItem : MenuItemEntity?
            if (bundle.containsKey("menuItem")) {
                if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java) ||
                        Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                    __menuItem = bundle.get("menuItem") as MenuItemEntity?
                } else {
                    throw UnsupportedOperationException(MenuItemEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // The key must be present, though its value may be null; a Bundle from toBundle
                // always contains it.
                throw IllegalArgumentException("Required argument \"menuItem\" is missing and does not have an android:defaultValue")
            }
            return HomeFragmentArgs(__menuItem)
        }
    }
}
