/*
 * Offers one shared instance whose getAndroidConfig asks a new Api object on every call and keeps
 * nothing.
 */
package com.talnemex.utils

import com.talnemex.api.Api
import com.talnemex.v3.dto.AndroidConfigDto
import rx.Single

/** The app's configuration from the API */
class ConfigManager private constructor() {
    fun getAndroidConfig(): Single<AndroidConfigDto> = Api().getAndroidConfig()

    companion object {
        private val instance = ConfigManager()

        fun getInstance() = instance
    }
}
