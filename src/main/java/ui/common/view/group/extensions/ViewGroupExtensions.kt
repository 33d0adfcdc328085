package ui.common.view.group.extensions

import android.view.View
import android.view.ViewGroup

/** The direct children, in order */
val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }
