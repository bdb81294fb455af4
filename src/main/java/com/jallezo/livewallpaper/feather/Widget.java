/*
 * App widget provider that adds nothing to AppWidgetProvider's inherited callbacks.
 */
package com.jallezo.livewallpaper.feather;

import android.appwidget.AppWidgetProvider;

public class Widget extends AppWidgetProvider {
    /**
     * The system instantiates receivers through this public no-argument constructor.
     */
    public Widget() {
    }
}
