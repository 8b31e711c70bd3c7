package me.bakumon.rss

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts activity [T]; from a context that is no activity, in a new task. */
inline fun <reified T : Activity> Context.startKtxActivity() {
    val intent = Intent(this, T::class.java)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
