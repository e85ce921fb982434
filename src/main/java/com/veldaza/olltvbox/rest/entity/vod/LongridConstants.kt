/*
 * Holds the id and type strings for VOD rows and tells which row ids and chip ids each page type
 * shows. getIdList and getChipsIdList pick a list by PageType. The list properties are getters, so
 * each call returns a new ArrayList and a caller's changes never reach another caller.
 */
package com.veldaza.olltvbox.rest.entity.vod

object LongridConstants {
    /**
     * These lists read the constants declared below, so they are built on each read (getters).
     */
    private val FASChipsList: ArrayList<String> get() = arrayListOf(ID_FAVORITES, ID_PURCHASES, ID_NEW, ID_BEST)
    private val FASIdList: ArrayList<String> get() = arrayListOf(ID_PREMIUM, ID_FAVORITES, ID_PURCHASES, ID_NEW, ID_BEST, ID_AMEDIA, ID_IVI,ID_FILMS, ID_COLLECTION)
    private val programsIdList: ArrayList<String> get() = arrayListOf(TYPE_COLLECTIONS, ID_FAVORITES, ID_PROGRAMS, ID_IVI)
    private val kidsIdList: ArrayList<String> get() = arrayListOf(TYPE_COLLECTIONS, ID_FAVORITES, ID_KIDS, ID_IVI)

    const val TYPE_OLL = "category"
    const val TYPE_COLLECTIONS = "list"
    const val TYPE_AMEDIA = "amedia"
    const val ID_FAVORITES = "favorites"
    const val ID_PURCHASES = "purchases"
    const val ID_PREMIUM = "premium"
    const val ID_NEW = "new"
    const val ID_BEST = "free"
    const val ID_AMEDIA = "amedia"
    const val ID_IVI = "ivi"
    const val ID_ALL = "all"

    const val ID_FILMS = "18"
    const val ID_SERIAL = "20"
    const val ID_PROGRAMS = "21"
    const val ID_KIDS = "22"
    const val ID_COLLECTION = "collections"


    const val TYPE_IVI ="category_ivi"

    const val ID_LIST = "list"


    const val MIN_SIZE_TO_SHOW_SEE_ALL = 10
    const val MAX_SIZE_LIST = 10

    /**
     * The when covers all three PageType values with no else, so adding a value fails to compile
     * until a list is given here.
     */
    fun getIdList(pageType: PageType): ArrayList<String> = when(pageType){
        PageType.FAS -> FASIdList
        PageType.PROGRAMS-> programsIdList
        PageType.KIDS-> kidsIdList
    }
    /**
     * Only FAS has chips; PROGRAMS and KIDS get a new empty list.
     */
    fun getChipsIdList(pageType: PageType): ArrayList<String> = when(pageType){
        PageType.FAS -> FASChipsList
        else -> arrayListOf()
    }

    /**
     * id repeats the values of ID_FILMS, ID_PROGRAMS and ID_KIDS as literals, so changing one of
     * those constants does not change the enum.
     */
    enum class PageType(val listId: String?, val id: String){
        FAS(null, "18"),
        PROGRAMS(null, "21"),
        KIDS("kids","22")
    }
}
