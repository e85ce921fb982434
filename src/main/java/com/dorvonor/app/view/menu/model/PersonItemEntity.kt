/*
 * Holds one person's id, names, image and occupation code as a Serializable value.
 */
package com.dorvonor.app.view.menu.model

import java.io.Serializable

data class PersonItemEntity(val id: Int? = null,
                            val firstname: String? = null,
                            val lastname: String? = null,
                            val image: String? = null,
                            val occupation: Int? = null) : Serializable
