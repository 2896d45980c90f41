/*
 * Exposes the Torrentio stream service through three lazy values that build in order on the first
 * use of apiService. The OkHttp client comes first, then Retrofit on top of it with Gson parsing,
 * then the service proxy. Every later call reuses the same client.
 */
package com.example.thetv.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object TorrentioApiClient {
    private const val BASE_URL = "https://torrentio.strem.fun/"

    private val okHttp by lazy {
        // Request URLs carry the Premiumize API key in their path, so they are not logged
        val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
        // Application interceptors run in the order they are added, so the header interceptor runs
        // before logging.
        OkHttpClient.Builder()
            // Sends a browser-like User-Agent with every request
            .addInterceptor(Interceptor { chain ->
                val req: Request = chain.request().newBuilder()
                    .header("User-Agent", "Mozilla/5.0 (Android TV; TheTV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120 Safari/537.36")
                    .build()
                // header() replaces any existing User-Agent rather than adding a second one.
                chain.proceed(req)
            })
            .addInterceptor(logging)
            .build()
    }

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttp)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val apiService: TorrentioApiService by lazy {
        retrofit.create(TorrentioApiService::class.java)
    }
}
