/*
 * Builds the navigation requests that leave the detail screen. Each private data class pairs one
 * action id with its argument values. Its getArguments packs those values into a Bundle under
 * fixed string keys, which the receiving screen must read back with the same keys and types.
 * Callers reach these classes only through the companion factory functions, which repeat the
 * constructor defaults. For object arguments, a runtime check decides whether the object goes in
 * as Parcelable or Serializable.
 */
package com.dorvonor.app.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.PersonItemEntity
import com.dorvonor.domain.model.tv.TvEpg
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion object is
 * used.
 */
class DetailFragmentDirections private constructor() {
  /**
   * Request for the TV player. Calling it with no arguments gives id -1 and no EPG item.
   */
  private data class ActionDetailFragmentToTvPlayerFragment(
    public val id: Long = -1L,
    public val epgItem: TvEpg? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_detailFragment_to_tvPlayerFragment

      @SuppressLint("RestrictedApi")
      public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        // This check picks parcel or serializable storage at run time. If TvEpg implements
        // neither, epgItem is skipped and the bundle carries only "id". The home and person
        // requests throw in that case instead.
        if (Parcelable::class.java.isAssignableFrom(TvEpg::class.java)) {
          result.putParcelable("epgItem", this.epgItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TvEpg::class.java)) {
          result.putSerializable("epgItem", this.epgItem as Serializable?)
        }
        return result
      }
  }

  /**
   * Request for the VOD player. title is the only parameter without a default, so every caller
   * must pass it. seasonId defaults to -1, while the other numbers default to 0 or false.
   */
  private data class ActionDetailFragmentToVodPlayerFragment(
    public val id: Long = 0L,
    public val vodId: Long = 0L,
    public val type: Int = 0,
    public val seasonId: Long = -1L,
    public val seriesNum: Int = 0,
    public val title: String,
    public val needSeriesContinue: Boolean = false
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_detailFragment_to_vodPlayerFragment

      @SuppressLint("RestrictedApi")
      public override fun getArguments(): Bundle {
        // Each value is stored under its parameter name. With only title "A" supplied, the bundle
        // holds id 0, vodId 0, type 0, seasonId -1, seriesNum 0, title "A" and needSeriesContinue
        // false.
        val result = Bundle()
        result.putLong("id", this.id)
        result.putLong("vodId", this.vodId)
        result.putInt("type", this.type)
        result.putLong("seasonId", this.seasonId)
        result.putInt("seriesNum", this.seriesNum)
        result.putString("title", this.title)
        result.putBoolean("needSeriesContinue", this.needSeriesContinue)
        return result
      }
  }

  /**
   * This class has the same parameters, defaults and bundle keys as the VOD player request. Only
   * the action id differs, so both destinations receive identical bundles for the same values.
   */
  private data class ActionDetailFragmentToNewVodPlayerFragment(
    public val id: Long = 0L,
    public val vodId: Long = 0L,
    public val type: Int = 0,
    public val seasonId: Long = -1L,
    public val seriesNum: Int = 0,
    public val title: String,
    public val needSeriesContinue: Boolean = false
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_detailFragment_to_newVodPlayerFragment

      @SuppressLint("RestrictedApi")
      public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        result.putLong("vodId", this.vodId)
        result.putInt("type", this.type)
        result.putLong("seasonId", this.seasonId)
        result.putInt("seriesNum", this.seriesNum)
        result.putString("title", this.title)
        result.putBoolean("needSeriesContinue", this.needSeriesContinue)
        return result
      }
  }

  /**
   * Request for the football player, carrying just an id that defaults to 0.
   */
  private data class ActionDetailFragmentToFootballPlayerFragment(
    public val id: Long = 0L
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_detailFragment_to_footballPlayerFragment

      @SuppressLint("RestrictedApi")
      public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        return result
      }
  }

  /**
   * menuItem has no default but may be null; a null value is still stored under "menuItem".
   */
  private data class ActionDetailFragmentToHomeFragment(
    public val menuItem: MenuItemEntity?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_detailFragment_to_homeFragment

      @SuppressLint("RestrictedApi")
      public override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
          result.putParcelable("menuItem", this.menuItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
          result.putSerializable("menuItem", this.menuItem as Serializable?)
        } else {
          // The exception is raised when getArguments runs, not when the request is built. A
          // MenuItemEntity that is neither Parcelable nor Serializable therefore only fails once
          // navigation reads the arguments.
          throw UnsupportedOperationException(MenuItemEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Request that opens the detail screen again with a new id. ivi has no default and must be
   * passed; position defaults to 0.
   */
  private data class ActionDetailFragmentSelf(
    public val id: Long = 0L,
    public val ivi: Boolean,
    public val position: Long = 0L
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_detailFragment_self

      @SuppressLint("RestrictedApi")
      public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        result.putBoolean("ivi", this.ivi)
        result.putLong("position", this.position)
        return result
      }
  }

  /**
   * Both id and persone must be passed, although persone may be null. The same Parcelable,
   * Serializable or throw rule as the home request applies to PersonItemEntity.
   */
  private data class ActionDetailFragmentToPersoneFragment(
    public val id: Long,
    public val persone: PersonItemEntity?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_detailFragment_to_personeFragment

      @SuppressLint("RestrictedApi")
      public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        if (Parcelable::class.java.isAssignableFrom(PersonItemEntity::class.java)) {
          result.putParcelable("persone", this.persone as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PersonItemEntity::class.java)) {
          result.putSerializable("persone", this.persone as Serializable?)
        } else {
          throw UnsupportedOperationException(PersonItemEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Request for the ivi player. It uses the same bundle keys as the VOD requests, but its
   * parameters come in a different order, with title second and vodId near the end. vodId also has
   * no default here.
   */
  private data class ActionDetailFragmentToIviPlayerFragment(
    public val id: Long = 0L,
    public val title: String,
    public val type: Int = 0,
    public val seasonId: Long = -1L,
    public val seriesNum: Int = 0,
    public val vodId: Long,
    public val needSeriesContinue: Boolean = false
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_detailFragment_to_iviPlayerFragment

      @SuppressLint("RestrictedApi")
      public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        result.putString("title", this.title)
        result.putInt("type", this.type)
        result.putLong("seasonId", this.seasonId)
        result.putInt("seriesNum", this.seriesNum)
        result.putLong("vodId", this.vodId)
        result.putBoolean("needSeriesContinue", this.needSeriesContinue)
        return result
      }
  }

  /**
   * These factories are the public entry points. They return the NavDirections interface, so
   * callers never see the concrete classes. Their defaults must stay in step with the constructors
   * they call.
   */
  public companion object {
    public fun actionDetailFragmentToTvPlayerFragment(
      id: Long = -1L,
      epgItem: TvEpg? = null
    ): NavDirections = ActionDetailFragmentToTvPlayerFragment(id, epgItem)

    public fun actionDetailFragmentToVodPlayerFragment(
      id: Long = 0L,
      vodId: Long = 0L,
      type: Int = 0,
      seasonId: Long = -1L,
      seriesNum: Int = 0,
      title: String,
      needSeriesContinue: Boolean = false
    ): NavDirections = ActionDetailFragmentToVodPlayerFragment(id, vodId, type, seasonId,
        seriesNum, title, needSeriesContinue)

    public fun actionDetailFragmentToNewVodPlayerFragment(
      id: Long = 0L,
      vodId: Long = 0L,
      type: Int = 0,
      seasonId: Long = -1L,
      seriesNum: Int = 0,
      title: String,
      needSeriesContinue: Boolean = false
    ): NavDirections = ActionDetailFragmentToNewVodPlayerFragment(id, vodId, type, seasonId,
        seriesNum, title, needSeriesContinue)

    public fun actionDetailFragmentToFootballPlayerFragment(id: Long = 0L): NavDirections =
        ActionDetailFragmentToFootballPlayerFragment(id)

    public fun actionDetailFragmentToHomeFragment(menuItem: MenuItemEntity?): NavDirections =
        ActionDetailFragmentToHomeFragment(menuItem)

    public fun actionDetailFragmentSelf(
      id: Long = 0L,
      ivi: Boolean,
      position: Long = 0L
    ): NavDirections = ActionDetailFragmentSelf(id, ivi, position)

    public fun actionDetailFragmentToPersoneFragment(id: Long, persone: PersonItemEntity?):
        NavDirections = ActionDetailFragmentToPersoneFragment(id, persone)

    /**
     * Passed by position, the order here is id, title, type, seasonId, seriesNum, vodId. This
     * differs from the VOD factories, and id and vodId are both Long, so named arguments keep the
     * two from being swapped.
     */
    public fun actionDetailFragmentToIviPlayerFragment(
      id: Long = 0L,
      title: String,
      type: Int = 0,
      seasonId: Long = -1L,
      seriesNum: Int = 0,
      vodId: Long,
      needSeriesContinue: Boolean = false
    ): NavDirections = ActionDetailFragmentToIviPlayerFragment(id, title, type, seasonId,
        seriesNum, vodId, needSeriesContinue)
  }
}
