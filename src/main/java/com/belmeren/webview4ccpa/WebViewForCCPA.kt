/*
 * Launches WebViewForCCPAActivity for a given URL from any context, optionally passing POST data
 * along.
 */
package com.belmeren.webview4ccpa

import android.content.Context
import android.content.Intent

object WebViewForCCPA {
    fun startupWebview(context: Context, url: String, postData: String?)
    {
        // create explicit intent
        val appContext = context.applicationContext
        (Intent(appContext, WebViewForCCPAActivity::class.java).apply {
            // The application context is not an activity, so Android requires this flag to start
            // an activity from it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The extra is left out when there is no POST data, so the missing extra marks that
            // case.
            if (postData != null) {
                putExtra(WebViewForCCPAActivity.postDataObject, postData)
            }
            putExtra(WebViewForCCPAActivity.urlObject, url)
        }).also {
            appContext.startActivity(it)
        }
    }
}
