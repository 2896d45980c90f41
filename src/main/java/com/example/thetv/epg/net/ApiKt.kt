@file:JvmName("ApiKt")

package com.example.thetv.epg.net

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun xtreamEpg(hostUrl: String): XtreamEpg {
    // Retrofit needs a trailing slash on a base URL that has a path.
    val base = if (hostUrl.endsWith("/")) hostUrl else "$hostUrl/"
    // Timeouts are longer than in Api. No write timeout is set, so OkHttp's default applies.
    val client = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    // Any "player_api.php" in the host URL is removed before it becomes the Retrofit base.
    val retrofit = Retrofit.Builder()
        .baseUrl(base.replace("player_api.php", ""))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        .build()
    return retrofit.create(XtreamEpg::class.java)
}
