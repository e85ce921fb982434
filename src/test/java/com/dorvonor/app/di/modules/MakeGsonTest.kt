/*
 * Parses one list item with the program's Gson setup and checks that a JSON array under "epg"
 * lands in epgList, in order with ids 41 and 42, while the epg field stays null.
 */
package com.dorvonor.app.di.modules

import com.dorvonor.data.datasource.remote.model.ListEntityResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MakeGsonTest {

    @Test
    fun aListItemsEpgArrayIsReadAsItsEpgList() {
        val item = makeGson().fromJson(
            """{"id": 4, "type": 12, "epg": [{"id": 41, "title": "Мультляндія"}, {"id": 42, "title": "Казка на ніч"}]}""",
            ListEntityResponse::class.java
        )

        assertNull(item.epg)
        assertEquals(listOf(41L, 42L), item.epgList!!.map { it.id })
    }
}
