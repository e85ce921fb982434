/*
 * Builds the navigation requests that lead from the home screen to seven destinations: detail,
 * collection, three player variants with title and series arguments, a TV player and a football
 * player. Each private data class pairs an action id from R.id with a Bundle whose string keys and
 * value types must match what the receiving destination reads. The only way to construct one is
 * through a companion factory, which returns it as NavDirections. Since they are data classes, two
 * requests with equal arguments compare equal.
 */
package com.dorvonor.app.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.model.tv.TvEpg
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; callers use only the companion
 * functions.
 */
class HomeFragmentDirections private constructor() {
  private data class ActionHomeFragmentToDetailFragment(
    val id: Long = 0L,
    val ivi: Boolean,
    val position: Long = 0L
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeFragment_to_detailFragment

    /**
     * A fresh Bundle is built on every call, so callers cannot change stored arguments. For
     * example, id = 5 and ivi = true give id 5L, ivi true and position 0L.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("id", this.id)
      result.putBoolean("ivi", this.ivi)
      result.putLong("position", this.position)
      return result
    }
  }

  private data class ActionHomeFragmentToCollectionFragment(
    val moduleConfig: ModuleConfig
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeFragment_to_collectionFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check runs against the class at runtime, and Parcelable is tried first. If
      // ModuleConfig implemented both interfaces, it would be sent as Parcelable.
      if (Parcelable::class.java.isAssignableFrom(ModuleConfig::class.java)) {
        result.putParcelable("moduleConfig", moduleConfig as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ModuleConfig::class.java)) {
        result.putSerializable("moduleConfig", moduleConfig as Serializable)
      } else {
        // Failure shows up when getArguments is called during navigation, not when the factory
        // creates the direction.
        throw UnsupportedOperationException(ModuleConfig::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * seasonId defaults to -1, while the other numeric arguments default to 0; the receiving side
   * sees that value whenever the caller omits it.
   */
  private data class ActionHomeFragmentToVodPlayerFragment(
    val id: Long = 0L,
    val vodId: Long = 0L,
    val type: Int = 0,
    val seasonId: Long = -1L,
    val seriesNum: Int = 0,
    val title: String,
    val needSeriesContinue: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeFragment_to_vodPlayerFragment

    override fun getArguments(): Bundle {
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
   * Its arguments, keys and defaults are identical to the VOD player direction, so only the action
   * id decides which destination opens.
   */
  private data class ActionHomeFragmentToNewVodPlayerFragment(
    val id: Long = 0L,
    val vodId: Long = 0L,
    val type: Int = 0,
    val seasonId: Long = -1L,
    val seriesNum: Int = 0,
    val title: String,
    val needSeriesContinue: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeFragment_to_newVodPlayerFragment

    override fun getArguments(): Bundle {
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

  private data class ActionHomeFragmentToTvPlayerFragment(
    val id: Long = -1L,
    val epgItem: TvEpg? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeFragment_to_tvPlayerFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("id", this.id)
      // A null epgItem is still written under its key as a null value. If TvEpg implemented
      // neither interface, the key would be silently left out, whereas the collection action
      // throws in that case.
      if (Parcelable::class.java.isAssignableFrom(TvEpg::class.java)) {
        result.putParcelable("epgItem", this.epgItem as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TvEpg::class.java)) {
        result.putSerializable("epgItem", this.epgItem as Serializable?)
      }
      return result
    }
  }

  private data class ActionHomeFragmentToFootballPlayerFragment(
    val id: Long = 0L
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeFragment_to_footballPlayerFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("id", this.id)
      return result
    }
  }

  /**
   * Unlike the VOD player directions, vodId has no default here, so every caller must supply it.
   * Its position in the parameter list differs from those directions too, which matters to
   * positional callers but not to Bundle lookup.
   */
  private data class ActionHomeFragmentToIviPlayerFragment(
    val id: Long = 0L,
    val title: String,
    val type: Int = 0,
    val seasonId: Long = -1L,
    val seriesNum: Int = 0,
    val vodId: Long,
    val needSeriesContinue: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeFragment_to_iviPlayerFragment

    override fun getArguments(): Bundle {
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
   * Each factory repeats the parameter names and defaults of its class. Callers passing named
   * arguments therefore get the same defaults as the Bundle would carry.
   */
  companion object {
    fun actionHomeFragmentToDetailFragment(
      id: Long = 0L,
      ivi: Boolean,
      position: Long = 0L
    ): NavDirections = ActionHomeFragmentToDetailFragment(id, ivi, position)

    fun actionHomeFragmentToCollectionFragment(moduleConfig: ModuleConfig): NavDirections =
        ActionHomeFragmentToCollectionFragment(moduleConfig)

    fun actionHomeFragmentToVodPlayerFragment(
      id: Long = 0L,
      vodId: Long = 0L,
      type: Int = 0,
      seasonId: Long = -1L,
      seriesNum: Int = 0,
      title: String,
      needSeriesContinue: Boolean = false
    ): NavDirections = ActionHomeFragmentToVodPlayerFragment(id, vodId, type, seasonId,
        seriesNum, title, needSeriesContinue)

    fun actionHomeFragmentToNewVodPlayerFragment(
      id: Long = 0L,
      vodId: Long = 0L,
      type: Int = 0,
      seasonId: Long = -1L,
      seriesNum: Int = 0,
      title: String,
      needSeriesContinue: Boolean = false
    ): NavDirections = ActionHomeFragmentToNewVodPlayerFragment(id, vodId, type, seasonId,
        seriesNum, title, needSeriesContinue)

    /**
     * Called with no arguments, it still yields a Bundle holding id = -1 and a null epgItem.
     */
    fun actionHomeFragmentToTvPlayerFragment(id: Long = -1L, epgItem: TvEpg? = null): NavDirections
        = ActionHomeFragmentToTvPlayerFragment(id, epgItem)

    /**
     * Only a single id, defaulting to 0, is passed to the football player.
     */
    fun actionHomeFragmentToFootballPlayerFragment(id: Long = 0L): NavDirections =
        ActionHomeFragmentToFootballPlayerFragment(id)

    fun actionHomeFragmentToIviPlayerFragment(
      id: Long = 0L,
      title: String,
      type: Int = 0,
      seasonId: Long = -1L,
      seriesNum: Int = 0,
      vodId: Long,
      needSeriesContinue: Boolean = false
    ): NavDirections = ActionHomeFragmentToIviPlayerFragment(id, title, type, seasonId,
        seriesNum, vodId, needSeriesContinue)
  }
}
