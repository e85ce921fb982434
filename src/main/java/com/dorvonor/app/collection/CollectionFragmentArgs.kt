/*
 * Carries the one required module config between navigation and the fragment as a Bundle entry
 * under the key "moduleConfig". toBundle writes it as a Parcelable or a Serializable, depending on
 * which interface ModuleConfig implements. fromBundle reads it back and throws when the key is
 * absent or its value is null.
 */
package com.dorvonor.app.collection

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dorvonor.app.view.menu.model.ModuleConfig
import java.io.Serializable

data class CollectionFragmentArgs(
    val moduleConfig: ModuleConfig,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ModuleConfig::class.java)) {
            result.putParcelable("moduleConfig", this.moduleConfig as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModuleConfig::class.java)) {
            result.putSerializable("moduleConfig", this.moduleConfig as Serializable)
        } else {
            throw UnsupportedOperationException(
                ModuleConfig::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CollectionFragmentArgs {
            // Uses this class's loader, so the stored ModuleConfig can be rebuilt from the bundle.
            bundle.classLoader = CollectionFragmentArgs::class.java.classLoader
            val __moduleConfig: ModuleConfig?
            if (bundle.containsKey("moduleConfig")) {
                // Both checks look at the class, not at the value, so the outcome is the same on
                // every call.
                if (Parcelable::class.java.isAssignableFrom(ModuleConfig::class.java) ||
                    Serializable::class.java.isAssignableFrom(ModuleConfig::class.java)
                ) {
                    __moduleConfig = bundle.get("moduleConfig") as ModuleConfig?
                } else {
                    throw UnsupportedOperationException(
                        ModuleConfig::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but mapped to null is rejected just like a missing key, so
                // the returned args always hold a config.
                if (__moduleConfig == null) {
                    throw IllegalArgumentException("Argument \"moduleConfig\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"moduleConfig\" is missing and does not have an android:defaultValue")
            }
            return CollectionFragmentArgs(__moduleConfig)
        }
    }
}
