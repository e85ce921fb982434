/*
 * Groups the chosen genre, country and year options into three reassignable maps.
 */
package com.dorvonor.app.view.collection.dialog.filter.model

data class FilterSettings(
        var currentGenres: Map<Int, FilterOption> = emptyMap(),
        var currentCountries: Map<Int, FilterOption> = emptyMap(),
        var currentYears: Map<Int, FilterOption> = emptyMap()
)
