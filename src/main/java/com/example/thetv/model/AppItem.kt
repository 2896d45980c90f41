package com.example.thetv.model

/**
 * Defaults describe an installed app with no apkUrl.
 */
data class AppItem(
    val label: CharSequence,
    val packageName: String,
    val icon: Any?,
    val category: Int?, // May be null if not defined
    val apkUrl: String? = null,
    val isInstalled: Boolean = true
)
