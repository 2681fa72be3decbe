/*
 * Passes app widget broadcasts to Glance, which renders the widget through InvoiceBoxWidget.
 */
package com.nortator.fapiaohezi.glance

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.widget.InvoiceBoxWidget

/**
 * 小组件广播接受者
 */
class MyAppWidgetReceiver : GlanceAppWidgetReceiver() {
    /**
     * The getter builds a new InvoiceBoxWidget on every read instead of keeping one.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = InvoiceBoxWidget()
}
