/*
 * Builds the navigation requests that leave the search screen for the home, detail and TV player
 * destinations. Each private data class pairs one fixed action id with its arguments. The
 * navigation component calls getArguments on it, which packs those arguments into a Bundle under
 * fixed keys. The companion functions are the only way to create these classes and hand them out
 * typed as NavDirections. Being data classes, two requests with equal arguments compare equal.
 */
package com.dorvonor.app.ui.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.domain.model.tv.TvEpg
import java.io.Serializable

class SearchFragmentDirections private constructor() {
  private data class ActionSearchFragmentToHomeFragment(
    val menuItem: MenuItemEntity?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_searchFragment_to_homeFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check looks at the MenuItemEntity class, not at the value. A null menuItem is
      // therefore still stored, as a null Parcelable, under "menuItem". If the class is neither
      // Parcelable nor Serializable, getArguments throws instead of returning a Bundle.
      if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
        result.putParcelable("menuItem", this.menuItem as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
        result.putSerializable("menuItem", this.menuItem as Serializable?)
      } else {
        throw UnsupportedOperationException("${MenuItemEntity::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionSearchFragmentToDetailFragment(
	  val id: Long = 0L,
    val ivi: Boolean,
    val position: Long = 0L
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_searchFragment_to_detailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
			// All three values are always written, so the defaults reach the destination as id 0
			// and position 0.
			result.putLong("id", this.id)
      result.putBoolean("ivi", this.ivi)
      result.putLong("position", this.position)
      return result
    }
  }

  private data class ActionSearchFragmentToTvPlayerFragment(
    val id: Long = -1L,
    val epgItem: TvEpg? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_searchFragment_to_tvPlayerFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("id", this.id)
      // This branch has no else. If TvEpg were neither Parcelable nor Serializable, "epgItem"
      // would be left out of the Bundle, while "id" (default -1) is still written.
      if (Parcelable::class.java.isAssignableFrom(TvEpg::class.java)) {
        result.putParcelable("epgItem", this.epgItem as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TvEpg::class.java)) {
        result.putSerializable("epgItem", this.epgItem as Serializable?)
      }
      return result
    }
  }

  companion object {
    fun actionSearchFragmentToHomeFragment(menuItem: MenuItemEntity?):
        NavDirections = ActionSearchFragmentToHomeFragment(menuItem)

    fun actionSearchFragmentToDetailFragment(id: Long = 0L, ivi: Boolean, position: Long = 0L):
        NavDirections = ActionSearchFragmentToDetailFragment(id, ivi, position)

    fun actionSearchFragmentToTvPlayerFragment(id: Long = -1L, epgItem: TvEpg? = null):
        NavDirections = ActionSearchFragmentToTvPlayerFragment(id, epgItem)
  }
}
