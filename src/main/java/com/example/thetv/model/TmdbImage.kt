/*
 * Image file path and language code from snake_case JSON keys, both nullable.
 */
package com.example.thetv.model

import com.google.gson.annotations.SerializedName

data class TmdbImage(
    @SerializedName("file_path") val filePath: String?,
    @SerializedName("iso_639_1") val language: String?
)
