/*
 * Picks a leanback Presenter for an item by its runtime type, matching registered classes and
 * interfaces from the most specific class outward. Each registration fills classMap and also a
 * list without repeats that getPresenters exposes. A registered PresenterSelector adds its own
 * presenters to that list and is asked to choose at lookup time.
 */
package com.dorvonor.app.view.grid.presenter

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class InterfacePresenterSelector : PresenterSelector() {
    private val classMap = HashMap<Class<*>, Any>()
    private val presenters: MutableList<Presenter> = mutableListOf()

    /**
     * Maps a Class to an Presenter subclass.
     */
    fun addClassPresenter(cls: Class<*>, presenter: Presenter): InterfacePresenterSelector {
        classMap[cls] = presenter
        // Registering the same presenter for another class keeps it listed once. A later call for
        // the same class replaces that class's mapping.
        if (!presenters.contains(presenter)) {
            presenters.add(presenter)
        }
        return this
    }

    /**
     * Maps a Class to an PresenterSelector. This allows a subclass hierarchy to be
     * created.
     */
    fun addClassPresenterSelector(cls: Class<*>, presenterSelector: PresenterSelector): InterfacePresenterSelector {
        classMap[cls] = presenterSelector
        // The nested selector's presenters are copied in at registration time, so presenters it
        // gains afterwards are not listed here.
        val innerPresenters = presenterSelector.presenters
        var i = 0
        val length = innerPresenters.size
        while (i < length) {
            if (!presenters.contains(innerPresenters[i])) {
                presenters.add(innerPresenters[i])
            }
            i++
        }
        return this
    }

    override fun getPresenter(item: Any): Presenter? {
        // Builds the search order: the item's class and each superclass up to Object, then the
        // interfaces of every entry. Interfaces are appended while the list is walked, so
        // superinterfaces are reached too. For a class B that extends A and implements I, the list
        // starts B, A, Object, I.
        val list = mutableListOf<Class<*>>()
        var cl: Class<*>? = item.javaClass
        do {
            if (cl != null) {
                list.add(cl)
                cl = cl.superclass
            }
        } while (cl != null)
        var i = 0
        do {
            val element = list[i]
            if (element != null) {
                list.addAll(list[i].interfaces.toList())
            }
            i++
        } while (list.size > i)
        // The first class with a mapping decides. A plain Presenter is returned, and a
        // PresenterSelector's non-null choice is returned at once. With no mapping anywhere, the
        // result is null.
        var presenter: Any? = null
        for (clazz in list){
            if (presenter == null){
                presenter = classMap[clazz]
                if (presenter is PresenterSelector) {
                    val selected = presenter.getPresenter(item)
                    if (selected != null) {
                        return selected
                    }
                }
            } else {
                return presenter as Presenter?
            }
        }
        return presenter as Presenter?
    }

    override fun getPresenters(): Array<Presenter> {
        return presenters.toTypedArray()
    }
}
