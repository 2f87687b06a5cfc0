/*
 * Shows a two-second progress bar on launch, then hands off to MainActivity and finishes itself.
 * onCreate first runs initSdks, which sets up ads, storage, daily rewards, analytics and scheduled
 * notifications, then picks a loader run by the first-start flag. On a repeat start the loader
 * opens MainActivity by itself; on a first start it ends by showing start_text, which the user
 * taps to go on. Each run stores its animator in loader so onDestroy can stop it.
 */
package com.velvofen.nonmoveably.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.orhanobut.hawk.Hawk
import com.google.android.gms.ads.MobileAds
import com.velvofen.nonmoveably.NotificationReceiver
import com.velvofen.nonmoveably.R
import com.velvofen.nonmoveably.rewards.DailyRewards
import com.velvofen.nonmoveably.rewards.Prefs.FirstStartPrefs
import com.velvofen.nonmoveably.rewards.Prefs
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import kotlinx.android.synthetic.main.activity_loading.*

class LoadingActivity: AppCompatActivity() {

    // The running loader; cancelled at destroy, so it opens nothing after the user left.
    private var loader: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        initSdks()

        // Выбор сценария показа лоадера
        if (!FirstStartPrefs.isFirstStart()) {
            start_text.visibility = View.INVISIBLE
            runLoadingThenOpenMain()
        }
        else {
            runLoadingThenShowStart()
        }
        // On the first-start path, runLoadingThenShowStart replaces this handler when its loader
        // ends, so a tap then opens MainActivity at once instead of running another loader.
        start_text.setOnClickListener {
            runLoadingThenOpenMain()
        }
    }

    override fun onResume() {
        super.onResume()
        NotificationReceiver.createChannels(this)
    }

    override fun onDestroy() {
        // Listeners are removed first because ValueAnimator.cancel() also calls onAnimationEnd,
        // which would still start MainActivity.
        loader?.removeAllListeners()
        loader?.cancel()
        super.onDestroy()
    }

    fun initSdks() {
        // Инициализация всех объектов для работы SDK
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID))
        Hawk.init(this).build()
        Prefs.init(this)
        if (DailyRewards.isRewardReady()){
            DailyRewards.initDailyRewards()
        }
        DailyRewards.updateAvailability()
        // A stored 0 means no bonus deadline exists yet; with an interval of 3,600,000 ms the
        // deadline becomes one hour from now, and a BONUS notification is scheduled.
        if (Prefs.BonusPrefs.getTimeToBonus() == 0L) {
            Prefs.BonusPrefs.setTimeToBonus(System.currentTimeMillis() + Prefs.BonusPrefs.getInterval())
            NotificationReceiver.scheduleNotification(this, NotificationReceiver.NotificationType.BONUS)
        }

        val config = YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").setLogEnabled().build()
        YandexMetrica.activate(this, config)
        YandexMetrica.enableActivityAutoTracking(application)

        // Первоначальная установка уведомлений
        NotificationReceiver.scheduleNotification(this, NotificationReceiver.NotificationType.DAILY)
        NotificationReceiver.scheduleNotification(this, NotificationReceiver.NotificationType.GET_FREE_POINTS)
        NotificationReceiver.scheduleNotification(this, NotificationReceiver.NotificationType.DAILY_REWARD)
    }

    fun runLoadingThenShowStart() {
        // Runs 1 to 100 over 2000 ms, and each update writes the current Int to the bar.
        val progressBar = ValueAnimator.ofInt(1, 100)
        progressBar.duration = 2000

        progressBar.addUpdateListener {
            start_progress_bar.progress = it.animatedValue as Int
        }

        progressBar.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {
                start_text.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Only now does the start text appear, with a handler that leaves for MainActivity
                // directly.
                start_text.visibility = View.VISIBLE
                start_text.setOnClickListener {
                    startActivity(Intent(this@LoadingActivity, MainActivity::class.java))
                    this@LoadingActivity.finish()
                }
            }

        })
        progressBar.start()
        loader = progressBar
    }

    fun runLoadingThenOpenMain() {
        // Same two-second run as runLoadingThenShowStart; only the end action differs.
        val progressBar = ValueAnimator.ofInt(1, 100)
        progressBar.duration = 2000

        progressBar.addUpdateListener {
            start_progress_bar.progress = it.animatedValue as Int
        }

        progressBar.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {
                start_text.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                startActivity(Intent(this@LoadingActivity, MainActivity::class.java))
                // Finishing after startActivity drops this screen from the back stack, so Back
                // does not return to the loader.
                this@LoadingActivity.finish()
            }

        })
        progressBar.start()
        loader = progressBar
    }

}
