/*
 * Sets up a focusable vertical list for the profile menu, backed by a ProfileAdapter with fixed
 * spacing between rows. When the list itself gains focus, it hands focus to the visible child
 * whose adapter position equals the adapter's selected position.
 */
package com.dorvonor.app.ui.profile

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvonor.app.R
import com.dorvonor.app.common.decorator.VerticalSpaceItemDecoration
import timber.log.Timber

class ProfileMenuGridView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {

  init {
    adapter = ProfileAdapter()
    // This replaces the grid's own layout manager with a vertical linear one, so rows stack top to
    // bottom despite the horizontal base class.
    layoutManager = LinearLayoutManager(context, VERTICAL, false)
    setHasFixedSize(true)
    // With no item animator, rows change without animation.
    itemAnimator = null
    addItemDecoration(
        VerticalSpaceItemDecoration(
            resources.getDimensionPixelSize(R.dimen.profile_menu_spacing)
        )
    )
    // When the grid gains focus, pass it on to the child at the adapter's selected position
    onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        for (i in 0..childCount) {
          val holder = getChildAt(i)
          holder?.apply {
            val position = getChildAdapterPosition(this)
            // If the adapter is null, the comparison is false, so no child is focused.
            if (position == adapter?.selectedPosition) {
              requestFocus()
              Timber.d(toString())
            }
          }
        }
      }
    }
  }


  /**
   * The cast yields null when the attached adapter is not a ProfileAdapter.
   */
  override fun getAdapter(): ProfileAdapter? = super.getAdapter() as? ProfileAdapter
}
