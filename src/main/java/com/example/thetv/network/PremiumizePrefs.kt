/*
 * Stores the Premiumize API key in private SharedPreferences. Saving trims the key, loading trims
 * it again and returns null when it is missing or blank, and clear removes the entry.
 */
package com.example.thetv.network

import android.content.Context

object PremiumizePrefs {
    private const val PREF_NAME = "premiumize_prefs"
    private const val KEY_API = "premiumize_api_key"

    fun loadPremiumizeApiKey(context: Context): String? {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A key saved as whitespace only, such as "  ", reads back as null.
        return sp.getString(KEY_API, null)?.trim()?.takeIf { it.isNotBlank() }
    }

    fun savePremiumizeApiKey(context: Context, apiKey: String) {
        val trimmed = apiKey.trim()
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_API, trimmed)
            .apply()
    }

    fun clear(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_API)
            .apply()
    }
}
