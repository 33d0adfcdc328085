package com.talnemex.utils

import androidx.appcompat.app.AppCompatActivity
import com.talnemex.mvp.context.ActivityViewContext
import com.talnemex.mvp.di.Di
import com.talnemex.v3.navigation.RouterImpl

/** What view constructors take: the activity, its router and its view context */
fun AppCompatActivity.viewModule() = Di.Module(this, RouterImpl(this), ActivityViewContext(this))
