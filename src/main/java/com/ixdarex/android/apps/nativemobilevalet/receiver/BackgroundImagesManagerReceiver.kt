package com.ixdarex.android.apps.nativemobilevalet.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class BackgroundImagesManagerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Each received broadcast is re-sent in-process, so listeners must register with
            // LocalBroadcastManager for this action string; system broadcasts never reach them.
            val intentToActivity = Intent("com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity")

            // Receivers match on ACTION value 271.
            intentToActivity.putExtra("ACTION", 271)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intentToActivity)
        } catch (e: Exception) {
        } catch (error: Error){
            error.printStackTrace()
        }
    }
}
