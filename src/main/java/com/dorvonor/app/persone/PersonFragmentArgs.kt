/*
 * Carries the person screen's navigation arguments, a required Long id and a nullable person
 * entity, to and from a Bundle under the keys "id" and "persone". Both directions check at runtime
 * whether PersonItemEntity is Parcelable or Serializable. If it is neither, they throw
 * UnsupportedOperationException.
 */
package com.dorvonor.app.persone

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dorvonor.app.view.menu.model.PersonItemEntity

data class PersonFragmentArgs(
  val id: Long,
  val persone: PersonItemEntity?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("id", this.id)
    // Parcelable is checked first, so a type implementing both is stored as a Parcelable.
    if (Parcelable::class.java.isAssignableFrom(PersonItemEntity::class.java)) {
      result.putParcelable("persone", this.persone as Parcelable?)
    } else if (java.io.Serializable::class.java.isAssignableFrom(PersonItemEntity::class.java)) {
      result.putSerializable("persone", this.persone as java.io.Serializable?)
    } else {
      throw UnsupportedOperationException(PersonItemEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PersonFragmentArgs {
      // Lets the bundle unmarshal the entity with the app's own classes.
      bundle.classLoader = PersonFragmentArgs::class.java.classLoader
      val __id : Long
      // getLong returns 0 for an absent key, so presence is checked explicitly and a missing id
      // throws.
      if (bundle.containsKey("id")) {
        __id = bundle.getLong("id")
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __persone : PersonItemEntity?
      if (bundle.containsKey("persone")) {
        if (Parcelable::class.java.isAssignableFrom(PersonItemEntity::class.java) ||
            java.io.Serializable::class.java.isAssignableFrom(PersonItemEntity::class.java)) {
          __persone = bundle.get("persone") as PersonItemEntity?
        } else {
          throw UnsupportedOperationException(PersonItemEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"persone\" is missing and does not have an android:defaultValue")
      }
      return PersonFragmentArgs(__id, __persone)
    }
  }
}
