/*
 * Shows an activation code and a support phone, which the injected presenter supplies after the
 * view exists. onViewCreated asks the presenter to load, and the presenter's calls to the setters
 * write into the view binding. Both error callbacks show an error dialog, and clicking or
 * dismissing that dialog closes this screen.
 */
package com.dorvonor.app.ui.auth.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvonor.app.common.error.ErrorFragment
import com.dorvonor.app.databinding.FragmentAuthActivationBinding
import com.dorvonor.app.ui.auth.base.BaseAuthFragment

import org.koin.android.ext.android.inject

class AuthActivationFragment :
	BaseAuthFragment<AuthActivationContract.View, AuthActivationContract.Presenter>(),
	AuthActivationContract.View {

	private var bind: FragmentAuthActivationBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView, because the non-null assertion throws
	 * outside that window.
	 */
	private val binding get() = bind!!
	override val presenter by inject<AuthActivationContract.Presenter>()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		bind = FragmentAuthActivationBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Loading starts here, after onCreateView has set the binding that the setters write into.
		loadData()
	}

	override fun onBackPressedAction(): Boolean {
		dismiss()
		// Returning true reports the back press as handled once the screen is dismissed.
		return true
	}

	private fun loadData() {
		presenter.loadData()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cleared so the destroyed view hierarchy is not retained while this fragment instance
		// lives on.
		bind = null
	}

	override fun setSupportPhone(phone: String) {
		binding.tvAuthSupportPhone.text = phone
	}

	override fun setActivationCode(code: String) {
		binding.tvAuthCode.text = code
	}

	override fun showErrorMessage(messageResId: Int, retryAction: () -> Unit) {
		val error = ErrorFragment.newInstance(resources.getString(messageResId))
		error.show(childFragmentManager, ErrorFragment.TAG)
		// The listener is attached after show(), and a click or a dismiss both route to
		// onBackPressedAction.
		error.setOnErrorClickListener(object : ErrorFragment.OnErrorClickListener {
			override fun onErrorClick() {
				onBackPressedAction()
			}

			override fun onDismiss() {
				onBackPressedAction()
			}
		})
	}

	override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
		val error = ErrorFragment.newInstance(message)
		error.show(childFragmentManager, ErrorFragment.TAG)
		error.setOnErrorClickListener(object : ErrorFragment.OnErrorClickListener {
			override fun onErrorClick() {
				onBackPressedAction()
			}

			override fun onDismiss() {
				onBackPressedAction()
			}
		})
	}

	companion object {
		val TAG: String = AuthActivationFragment::class.java.simpleName
	}
}
