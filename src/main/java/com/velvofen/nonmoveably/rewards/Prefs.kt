/*
 * Groups the app's saved settings in one private SharedPreferences file. init must run before any
 * nested object is used, or the lateinit sp throws. Each nested object owns its own keys:
 * first-start flag, watched-video count and bonus flag, bonus time, point balance and notification
 * toggle. Writes use apply, which updates memory at once and writes to disk in the background.
 */
package com.velvofen.nonmoveably.rewards

import android.content.Context
import android.content.SharedPreferences

object Prefs {

    lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("com.velvofen.nonmoveably", Context.MODE_PRIVATE)
    }

    object FirstStartPrefs {
        private const val KEY = "first start"
        private const val EMAIL_KEY = "email"

        /**
         * Returns true until markStarted has run.
         */
        fun isFirstStart(): Boolean {
            return  sp.getBoolean(KEY, true)
        }

        fun markStarted() {
            sp.edit().putBoolean(KEY, false).apply()
        }

    }

    object VideoPrefs {
        private const val COUNT_KEY = "sp_video_wathed_count"
        /**
         * isRequirementMet compares with ==, so only a count of exactly 3 meets it, and a count of
         * 4 or more does not.
         */
        private const val REQUIRED_COUNT = 3
        private const val LIMIT = 100
        private const val BONUS_NOW_KEY = "sp_bonus_wideo_now"

        fun getLimit() = LIMIT

        fun getCount(): Int {
            return sp.getInt(COUNT_KEY, 0)
        }

        /**
         * Reads and writes in two separate steps, so two calls that overlap can both store the
         * same count.
         */
        fun incrementCount() {
            sp.edit().putInt(COUNT_KEY, getCount() + 1).apply()
        }

        fun resetCount() {
            sp.edit().putInt(COUNT_KEY, 0).apply()
        }

        fun isRequirementMet(): Boolean {
            return getCount() == REQUIRED_COUNT
        }

        fun setBonusNow() {
            sp.edit().putBoolean(BONUS_NOW_KEY, true).apply()
        }

        fun isBonusNow(): Boolean {
            return  sp.getBoolean(BONUS_NOW_KEY, false)
        }

        fun clearBonusNow() {
            sp.edit().putBoolean(BONUS_NOW_KEY, false).apply()
        }

    }

    object BonusPrefs {
        private const val INTERVAL_MS = 1000L * 60 * 30 // 30 min
        private const val KEY = "sp_time_to_bonus"

        fun getInterval() = INTERVAL_MS

        /**
         * The default of 0 is always in the past, so a bonus counts as due before any time is
         * stored.
         */
        fun getTimeToBonus() = sp.getLong(KEY, 0L)

        fun setTimeToBonus(milliseconds: Long) {
            sp.edit().putLong(KEY, milliseconds).apply()
        }
    }

    object BalancePrefs {
        private const val KEY = "balance"

        fun getBalance(): Int = sp.getInt(KEY, 0)

        /**
         * Negative amounts subtract, with no floor at zero. Example: 70000 + (-50000) stores
         * 20000.
         */
        fun addBalance(amount: Int) {
            val current = getBalance()
            sp.edit().putInt(KEY, current + amount).apply()
        }
    }

    object NotificationPrefs {
        private const val KEY = "sp_notifications_enabled"

        fun setEnabled(enabled: Boolean) {
            sp.edit().putBoolean(KEY, enabled).apply()
        }

        /**
         * Notifications count as enabled until setEnabled(false) is stored.
         */
        fun isEnabled() = sp.getBoolean(KEY, true)
    }

}
