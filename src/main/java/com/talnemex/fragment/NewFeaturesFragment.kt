/*
 * Builds its view in code: a vertical LinearLayout with one TextView per unseen feature, then a
 * continue button. The host activity learns of the tap through the nested Listener, which it has
 * to implement.
 */
package com.talnemex.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talnemex.smartphone.R
import com.talnemex.utils.FeaturesHelper

/**
 * Lists the features the user has not seen; continue marks them seen and asks the activity to
 * open the main page.
 */
class NewFeaturesFragment : Fragment() {
    interface Listener {
        fun openMainPage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // One helper lists the features and later marks them seen.
        val helper = FeaturesHelper()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            helper.newFeatures().forEach { feature -> addView(TextView(context).apply { text = feature }) }
            addView(Button(context).apply {
                // A fixed id so the button can be found by id.
                id = R.id.continue_button
                setText(R.string.continue_button)
                setOnClickListener {
                    // Marked seen first; an activity that is not a Listener gets the marking but
                    // no navigation.
                    helper.markSeen()
                    (activity as? Listener)?.openMainPage()
                }
            })
        }
    }

    /** This screen starts nothing for a result, so no result is its own */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
}
