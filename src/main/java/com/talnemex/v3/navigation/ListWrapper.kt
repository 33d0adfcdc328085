package com.talnemex.v3.navigation

import java.io.Serializable

/** Lets a list go into a bundle as one Serializable */
class ListWrapper<T>(val list: List<T>) : Serializable
