/*
 * Sends app-wide change events through java.util.Observable. Each notify method first marks the
 * object as changed, because notifyObservers delivers nothing unless that flag is set. Observers
 * get either an ItemChangeEntity or an ItemPurchaseEntity, so they must check the argument's type.
 */
package com.veldaza.olltvbox

import com.veldaza.olltvbox.rest.entity.common.MediaEntity

import java.util.Observable

class UpdateObservable : Observable() {

    fun notifyFavoriteChange(isFavorite: Boolean, entity: MediaEntity) {
        setChanged()
        notifyObservers(ItemChangeEntity(UpdateType.FAVORITE, isFavorite, entity))
    }

    fun notifyParentalChange(isParental: Boolean, entity: MediaEntity) {
        setChanged()
        notifyObservers(ItemChangeEntity(UpdateType.PARENTAL, isParental, entity))
    }

    fun notifyLogChange() {
        setChanged()
        // LOG events carry no state and no entity; both stay null.
        notifyObservers(ItemChangeEntity(UpdateType.LOG))
    }

    fun notifyItemPurchased(subsId: ArrayList<Int>) {
        setChanged()
        notifyObservers(ItemPurchaseEntity(subsId))
    }

    enum class UpdateType{
        FAVORITE,
        PARENTAL,
        LOG
    }

    class ItemChangeEntity(val type: UpdateType, val state: Boolean ? = null, val entity: MediaEntity? = null)

    class ItemPurchaseEntity(val subsId: ArrayList<Int>)

    companion object {
        /**
         * Only FAVORITE and PARENTAL count as content changes; LOG returns false.
         */
        fun isContentUpdateType(type: UpdateType) = type == UpdateType.PARENTAL || type == UpdateType.FAVORITE
    }
}
