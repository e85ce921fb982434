/*
 * Shows the user's saved payment cards and lets them remove one or add a new one. The presenter
 * fills the list through initCardsView and confirms a removal through removeCard. Clicking a card
 * asks the presenter to remove it by hash, and the add button opens a dialog whose save callback
 * reloads the list. The screen is logged to analytics on each resume.
 */
package com.dorvonor.app.ui.profile.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.decorator.VerticalSpaceItemDecoration
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentProfileCardsBinding
import com.dorvonor.app.ui.profile.cards.add.ProfileAddCardFragment
import com.dorvonor.domain.model.profile.Card
import org.koin.android.ext.android.inject

class ProfileCardsFragment : BaseFragment<ProfileCardsContract.View, ProfileCardsContract.Presenter>(),
  ProfileCardsContract.View {

  companion object {
    val TAG: String = ProfileCardsFragment::class.java.simpleName
  }

  override val presenter: ProfileCardsContract.Presenter by inject()
  private var bind: FragmentProfileCardsBinding? = null
  /**
   * Reading this before onCreateView has set bind throws.
   */
  private val binding get() = bind!!

  private var cardAdapter: ProfileCardsAdapter? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    bind = FragmentProfileCardsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.apply {
      cardAdapter = ProfileCardsAdapter()
      rvProfileCard.apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = cardAdapter
        itemAnimator = null
        addItemDecoration(
            VerticalSpaceItemDecoration(
                resources.getDimensionPixelSize(R.dimen.profile_card_spacing)
            )
        )
      }
      cardAdapter?.onCardItemClicked = object : ProfileCardsAdapter.OnCardItemClicked {
        override fun onCardClicked(card: Card) {
          // Cards with a null hash are ignored, since removal is keyed by hash.
          card.hash?.let { presenter.removeCard(it) }
        }
      }
    }
    // Loading starts only after the adapter exists, so initCardsView has a list to fill.
    presenter.loadData()
    binding.tvProfileCardAdd.setOnClickListener {
      ProfileAddCardFragment.getInstance().run {
        listener = { applySaveCard() }
        // Using the child fragment manager ties the dialog to this fragment.
        show(this@ProfileCardsFragment.childFragmentManager, "TAG_CARD_SAVE_DIALOG")
      }
    }
  }

  override fun onResume() {
    super.onResume()
    FirebaseAnalyticsHelper.logScreen("Профіль - Спосіб оплати")
  }

  private fun applySaveCard() {
    presenter.loadData()
  }

  override fun initCardsView(cards: ArrayList<Card>) {
    cardAdapter?.setCards(cards)
  }

  /**
   * Only the matching row is notified, not the whole list. The focus moves first to the next card,
   * or to "add a card" after the last one, so that it stays in the pane.
   */
  override fun removeCard(hash: String) {
    // The index is -1 when no card matches or the adapter is null, and then the row at position 0
    // gets focus. For example, with cards A, B and C, removing B (index 1) focuses C at position
    // 2, while removing C (index 2) finds no view at position 3 and focuses the add button.
    val index = cardAdapter?.items?.indexOfFirst { it.hash == hash } ?: -1
    (binding.rvProfileCard.layoutManager?.findViewByPosition(index + 1) ?: binding.tvProfileCardAdd).requestFocus()
    // Removal comes after the focus move, while positions still refer to the list before the card
    // is gone.
    cardAdapter?.removeCard(hash)
  }

  /**
   * Reloads the whole list, as the dialog's save callback does.
   */
  fun onCardAdded() {
   presenter.loadData()
  }
}
