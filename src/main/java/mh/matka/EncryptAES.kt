/*
 * AES-256/CBC encryption keyed by the SHA-256 digest of the passphrase; a fresh random 16-byte IV
 * precedes the ciphertext in the Base64 output, so decryption splits off the first 16 bytes.
 */
package mh.matka

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

fun encryptAES(plainText: String, secretKey: String): String {
    // Generate a random IV for each call
    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }

    // Derive 256-bit key
    val derivedKey = MessageDigest.getInstance("SHA-256")
        .digest(secretKey.toByteArray())

    // Prepare AES/CBC/PKCS5Padding
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val keySpec = SecretKeySpec(derivedKey, "AES")
    val ivSpec = IvParameterSpec(iv)
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

    // Encrypt
    val encrypted = cipher.doFinal(plainText.toByteArray())

    // Return Base64 string of the IV followed by the ciphertext
    return Base64.encodeToString(iv + encrypted, Base64.DEFAULT)
}
