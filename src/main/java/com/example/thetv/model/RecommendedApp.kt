/*
 * An app entry parsed from JSON: package, version, and URLs for a PNG and an APK.
 */
package com.example.thetv.model

import com.google.gson.annotations.SerializedName

data class RecommendedApp(
    val name: String,
    @SerializedName("package") val packageName: String,
    val version: String,
    @SerializedName("png_url") val pngUrl: String,
    @SerializedName("apk_url") val apkUrl: String
)
