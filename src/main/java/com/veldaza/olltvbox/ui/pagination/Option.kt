/*
 * A mutable holder that pairs an option's title and value with an icon resource id.
 */
package com.veldaza.olltvbox.ui.pagination

class Option(var title: String, var value: String, var iconResource: Int)
