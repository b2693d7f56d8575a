package com.fensarix.fito

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.glance.action.Action
import androidx.glance.appwidget.action.actionStartActivity

/**
 * Opens the app at path (for example "fasting" or "setting/pk_widget_edit") through its link
 * fito://path, which MainActivity receives.
 */
fun createWidgetDeepLinkAction(context: Context, path: String): Action =
    actionStartActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fito://$path")).setPackage(context.packageName))
