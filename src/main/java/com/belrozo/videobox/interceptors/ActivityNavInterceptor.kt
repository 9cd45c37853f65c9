/*
 * Intercepts navigation requests for two fixed route paths. For either path, when x51.a.a()
 * returns false it shows an unknown-error alert and calls onFailed, and otherwise it calls
 * onProceeded. Any other path, including a null one, goes to onContinued.
 */
package com.belrozo.videobox.interceptors

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import us.zoom.bridge.core.Fiche
import us.zoom.bridge.template.IZmInterceptor
import us.zoom.proguard.p30
import us.zoom.proguard.x51
import us.zoom.proguard.xn1
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

class ActivityNavInterceptor : IZmInterceptor {

    override fun proceed(fiche: Fiche, callback: p30) {
        // fiche.f() is consulted only when fiche.s() is null.
        val path: String? = fiche.s() ?: fiche.f()
        if (path == "/zsignin/activity/subscriptionDetail"
            || path == "/videobox/activity/subscriptionplan")
        {
            if (!x51.a.a())
            {
                var activity: Activity? = null
                // Uses fiche.m() when it is an Activity, else ZMActivity's front activity; with
                // neither, the alert is skipped but onFailed still runs.
                if (fiche.m() is Activity) {
                    activity = fiche.m() as Activity
                } else {
                    activity = ZMActivity.getFrontActivity()
                }
                if (activity != null) {
                    // The handler is bound to the main looper, so the alert runs there whatever
                    // thread called proceed.
                    UnknownErrorHandler(activity).sendEmptyMessage(0)
                }
                callback.onFailed(RuntimeException("The path [$path] navigate failed!"))
                return
            }

            callback.onProceeded(fiche)
            return
        }
        callback.onContinued(fiche)
    }

    /** Shows the unknown-error alert on the main thread. */
    class UnknownErrorHandler(private val activity: Activity) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
           xn1.a(activity.getString(R.string.zm_alert_unknown_error))
        }
    }
}
