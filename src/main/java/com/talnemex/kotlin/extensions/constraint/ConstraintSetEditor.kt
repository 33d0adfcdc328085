package com.talnemex.kotlin.extensions.constraint

import androidx.constraintlayout.widget.ConstraintSet

/**
 * Receiver of the changes passed to [edit] and [from]: the set being edited.
 */
class ConstraintSetEditor(val constraintSet: ConstraintSet)
