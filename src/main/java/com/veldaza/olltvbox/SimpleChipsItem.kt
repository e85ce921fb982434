/*
 * A chip with a fixed id and an editable title; the name-only constructor uses id -1.
 */
package com.veldaza.olltvbox

class SimpleChipsItem(val id: Int, var name: String) : ChipsItem() {
    constructor(name: String) : this(-1, name)
    override fun getItemId() = id
    override fun getChipsTitle() = name
}
