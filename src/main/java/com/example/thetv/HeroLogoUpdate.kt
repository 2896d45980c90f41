/*
 * Switches the hero card between a loaded logo image and a plain title, depending on whether a
 * logo path was given.
 */
package com.example.thetv

import android.view.View
import coil.load
import com.example.thetv.model.MovieResult

internal fun MainActivity.updateHeroLogo(logoPath: String?, item: MovieResult) {
    if (logoPath != null) {
        // Show logo
        binding.heroCard.heroLogo.visibility = View.VISIBLE
        binding.heroCard.heroTitle.visibility = View.GONE

        // Load logo with Coil
        val logoUrl = logoBaseUrl + logoPath
        binding.heroCard.heroLogo.load(logoUrl)
    } else {
        // Hide logo and show title as fallback
        binding.heroCard.heroLogo.visibility = View.GONE
        binding.heroCard.heroTitle.visibility = View.VISIBLE
        binding.heroCard.heroTitle.text = item.title ?: item.name
    }
}
