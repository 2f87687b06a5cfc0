package com.velvofen.nonmoveably

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.velvofen.nonmoveably.activity.LoadingActivity
import com.velvofen.nonmoveably.activity.MainActivity
import com.velvofen.nonmoveably.rewards.DailyRewards
import com.velvofen.nonmoveably.rewards.Prefs
import java.util.Calendar

/**
 * Brings each notification type back at its time through an alarm, and posts it unless the
 * drawer's switch is off or the app is in the foreground.
 */
class NotificationReceiver : BroadcastReceiver() {

    enum class NotificationType { DAILY, GET_FREE_POINTS, BONUS, DAILY_REWARD }

    override fun onReceive(context: Context, intent: Intent) {
        val type = intent.getStringExtra(EXTRA_TYPE) ?: return
        show(context, NotificationType.valueOf(type))
    }

    companion object {
        private const val CHANNEL_ID = "rewards"
        private const val EXTRA_TYPE = "notification_type"
        // Hours of the day for the two daily reminders
        private const val DAILY_HOUR = 10
        private const val GET_FREE_POINTS_HOUR = 18

        fun createChannels(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            }
        }

        fun scheduleAll(context: Context) {
            NotificationType.values().forEach { scheduleNotification(context, it) }
        }

        fun scheduleNotification(context: Context, type: NotificationType) {
            val time = when (type) {
                NotificationType.DAILY -> nextHour(DAILY_HOUR)
                NotificationType.GET_FREE_POINTS -> nextHour(GET_FREE_POINTS_HOUR)
                NotificationType.BONUS -> Prefs.BonusPrefs.getTimeToBonus()
                NotificationType.DAILY_REWARD -> DailyRewards.getTimeToNextReward()
            }
            val intent = Intent(context, NotificationReceiver::class.java).putExtra(EXTRA_TYPE, type.name)
            val pendingIntent = PendingIntent.getBroadcast(context, type.ordinal, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }

        fun show(context: Context, type: NotificationType) {
            Prefs.init(context)
            if (!Prefs.NotificationPrefs.isEnabled() || MainActivity.isActivityResumed) return
            val (title, text) = when (type) {
                NotificationType.DAILY -> "Your points are waiting" to "Come back and earn more points today"
                NotificationType.GET_FREE_POINTS -> "Get free points" to "Watch a sponsor's video and earn points"
                NotificationType.BONUS -> "Bonus is ready" to "Tap to take your bonus points"
                NotificationType.DAILY_REWARD -> "Daily reward is ready" to "Tap to claim today's reward"
            }
            val open = PendingIntent.getActivity(context, type.ordinal,
                    Intent(context, LoadingActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.point_10_available)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build()
            NotificationManagerCompat.from(context).notify(type.ordinal, notification)
        }

        /** The next moment at that full hour, today or tomorrow. */
        private fun nextHour(hour: Int): Long {
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_YEAR, 1)
            return calendar.timeInMillis
        }
    }
}
