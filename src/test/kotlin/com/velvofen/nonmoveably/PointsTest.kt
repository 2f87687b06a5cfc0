package com.velvofen.nonmoveably

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.orhanobut.hawk.Hawk
import com.velvofen.nonmoveably.rewards.DailyRewards
import com.velvofen.nonmoveably.rewards.DailyRewards.Day
import com.velvofen.nonmoveably.rewards.DailyRewards.DayState
import com.velvofen.nonmoveably.rewards.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PointsTest {

    @Test
    fun dailyRewardPaysDayOneThenCountsDownAcrossARestart() {
        val controller = startMain()
        val main = controller.get()
        val daily = main.dialog("DailyRewardDialog")!!
        val day1 = daily.view!!.requireViewById<ImageView>(R.id.daily_img_1)
        assertEquals(R.drawable.point_10_available, shadowOf(day1.drawable).createdFromResId)
        daily.click(R.id.daily_get_btn)
        assertEquals("10", main.text(R.id.balance_tv))
        assertNull(main.dialog("DailyRewardDialog"))
        assertNotNull(main.dialog("PleaseWaitDialog"))
        idle(2000)
        assertNull(main.dialog("PleaseWaitDialog"))
        assertNotNull(adManagerField<InterstitialAd>("interstitialAd").adListener)

        main.click(R.id.daily_reward)
        val again = main.dialog("DailyRewardDialog")!!
        idle(1000)
        assertEquals(View.GONE, again.view!!.requireViewById<View>(R.id.daily_get_btn).visibility)
        assertEquals(View.VISIBLE, again.view!!.requireViewById<View>(R.id.daily_close_btn).visibility)
        val countdown = again.view!!.requireViewById<android.widget.TextView>(R.id.daily_time_tv).text.toString()
        assertTrue(countdown, countdown.matches(Regex("Time to next daily reward: \\d\\d:\\d\\d:\\d\\d")))
        val day1Now = again.view!!.requireViewById<ImageView>(R.id.daily_img_1)
        assertEquals(R.drawable.point_10_received, shadowOf(day1Now.drawable).createdFromResId)

        // The countdown goes on after the app was in the background.
        controller.pause().resume()
        idle()
        val resumed = again.view!!.requireViewById<android.widget.TextView>(R.id.daily_time_tv).text.toString()
        idle(2000)
        assertTrue(resumed != again.view!!.requireViewById<android.widget.TextView>(R.id.daily_time_tv).text.toString())

        val restarted = startMain().get()
        assertNull(restarted.dialog("DailyRewardDialog"))
        assertEquals("10", restarted.text(R.id.balance_tv))
    }

    @Test
    fun claimRewardPaysByDay() {
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        mapOf(1 to 10, 2 to 10, 3 to 20, 4 to 30, 5 to 40, 6 to 50, 7 to 100).forEach { (day, points) ->
            Hawk.put("daily_rewards_array", arrayListOf(Day(day, tomorrow.clone() as Calendar, DayState.AVAILABLE)))
            assertEquals(points, DailyRewards.claimReward())
            assertEquals(DayState.RECEIVED, DailyRewards.getDayState(day))
        }
        // Nothing available: the else branch
        assertEquals(10, DailyRewards.claimReward())
    }

    @Test
    fun aClaimedDayStaysReceivedAndTheWeekStartsOverOnDayEight() {
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        DailyRewards.initDailyRewards()
        val paid = (1..8).map { day ->
            DailyRewards.updateAvailability()
            if (day == 2) assertEquals(DayState.RECEIVED, DailyRewards.getDayState(1))
            val points = DailyRewards.claimReward()
            // The next day: every stored date moves one day closer.
            val days: ArrayList<Day> = Hawk.get("daily_rewards_array")
            days.forEach { it.dayCalendar.add(Calendar.DAY_OF_YEAR, -1) }
            Hawk.put("daily_rewards_array", days)
            points
        }
        assertEquals(listOf(10, 10, 20, 30, 40, 50, 100, 10), paid)
    }

    @Test
    fun requirementIsMetOnlyAtExactlyThreeVideos() {
        Prefs.init(RuntimeEnvironment.getApplication())
        val met = (1..4).map { Prefs.VideoPrefs.incrementCount(); Prefs.VideoPrefs.isRequirementMet() }
        assertEquals(listOf(false, false, true, false), met)
    }

    @Test
    fun sponsorVideosPayThirtyAndTheThirdBringsTheWaitDialog() {
        val main = startMain().get()
        main.closeDialog("DailyRewardDialog")
        main.click(R.id.sponsor_2)
        assertEquals("Earned 30 points", ShadowToast.getTextOfLatestToast())
        assertEquals("30", main.text(R.id.balance_tv))
        main.click(R.id.sponsor_4)
        assertEquals("60", main.text(R.id.balance_tv))
        assertNull(main.dialog("PleaseWaitDialog"))

        val admob = adManagerField<RewardedVideoAd>("rewardedVideoAd").rewardedVideoAdListener
        admob.onRewardedVideoAdClosed()
        assertEquals("60", main.text(R.id.balance_tv))
        admob.onRewardedVideoCompleted()
        admob.onRewardedVideoAdClosed()
        assertEquals("90", main.text(R.id.balance_tv))

        main.click(R.id.sponsor_2)
        assertEquals("120", main.text(R.id.balance_tv))
        assertNotNull(main.dialog("PleaseWaitDialog"))

        main.click(R.id.sponsor_3)
        assertEquals("Sponsor not available now", ShadowToast.getTextOfLatestToast())

        val count = Prefs.VideoPrefs.getCount()
        AdManager.setAdColonyAd(null)
        main.click(R.id.sponsor_4)
        assertEquals("Sponsor not available now", ShadowToast.getTextOfLatestToast())
        assertEquals(count, Prefs.VideoPrefs.getCount())
    }

    @Test
    fun offerWallOpensAndResumePaysWhatFyberReports() {
        val controller = startMain()
        val main = controller.get()
        main.closeDialog("DailyRewardDialog")
        main.click(R.id.sponsor_1)
        assertEquals(com.fyber.h.c.ACTION_OFFER_WALL, shadowOf(main).nextStartedActivity.action)
        assertEquals(com.fyber.h.g.ACTION_VIDEO, adManagerField<Intent>("fallbackIntent").action)

        com.fyber.h.i.credit("points", 250.0)
        controller.pause().resume()
        assertEquals("250", main.text(R.id.balance_tv))
        com.fyber.h.i.credit("video_points", 5.0)
        controller.pause().resume()
        assertEquals("280", main.text(R.id.balance_tv))
    }

    @Test
    fun bonusPlaysTheFirstReadyAdForAHundredElseWaitsForTheInterstitial() {
        val main = startMain().get()
        main.closeDialog("DailyRewardDialog")
        makeBonusDue(main)
        main.click(R.id.bonus_btn)
        assertTrue(Prefs.BonusPrefs.getTimeToBonus() > System.currentTimeMillis() + 29 * 60_000)
        assertFalse(main.isShown(R.id.bonus_btn))
        assertEquals("100", main.text(R.id.balance_tv))
        idle(2000)

        // Both ready ads are taken, so none is left for the bonus.
        main.requireViewById<View>(R.id.sponsor_4).performClick()
        main.requireViewById<View>(R.id.sponsor_2).performClick()
        AdManager.setFallbackIntent(null)
        main.onBonusClick()
        assertNotNull(main.dialog("PleaseWaitDialog"))
        idle(2000)
        assertEquals("160", main.text(R.id.balance_tv))
        adManagerField<InterstitialAd>("interstitialAd").adListener.onAdClosed()
        assertEquals("260", main.text(R.id.balance_tv))
    }
}
