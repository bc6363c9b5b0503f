/*
 * Turns any incoming broadcast into an in-app local broadcast on the activity channel, with an
 * ACTION extra requesting the homepage background image update; the incoming intent's contents are
 * ignored.
 */
package com.ixdarex.android.apps.nativemobilevalet.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixdarex.android.apps.mobilevalethelper.`object`.BaseConstants

class BackgroundImagesManagerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val intentToActivity = Intent(BaseConstants.LOCAL_IN_APP_BROADCAST_TO_ACTIVITY)

            intentToActivity.putExtra("ACTION", BaseConstants.BROADCAST_TO_ACTIVITY_HOMEPAGE_BACKGROUND_IMAGE_UPDATE)
            // Only receivers registered with this process's LocalBroadcastManager for that action
            // get it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intentToActivity)
        } catch (e: Exception) {
        } catch (error: Error){
            // Exceptions are dropped silently; only Errors are printed, and neither is rethrown.
            error.printStackTrace()
        }
    }
}
