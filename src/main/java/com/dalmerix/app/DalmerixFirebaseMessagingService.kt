package com.dalmerix.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.dalmerix.app.utils.DalmerixEventBus
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.greenrobot.eventbus.EventBus

class DalmerixFirebaseMessagingService : FirebaseMessagingService() {
    private fun sendNotification(
        body: String?,
        title: String?,
        extras: Bundle? = null
    ) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The tap hands the message's data to MainActivity, which reads it from the intent extras.
        extras?.let { intent.putExtras(it) }
        // Request code 0 with FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_UPDATE_CURRENT
        // gives a still pending one this message's extras. FLAG_IMMUTABLE stops the system or other
        // apps from changing the intent.
        val pendingIntent = PendingIntent.getActivity(
            this, 0 , intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = this.getString(R.string.default_notification_channel_id)
        val channelName = this.getString(R.string.default_notification_channel_name)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_stat_dalmerix_notification_icon)
            .setContentText(body ?: "")
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(title ?: this.getString(R.string.app_name))
            .setExtras(extras)

        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Creating one whose id already exists does not reset its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )

            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 makes each new notification replace the one before it.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val extras = Bundle()
        remoteMessage.data.forEach { (key, value) -> extras.putString(key, value) }
        sendNotification(remoteMessage.notification?.body, remoteMessage.notification?.title, extras)
        // A started MainActivity routes the data at once, or keeps it until sign-in.
        EventBus.getDefault().post(DalmerixEventBus.FirebaseDataEvent(remoteMessage.data))
    }
}
