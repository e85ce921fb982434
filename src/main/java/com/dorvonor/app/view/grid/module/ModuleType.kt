/*
 * Integer module type codes, each paired with a ModuleVariant view code to choose a presenter for
 * a module config.
 */
package com.dorvonor.app.view.grid.module

enum class ModuleType(val type: Int) { UNDEFINED(0), GALLERY(33), CHANNELS(35), CHANNELS_OLYMP(49),
    TAPE(30), MOVIE(50), SERIE(51), EPG(1000), PERSONS(1001), SEARCH_TAPE(1030),
    FOOTBALL_POSTER(2000), FOOTBALL_TAPE(2001), FOOTBALL_FILTER(2002),
    SEARCH(3000)}
