package com.dorvonor.utils.zxing

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * QR codes drawn with ZXing's encoder.
 */
object ZXing {

    /**
     * A square bitmap, size pixels a side, of the QR code of contents: black modules on white.
     * hints are ZXing's encode hints (null for its defaults).
     */
    fun encodeAsQrCodeBitmap(contents: String, size: Int, hints: Map<EncodeHintType, *>?): Bitmap {
        val matrix = QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
