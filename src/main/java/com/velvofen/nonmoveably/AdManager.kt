/*
 * Puts rewarded and interstitial ads from the AdMob, AdColony, AppLovin and Fyber libraries behind
 * one singleton, and turns each network's reward event into a call to the registered
 * RewardCallback with an amount and a VideoSponsor. initAdNetworks must run first because it fills
 * the lateinit ad objects that the show, resume, pause and destroy methods use. setRewardCallback
 * must be called before any listener fires. Listeners fill the shared fields adColonyAd and
 * fallbackIntent as ads arrive, and the show methods read them. Two flags, rewardPending and
 * applovinPending, carry state from a video's progress callbacks to the callback that pays the
 * reward.
 */
package com.velvofen.nonmoveably

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import com.adcolony.sdk.g
import com.adcolony.sdk.h
import com.adcolony.sdk.k
import com.adcolony.sdk.l
import com.applovin.c.c
import com.applovin.c.d
import com.applovin.c.e
import com.applovin.c.n
import com.applovin.c.o
import com.fyber.d.b
import com.fyber.h.i
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.velvofen.nonmoveably.rewards.Prefs

object AdManager {
    val logTag = "AdManager"

    /**
     * Fixed amount paid for video rewards; Fyber "points" payouts and interstitial closes use
     * their own amounts instead.
     */
    val rewardAmount = 30

    /**
     * Every payout path reads this, so it must be assigned through setRewardCallback first, or the
     * lateinit read throws.
     */
    private lateinit var rewardCallback: RewardCallback
    private lateinit var preferences: SharedPreferences

    private lateinit var rewardedVideoAd: RewardedVideoAd
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Intent delivered by Fyber's video request. showAvailableAd launches it as the last resort,
     * and Fyber's no-ad and error callbacks reset it to null.
     */
    private var fallbackIntent: Intent? = null
    /**
     * adColonyListener sets this when a zone ad arrives, and loadAdColonyInterstitial nulls it
     * before each new request, so non-null means a delivered ad not yet replaced.
     */
    private var adColonyAd: g? = null

    lateinit var appLovinSdk: n
    var applovinAdView: com.applovin.adview.d? = null; private set
    /**
     * Set true before each AppLovin show, and set false by applovinVideoListener's a(ad,
     * errorCode) and c callbacks, so adDisplayListener pays only when neither fired.
     */
    private var applovinPending = true
    /**
     * onRewardedVideoCompleted sets this and onRewardedVideoAdClosed consumes it; showVideo clears
     * it before each AdMob show.
     */
    private var rewardPending = false

    fun initAdNetworks(activity: Activity) {
        preferences = activity.getSharedPreferences(AdManager::class.java.simpleName, Context.MODE_PRIVATE)

        appLovinSdk = n.b("YOUR_APPLOVIN_SDK_KEY", o(), activity)
        appLovinSdk.o()

        // The view is built from appLovinSdk, so the SDK must exist first; load results go to
        // adLoadListener, which only logs them.
        applovinAdView = com.applovin.adview.d.a(appLovinSdk)
        attachAdLoadListener()

        // AdColony is configured and given its reward listener before the first zone request, so
        // that request's reward reaches adColonyRewardListener.
        com.adcolony.sdk.a_2.a(activity, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID")
        com.adcolony.sdk.a_2.a(adColonyRewardListener)
        loadAdColonyInterstitial()

        interstitialAd = InterstitialAd(activity)
        interstitialAd.adUnitId = activity.getString(R.string.ADMOB_INTERSTITIAL_UNIT_ID)
        interstitialAd.loadAd(AdRequest.Builder().build())

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
        // The listener keeps this activity and uses it to reload after every close; it is attached
        // before the first load so that load's callbacks reach it.
        rewardedVideoAd.rewardedVideoAdListener = RewardedVideoListener(activity)
        loadRewardedVideo(activity)
    }

    private fun loadRewardedVideo(activity: Activity) {
        rewardedVideoAd.loadAd(activity.getString(R.string.ADMOB_REWARDED_VIDEO_UNIT_ID),
                AdRequest.Builder().build())
    }

    /**
     * Builds the Fyber session again on each resume and sends three separate requests: offerwall
     * points, video points, and a video ad whose intent becomes fallbackIntent. rewardedVideoAd is
     * lateinit, so initAdNetworks must have run first.
     */
    fun resumeAds(activity: Activity) {
        preferences = activity.getSharedPreferences(AdManager::class.java.simpleName, Context.MODE_PRIVATE)

        val intentFactory = com.fyber.a_2.a("YOUR_FYBER_APP_ID", activity)
                .b("YOUR_FYBER_SECURITY_TOKEN")
                .b()

        intentFactory.a(false)
        intentFactory.b(false)

        requestFyberPoints(activity)
        requestFyberVideoPoints(activity)
        requestFyberVideo(activity)

        rewardedVideoAd.resume(activity)
    }

    fun onPause(activity: Activity) {
        rewardedVideoAd.pause(activity)
    }

    fun onDestroy(activity: Activity) {
        rewardedVideoAd.destroy(activity)
    }

    /**
     * Shows the chosen network's ad only when it is ready and counts the showing through
     * Prefs.VideoPrefs.incrementCount; otherwise it shows a toast. FYBER and OTHER do nothing.
     */
    fun showVideo(activity: Activity, videoSponsor: VideoSponsor) {
        val showUnavailableToast: () -> Unit = {
            Toast.makeText(activity, "Sponsor not available now", Toast.LENGTH_SHORT).show()
        }
        when (videoSponsor) {
            VideoSponsor.ADMOB    -> if (rewardedVideoAd.isLoaded) {
                                        Prefs.VideoPrefs.incrementCount()
                                        // Cleared so that only a completion during this showing
                                        // can set it again.
                                        rewardPending = false
                                        rewardedVideoAd.show()
                                     } else {
                                        showUnavailableToast()
                                     }
            VideoSponsor.ADCOLONY -> {
                                        // Copied to a local so the null check and the a() call act
                                        // on the same object through a smart cast.
                                        val ad = adColonyAd
                                        if (ad != null && !ad.d()) { Prefs.VideoPrefs.incrementCount(); ad.a() } else showUnavailableToast()
                                     }
            VideoSponsor.APPLOVIN -> if (applovinAdView != null && applovinAdView?.a() == true) {
                                        Prefs.VideoPrefs.incrementCount()
                                        // Sets the AppLovin reward flag again;
                                        // applovinVideoListener may clear it before
                                        // adDisplayListener checks it.
                                        applovinPending = true
                                        applovinAdView?.a(activity, applovinVideoListener, null, adDisplayListener)
                                     } else {
                                        showUnavailableToast()
                                     }
            else -> {}
        }
    }

    /**
     * Tries the networks in a fixed order (AdColony, AppLovin, AdMob, then Fyber's fallback
     * intent), shows the first one that is ready and returns true; it returns false when none is
     * ready. Unlike showVideo, it neither increments the video count nor clears rewardPending.
     */
    fun showAvailableAd(activity: Activity): Boolean {
        var isAdAvailable = false
        if (adColonyAd != null && adColonyAd?.d() == false) {
            adColonyAd?.a()
            isAdAvailable = true
        } else {
            if (applovinAdView != null && applovinAdView?.a() == true) {
                applovinPending = true
                applovinAdView?.a(activity, applovinVideoListener, null, adDisplayListener)
                isAdAvailable = true
            } else {
                if (rewardedVideoAd.isLoaded) {
                    rewardedVideoAd.show()
                    isAdAvailable = true
                } else {
                    val i = fallbackIntent
                    if (i != null) {
                        // fallbackIntent is left in place after launch, so later calls can start
                        // it again until a Fyber callback replaces or clears it.
                        activity.startActivity(i)
                        isAdAvailable = true
                    }
                }
            }
        }
        return isAdAvailable
    }

    fun showFyberOfferwall(activity: Activity) {
        com.fyber.h.c.a(FyberOfferwallIntentListener(activity)).a(activity)
    }

    /**
     * The listener is replaced on each call, so the rewardOnClose of the latest call decides the
     * payout when the ad closes.
     */
    fun showInterstitial(rewardOnClose: Boolean) {
        interstitialAd.adListener = InterstitialCloseListener(rewardOnClose)
        interstitialAd.show()
    }

    fun attachAdLoadListener() {
        applovinAdView?.a(adLoadListener)
    }

    /**
     * Nulls the current ad first, so both show methods report AdColony unavailable until
     * adColonyListener stores the next one.
     */
    fun loadAdColonyInterstitial() {
        adColonyAd = null
        com.adcolony.sdk.a_2.a("YOUR_ADCOLONY_ZONE_ID", adColonyListener)
    }

    fun requestFyberVideo(activity: Activity) {
        // Ties the video request to the "video_points" currency; its intent callback fills
        // fallbackIntent.
        val request = i.a(FyberVideoRequestListener()).b("video_points")
        com.fyber.h.g.a(FyberFallbackIntentListener()).a(request).a(activity)
    }

    fun requestFyberPoints(activity: Activity) {
        i.a(FyberOfferwallListener()).b("points").a(activity)
    }

    fun requestFyberVideoPoints(activity: Activity) {
        i.a(FyberVideoListener()).b("video_points").a(activity)
    }

    private val adDisplayListener = object: c {
        override fun b(ad: com.applovin.c.a_2) {
        }

        // Pays only if applovinPending is still true after the show, then reattaches
        // adLoadListener to the ad view.
        override fun a_(ad: com.applovin.c.a_2) {
            if(isApplovinPending()) rewardCallback.onReward(rewardAmount, VideoSponsor.APPLOVIN)
            applovinAdView?.a(adLoadListener)
        }
    }

    interface RewardCallback {
        fun onReward(amount: Int, videoSponsor: VideoSponsor)
    }

    /**
     * OTHER marks payouts with custom amounts, namely Fyber points and interstitial closes;
     * showVideo ignores FYBER and OTHER.
     */
    enum class VideoSponsor { APPLOVIN, FYBER, ADMOB, ADCOLONY, OTHER }

    fun setRewardCallback(callback: RewardCallback) { rewardCallback = callback }
    fun setFallbackIntent(intent: Intent?) { fallbackIntent = intent }
    fun setAdColonyAd(ad: g?) { adColonyAd = ad }
    fun setRewardPending(pending: Boolean){ rewardPending = pending }
    fun isRewardPending() = rewardPending
    fun setApplovinPending(pending: Boolean){ applovinPending = pending }
    fun isApplovinPending() = applovinPending

    val adLoadListener = object: d {
        override fun a(ad: com.applovin.c.a_2) {
            Log.d(logTag, "Applovin adReceived")
        }

        override fun a(errorCode: Int) {
            Log.d(logTag, "Applovin failedToReceiveAd (code - $errorCode)")
        }
    }

    private val applovinVideoListener = object: e {
        override fun b(ad: com.applovin.c.a_2, response: MutableMap<String, String>) {}
        override fun b_(ad: com.applovin.c.a_2) {}
        override fun a(ad: com.applovin.c.a_2, response: MutableMap<String, String>) {}
        override fun a(ad: com.applovin.c.a_2, errorCode: Int) { setApplovinPending(false) }
        override fun c(ad: com.applovin.c.a_2, response: MutableMap<String, String>) { setApplovinPending(false) }
    }

    private val adColonyListener = object : h() {
        override fun a(ad: g) {
            setAdColonyAd(ad)
        }

        override fun c(ad: g) {
            // Runs the base c first, then requests a replacement, which nulls adColonyAd until the
            // new ad arrives.
            super.c(ad)
            loadAdColonyInterstitial()
        }
    }

    private val adColonyRewardListener = object: l {
        override fun a(reward: k?) {
            // Any positive a() on the reward pays the fixed rewardAmount, whatever that value is;
            // a null reward throws at the !!.
            if(reward?.a()!! > 0)  rewardCallback.onReward(rewardAmount, VideoSponsor.ADCOLONY)
        }
    }

    private class FyberOfferwallListener: com.fyber.h.h {
        override fun a(response: b?) {
            // A positive a() pays. For currency "points" the amount is that value converted with
            // toInt, so 40 points pays 40; any other currency name pays rewardAmount, which is 30.
            val reward = response!!.a()
            if(reward > 0) {
                Log.d(logTag, "Fyber onSuccess Offerwall (currency name): ${response.c()}")
                if(response.c() == "points") rewardCallback.onReward(reward.toInt(), VideoSponsor.OTHER)
                else rewardCallback.onReward(rewardAmount, VideoSponsor.FYBER)
            }
        }
        override fun a(error: com.fyber.d.a_2) {}
        override fun a(error: com.fyber.h.e) {}
    }

    private class FyberVideoListener: com.fyber.h.h {
        override fun a(response: b?) {
            // Only the "video_points" currency pays; other names with a positive amount are logged
            // and ignored.
            if(response!!.a() > 0) {
                Log.d(logTag, "Fyber onSuccess Video (currency name): ${response.c()}")
                if(response.c() == "video_points") rewardCallback.onReward(rewardAmount, VideoSponsor.FYBER)
            }
        }
        override fun a(error: com.fyber.d.a_2) {}
        override fun a(error: com.fyber.h.e) {}
    }

    private class FyberVideoRequestListener: com.fyber.h.h {
        override fun a(response: b?) {
            if(response!!.a() > 0) {
                Log.d(logTag, "Fyber loadFyberVideo (currency name): ${response.c()}")
                // Follows the same rule as FyberVideoListener, for the currency request made by
                // requestFyberVideo.
                if(response.c() == "video_points") rewardCallback.onReward(rewardAmount, VideoSponsor.FYBER)
            }
        }
        override fun a(error: com.fyber.d.a_2) {}
        override fun a(error: com.fyber.h.e) {}
    }

    private class FyberFallbackIntentListener: com.fyber.h.d {
        override fun a(intent: Intent) {
            // Stores the intent for showAvailableAd's last-resort branch.
            setFallbackIntent(intent)
        }
        /**
         * Any outcome other than an intent clears the fallback, so an intent from an earlier
         * request is not launched.
         */
        override fun a(ad: com.fyber.ads.b_2) { setFallbackIntent(null) }
        override fun a(error: com.fyber.h.e) { setFallbackIntent(null) }
    }

    private class FyberOfferwallIntentListener(private val activity: Activity) : com.fyber.h.d {
        /**
         * Opens the offerwall at once in the activity passed to showFyberOfferwall; the other
         * outcomes are ignored.
         */
        override fun a(intent: Intent) { activity.startActivity(intent) }
        override fun a(ad: com.fyber.ads.b_2) {}
        override fun a(error: com.fyber.h.e) {}
    }

    private class InterstitialCloseListener(private val rewardOnClose: Boolean) : AdListener() {
        override fun onAdClosed() {
            super.onAdClosed()
            // The interstitial is reloaded on every close, whether or not a reward is paid.
            interstitialAd.loadAd(AdRequest.Builder().build())
            // Pays Prefs.VideoPrefs.getLimit() rather than rewardAmount, and only when
            // showInterstitial was called with true.
            if(rewardOnClose) rewardCallback.onReward( Prefs.VideoPrefs.getLimit(), VideoSponsor.OTHER)
        }
    }

    private class RewardedVideoListener(private val activity: Activity) : RewardedVideoAdListener {
        override fun onRewarded(reward: RewardItem?) { Log.d(logTag, "onRewarded") }
        override fun onRewardedVideoAdLeftApplication() {}
        override fun onRewardedVideoAdOpened() {}
        override fun onRewardedVideoStarted() {}
        override fun onRewardedVideoAdLoaded() { Log.d(logTag, "onRewardedVideoAdLoaded") }
        /**
         * Completion only marks the reward; the payment waits for onRewardedVideoAdClosed.
         */
        override fun onRewardedVideoCompleted() { Log.d(logTag, "onRewardedVideoCompleted"); setRewardPending(true) }
        override fun onRewardedVideoAdClosed() {
            Log.d(logTag, "onRewardedVideoAdClosed")
            // Reloads on every close, rewarded or not, so the next showVideo call can find a
            // loaded ad.
            loadRewardedVideo(activity)
            if (isRewardPending()) {
                // Cleared before the callback, so one completion pays at most once.
                setRewardPending(false)
                rewardCallback.onReward(rewardAmount, VideoSponsor.ADMOB)
            }
        }
        override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
            Log.d(logTag, "onRewardedVideoAdFailedToLoad (error - $errorCode)")
        }
    }

}
