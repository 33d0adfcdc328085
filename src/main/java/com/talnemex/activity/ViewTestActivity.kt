/*
 * Applies themeRes and then builds an instance of viewClass through Di in view scope; viewClass
 * must be set before onCreate runs.
 */
package com.talnemex.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnemex.mvp.di.Di
import com.talnemex.utils.viewModule

class ViewTestActivity : AppCompatActivity() {

    lateinit var view: Any
    lateinit var viewClass: Class<*>
    var themeRes = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(themeRes)
        view = Di.createInViewScope(viewClass, viewModule())
    }
}
