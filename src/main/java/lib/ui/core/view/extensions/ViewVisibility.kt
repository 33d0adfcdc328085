/*
 * Shows or hides the view through the visibleOrGone extension property.
 */
package lib.ui.core.view.extensions

import android.view.View
import com.talnemex.kotlin.extensions.view.visibleOrGone

fun View.setVisible(visible: Boolean) {
    visibleOrGone = visible
}
