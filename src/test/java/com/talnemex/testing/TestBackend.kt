/*
 * start passes port 0, so the system picks a free port for each server, and only after the server
 * is running does it store that server's base URL under Api.BASE_URL_KEY; pointAt writes any other
 * address there the same way.
 */
package com.talnemex.testing

import backend.BackendServer
import com.talnemex.api.Api
import com.talnemex.libcommonutils.PreferenceUtil

/** Starts the replacement backend on a free loopback port and points the app's API at it */
object TestBackend {
    fun start(dataFile: String = "stubs/backend/backend.json"): BackendServer =
        BackendServer.start(0, BackendServer.readData(dataFile)).also { pointAt(it.baseUrl()) }

    fun pointAt(url: String) = PreferenceUtil.putString(Api.BASE_URL_KEY, url)
}
