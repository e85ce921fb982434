package com.dorvonor.app.common.payment

import android.util.Base64
import com.dorvonor.app.BuildConfig
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec

/**
 * Encrypts card and payment data for the bank: the text with a fresh AES-256 key (CBC, PKCS5
 * padding, a random IV put in front of the cipher text), that key with the bank's RSA public key.
 * Both are sent Base64-encoded, as `data` and `key`.
 */
object AESUtil {

    fun encrypt(text: String): EncryptData {
        val aesKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val aes = Cipher.getInstance("AES/CBC/PKCS5Padding")
        aes.init(Cipher.ENCRYPT_MODE, aesKey, IvParameterSpec(iv))
        val data = iv + aes.doFinal(text.toByteArray(Charsets.UTF_8))

        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        rsa.init(Cipher.ENCRYPT_MODE, bankPublicKey())
        val key = rsa.doFinal(aesKey.encoded)

        return EncryptData(Base64.encodeToString(data, Base64.NO_WRAP), Base64.encodeToString(key, Base64.NO_WRAP))
    }

    private fun bankPublicKey() = KeyFactory.getInstance("RSA").generatePublic(
        X509EncodedKeySpec(
            Base64.decode(
                BuildConfig.BANK_PUBLIC_KEY
                    .replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "")
                    .replace("\\s".toRegex(), ""),
                Base64.DEFAULT
            )
        )
    )
}
