/*
 * Java-callable static wrappers over one private SharedPreferences file named "preferences".
 */
package com.talnemex.libcommonutils

import android.content.Context
import android.content.SharedPreferences
import com.talnemex.libapplication.ApplicationBase

/**
 * The application's default preferences.
 */
object PreferenceUtil {
    /**
     * Looked up on every call instead of stored, so it needs ApplicationBase.onCreate to have run.
     */
    private val preferences: SharedPreferences
        get() = ApplicationBase.getInstance().getSharedPreferences("preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getInt(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)

    @JvmStatic
    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    @JvmStatic
    fun getString(key: String, defaultValue: String?) = preferences.getString(key, defaultValue)

    @JvmStatic
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
}
