package com.talnemex.activity;

import com.talnemex.mvp.ConfigChangeSource;

/**
 * Base of the activities that host MVP: Activity's own isChangingConfigurations() tells the
 * lifecycle when a pause is a configuration change. Written in Java because Kotlin can't let an
 * inherited Java getter implement an interface property.
 */
public class BaseActivity extends ContextWrappingActivity implements ConfigChangeSource {
}
