package com.talnemex.mvp.interactors

/** Interactors take the same empty params as actions */
typealias EmptyParams = com.talnemex.mvp.actions.EmptyParams
