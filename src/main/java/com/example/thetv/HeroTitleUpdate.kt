package com.example.thetv

import android.view.View
import com.example.thetv.model.MovieResult

/**
 * Always uses text mode, matching the no-logo branch of updateHeroLogo.
 */
internal fun MainActivity.updateHeroTitle(item: MovieResult) {
    // Hide logo and show the title text instead
    binding.heroCard.heroLogo.visibility = View.GONE
    binding.heroCard.heroTitle.visibility = View.VISIBLE
    binding.heroCard.heroTitle.text = item.title ?: item.name
}
