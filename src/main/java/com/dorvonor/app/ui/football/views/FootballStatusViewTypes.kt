package com.dorvonor.app.ui.football.views

/**
 * The states that FootballStatusView.setType maps to the badge's visibility, label and icon.
 */
enum class FootballStatusViewTypes {
    SOON, LIVE, REVIEW
}
