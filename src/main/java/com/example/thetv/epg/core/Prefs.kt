/*
 * Stores the Xtream login (host, user, password and customer) in a private shared-preferences file
 * and reads it back. Saving trims every value and also strips trailing slashes from the host. A
 * read returns a user only when all four values are non-blank, so a partial or cleared record
 * reads as null.
 */
package com.example.thetv.epg.core

import android.content.Context

object Prefs {
    private const val PREF_NAME = "xtream_prefs"
    private const val KEY_DNS = "dns"
    private const val KEY_USER = "username"
    private const val KEY_PASS = "password"
    private const val KEY_CUSTOMER = "customer"

    fun getXtream(context: Context): XtreamUser? {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val host = sp.getString(KEY_DNS, "")?.trim().orEmpty()
        val user = sp.getString(KEY_USER, "")?.trim().orEmpty()
        val pass = sp.getString(KEY_PASS, "")?.trim().orEmpty()
        val customer = sp.getString(KEY_CUSTOMER, "")?.trim().orEmpty()
        return if (host.isNotBlank() && user.isNotBlank() && pass.isNotBlank() && customer.isNotBlank())
            XtreamUser(host, user, pass, customer)
        else null
    }

    /**
     * apply() writes to disk in the background, and later getXtream calls see the new values right
     * away.
     */
    fun saveXtream(context: Context, host: String, user: String, pass: String, customer: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_DNS, host.trim().trimEnd('/'))
            .putString(KEY_USER, user.trim())
            .putString(KEY_PASS, pass.trim())
            .putString(KEY_CUSTOMER, customer.trim())
            .apply()
    }

    /**
     * Removes only the four login keys and leaves any other entries in the file.
     */
    fun clearXtream(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_DNS)
            .remove(KEY_USER)
            .remove(KEY_PASS)
            .remove(KEY_CUSTOMER)
            .apply()
    }
}
