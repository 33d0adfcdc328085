/*
 * Callback contract that receives a text message through onMessage.
 */
package com.talnemex.smartphone.screens.audioshowDetails

interface MessageListener {
    fun onMessage(message: String)
}
