package com.veldaza.olltvbox.ui

import android.app.Application
import com.veldaza.olltvbox.rest.entity.common.GenreEntity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The TV page's genre chips (and the other chips rows) get their card presenter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChipsPresenterSelectorTest {

    @Test
    fun aGenreChipGetsTheChipsPresenter() {
        val selector = CardPresenterSelector(RuntimeEnvironment.getApplication())
        assertTrue(selector.getPresenter(GenreEntity(-2, "Усі")) is ChipsPresenter)
    }
}
