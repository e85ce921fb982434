/*
 * Holds a page title and its HTML markup; both may be null.
 */
package com.veldaza.olltvbox.rest.entity

class HtmlPageEntity {
    val title: String? = null
    val html: String? = null
}
