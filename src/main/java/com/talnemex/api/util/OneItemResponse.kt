package com.talnemex.api.util

/** An API answer that carries one item under "data" */
class OneItemResponse<T>(val data: T)
