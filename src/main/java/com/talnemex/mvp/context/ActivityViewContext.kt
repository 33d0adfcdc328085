package com.talnemex.mvp.context

import androidx.appcompat.app.AppCompatActivity

/** The activity an MVP view lives in */
class ActivityViewContext(val activity: AppCompatActivity)
