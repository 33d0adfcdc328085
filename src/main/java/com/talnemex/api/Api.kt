/*
 * Fetches backend data by HTTP GET and parses the JSON with Gson. Each public call passes a
 * relative path and a Gson Type to get, which wraps the blocking exchange in a Single run on the
 * IO scheduler. Nothing runs until subscription, and each subscription opens a fresh connection.
 */
package com.talnemex.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.CountryAvailability
import com.talnemex.libapplication.ApplicationBase
import com.talnemex.libcommonutils.PreferenceUtil
import com.talnemex.smartphone.R
import com.talnemex.v3.dto.AndroidConfigDto
import com.talnemex.v3.dto.AudioshowDetailsDto
import com.talnemex.v3.dto.BlackoutDto
import com.talnemex.v3.dto.PageDto
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import rx.Single
import rx.schedulers.Schedulers

/**
 * The backend's HTTP + JSON client. Its base address is the preference `api_base_url`, else the
 * string resource of that name.
 */
class Api {
    /**
     * Read once when an Api is built, so a later change to the preference reaches only Api
     * instances created afterwards.
     */
    private val baseUrl: String = PreferenceUtil.getString(BASE_URL_KEY, null)
        ?: ApplicationBase.instance().getString(R.string.api_base_url)

    /**
     * The default locale's country code goes into the query URL-encoded; e.g. country "DE" gives
     * "country/availability?country=DE".
     */
    fun checkCountryAvailability(): Single<OneItemResponse<CountryAvailability>> =
        get("country/availability?country=" + URLEncoder.encode(Locale.getDefault().country, "UTF-8"),
            object : TypeToken<OneItemResponse<CountryAvailability>>() {}.type)

    fun getPages(): Single<List<PageDto>> = get("pages", object : TypeToken<List<PageDto>>() {}.type)

    fun getAndroidConfig(): Single<AndroidConfigDto> = get("config/android", AndroidConfigDto::class.java)

    fun getAllBlackouts(): Single<List<BlackoutDto>> = get("blackouts", object : TypeToken<List<BlackoutDto>>() {}.type)

    /**
     * Encoding keeps the id in one path segment; e.g. "a/b" becomes "audioshows/a%2Fb".
     */
    fun audioshowDetails(id: String): Single<AudioshowDetailsDto> =
        get("audioshows/" + URLEncoder.encode(id, "UTF-8"), AudioshowDetailsDto::class.java)

    private fun <T> get(path: String, type: Type): Single<T> = Single.fromCallable<T> {
        val connection = try {
            (URL(baseUrl.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection).apply {
                connectTimeout = 5000
                readTimeout = 10000
                // Reading responseCode forces the request inside this try, so an unreachable
                // server becomes the code-less ApiError that isOfflineError counts as offline.
                responseCode
            }
        } catch (e: IOException) {
            throw ApiError("$path: no answer", cause = e)
        }
        try {
            // Any status but 200, 204 included, becomes an ApiError carrying that status, which
            // isOfflineError does not count as offline.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw ApiError("$path: HTTP ${connection.responseCode}", connection.responseCode)
            }
            connection.inputStream.reader().use { Gson().fromJson<T>(it, type) }
        } finally {
            // Releases the connection after parsing and after either throw.
            connection.disconnect()
        }
    }.subscribeOn(Schedulers.io())

    /** The user the app runs for; this program has no sign-in, so it is always the guest */
    class Current private constructor(val signedIn: Boolean) {
        companion object {
            private val guest = Current(false)

            fun get() = guest
        }
    }

    companion object {
        const val BASE_URL_KEY = "api_base_url"
    }
}
