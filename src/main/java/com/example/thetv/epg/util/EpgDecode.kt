/*
 * Decodes Base64 text to a UTF-8 string, returning the input unchanged if decoding throws.
 */
package com.example.thetv.epg.util

import android.util.Base64

object EpgDecode {
    fun decode(b64: String): String {
        return try {
            String(Base64.decode(b64, Base64.DEFAULT), Charsets.UTF_8)
        } catch (_: Exception) {
            b64
        }
    }
}
