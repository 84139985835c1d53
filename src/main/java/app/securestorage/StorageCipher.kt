/*
 * Encrypts and decrypts byte arrays, and clears its key through a Context.
 */
package app.securestorage

import android.content.Context

interface StorageCipher {
    fun encrypt(data: ByteArray): ByteArray

    fun decrypt(data: ByteArray): ByteArray

    fun clearKey(context: Context)
}
