/*
 * One detach call, inherited by the presenter and view contracts.
 */
package com.talnemex.mvp

interface Detachable {
    fun detach()
}
