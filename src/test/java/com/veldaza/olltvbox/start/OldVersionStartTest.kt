package com.veldaza.olltvbox.start

import com.dorvonor.start.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The older version's start: OllTvApplication and its launcher activity against the stand-in, the main menu with its rows. */
class OldVersionStartTest : OldVersionTest() {
    @Test
    fun mainMenuShowsTheStandInRows() {
        launch()

        assertEquals("com.veldaza.olltvbox.ui.mainmenu.MainActivity", activity.javaClass.name)
        val texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Головна", "Телеканали", "Фільми та серіали", "Футбол", "Налаштування")))
        // The homepage rows: the stand-in's series and films.
        assertTrue(texts.toString(), texts.containsAll(listOf("Останній потяг", "Місто вночі")))
        stack.last().pause().stop().destroy()
    }
}
