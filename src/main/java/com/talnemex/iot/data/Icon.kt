package com.talnemex.iot.data

/**
 * No fields and no equals override, so only the same instance compares equal.
 */
class Icon {
}
