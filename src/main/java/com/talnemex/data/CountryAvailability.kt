package com.talnemex.data

/** Whether the service is available in the user's country */
class CountryAvailability(val available: Boolean)
