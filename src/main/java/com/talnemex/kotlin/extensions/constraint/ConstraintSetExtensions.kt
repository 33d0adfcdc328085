/*
 * Builds ConstraintSet values fluently. Every function edits and returns its receiver. The from
 * variants first copy constraints from a layout or another set, then apply changes on top of that
 * copy.
 */
package com.talnemex.kotlin.extensions.constraint

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

fun ConstraintSet.edit(changes: ConstraintSetEditor.() -> Unit): ConstraintSet = apply { ConstraintSetEditor(this).changes() }

fun ConstraintSet.from(
    view: ConstraintLayout,
    changes: ConstraintSetEditor.() -> Unit = {}
): ConstraintSet =
    apply {
        // Cloning must come first; it would overwrite anything edit set before it.
        clone(view)
        edit(changes)
    }

fun ConstraintSet.from(
    other: ConstraintSet,
    changes: ConstraintSetEditor.() -> Unit = {}
): ConstraintSet =
    apply {
        clone(other)
        edit(changes)
    }
