/*
 * Keeps its own copy of the last requested selection index and can push that index straight into
 * the grid view.
 */
package androidx.leanback.app

open class OllVerticalGridFragment : VerticalGridFragment() {

    private var position = 0

    fun getSelectedPosition(): Int {
        return position
    }

    /**
     * Fast scroll reaches the grid view only once it has an adapter; the base setSelectedPosition
     * call at the end runs in every case.
     */
    fun setSelectedPosition(position: Int,fastScroll:Boolean) {
        this.position =position
        if (fastScroll && mGridViewHolder != null) {
            val gridViewHolder = mGridViewHolder
            val verticalGridView = gridViewHolder.gridView
            if (verticalGridView.adapter != null) {
                verticalGridView.setSelectedPosition(position)
            }
        }
        setSelectedPosition(position)
    }
}
