/*
 * Dialog that shows a titled QR code for a link. Callers must call setUiData before showing it,
 * because onViewCreated reads the stored title and link only once to build the bitmap. With no
 * link set, the title and image stay as inflated. Back press and the back button both dismiss it.
 */
package com.dorvonor.app.ui.profile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvonor.app.common.BaseDialogFragment
import com.dorvonor.app.databinding.FragmentProfileSettingsBarcodeBinding
import com.dorvonor.utils.zxing.ZXing

class ProfileSettingsBarCodeFragment() : BaseDialogFragment() {
    private lateinit var binding: FragmentProfileSettingsBarcodeBinding

    private var string: String? = null
    private var title: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileSettingsBarcodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backBtn.setOnClickListener {
            dismiss()
        }

        try {
            string?.let {
                val display = resources.displayMetrics
                // The square side is the smaller screen dimension, e.g. 1080 on a 1080×2340
                // display, so the code fits in either orientation.
                val size = display.widthPixels.coerceAtMost(display.heightPixels)
                val bitmap = ZXing.encodeAsQrCodeBitmap(it, size, null)

                binding.qrCodeTitle.setText(title)
                binding.qrCode.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
        }
    }

    fun setUiData(messenger: String, uri: String) {
        string = uri
        title = messenger
    }

    /**
     * Dismisses the dialog first, then returns whatever the base class decides.
     */
    override fun onBackPressedAction(): Boolean {
        dismiss()
        return super.onBackPressedAction()
    }
}
