/*
 * Reports a pending configuration change; MvpLifecycle reads it on pause.
 */
package com.talnemex.mvp

interface ConfigChangeSource {
    val isChangingConfigurations: Boolean
}
