/*
 * Immutable value holding one string; equality compares that string.
 */
package com.dorvonor.app.ui.search

data class SearchItem(val data: String)
