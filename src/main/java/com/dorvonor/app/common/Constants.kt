/*
 * Holds string resource ids for menu, football and sort labels, string keys for sort, order,
 * search and screen routes, and shared timing, z-index and count values.
 */
package com.dorvonor.app.common

import com.dorvonor.app.R

const val ENTRANCE_TITLE = R.string.menu_title_enter

const val MY_TITLE = R.string.menu_title_my
const val MY_TITLE_MOVIES = R.string.my_movies
const val MY_TITLE_CHANNELS = R.string.my_channels
const val MY_TITLE_SERIES = R.string.my_series

const val FOOTBALL_REVIEW = R.string.football_review
const val FOOTBALL_LIVE = R.string.football_now
const val FOOTBALL_FUTURE = R.string.football_soon

const val PROFILE_TITLE = R.string.menu_title_profile

/**
 * Each sort option pairs an ascending label and a descending label with a single id string.
 */
const val SORT_LABEL_POPULARITY_ASC = R.string.sort_label_popularity_asc
const val SORT_LABEL_POPULARITY_DESC = R.string.sort_label_popularity_desc
const val SORT_POPULARITY_ID = "popularity"

const val SORT_LABEL_CREATE_DATE_ASC = R.string.sort_label_create_date_asc
const val SORT_LABEL_CREATE_DATE_DESC = R.string.sort_label_create_date_desc
const val SORT_CREATE_DATE_ID = "create-date"

const val SORT_RELEASE_DATE_ASC = R.string.sort_release_date_asc
const val SORT_RELEASE_DATE_DESC = R.string.sort_release_date_desc
const val SORT_RELEASE_DATE_ID = "release-date"

const val ORDER_LABEL_DEFAULT = R.string.order_label_default
/**
 * ORDER_DEFAULT and SORT_DEFAULT_ID share the value by-default, so they compare equal.
 */
const val ORDER_DEFAULT = "by-default"

const val SORT_DEFAULT_ID = "by-default"
/**
 * The default direction is ascending, and the other direction is descending.
 */
const val SORT_DEFAULT = "ASC"
const val SORT_NOT_DEFAULT = "DESC"

const val PLUS = "+"

const val SEARCH_VOD = "SEARCH_VOD"
const val SEARCH_EPG = "SEARCH_EPG"
const val SEARCH_PERSONS = "SEARCH_PERSONS"
const val MAX_RECYCLER_VIEW_COUNT = 5

const val MAIN = "main"
const val SEARCH = "search"
const val PROFILE = "profile"
const val TV = "channels"
const val SUBS = "subscriptions"
const val WELCOME = "welcome"

const val ALL = "/all"

const val FOOTBALL_FILTERS = "FOOTBALL_FILTERS"
const val FOOTBALL_POSTERS = "FOOTBALL_POSTERS"

const val IVI = "ivi"
const val AMEDIA = "amedia"
const val MY = "my"
const val ENTRANCE = "enter"
const val FOOTBALL = "football"

/**
 * This is the largest Int, so it lies above any real list index.
 */
const val LAST_ITEM = Int.MAX_VALUE
/**
 * The gallery's lower value puts it beneath normal content.
 */
const val Z_INDEX_GALLERY = 0
const val Z_INDEX_NORMAL = 1

/**
 * Durations are Longs, and zero means no animation.
 */
const val DEFAULT_NO_ANIMATION_TIME = 0L
const val DEFAULT_ANIMATION_TIME = 300L
const val DEFAULT_LOADING_TIME = 2L

const val DEFAULT_GALLERY_TIME = 10L
const val SPLASH = "/"
