package mh.matka

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

fun encryptAES(originalKey: String, secretKey: String): String {
    // Generate derived IV
    val md = MessageDigest.getInstance("SHA-256")
    val hash = md.digest(secretKey.toByteArray())
    val iv = hash.copyOfRange(0, 16)  // first 16 bytes

    // Derive 256-bit key
    val derivedKey = MessageDigest.getInstance("SHA-256")
        .digest(secretKey.toByteArray())

    // Prepare AES/CBC/PKCS5Padding
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val keySpec = SecretKeySpec(derivedKey, "AES")
    val ivSpec = IvParameterSpec(iv)
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

    // Encrypt
    val encrypted = cipher.doFinal(originalKey.toByteArray())

    // Return Base64 string
    return Base64.encodeToString(encrypted, Base64.DEFAULT)
}
