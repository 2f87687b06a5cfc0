/*
 * Shows a seven-day reward strip, marking each day's image as available or received according to
 * DailyRewards, with either a claim button or a close button and a live countdown to the next
 * reward. onCreateView inflates the layout, wires both buttons, paints the images and then picks
 * one of the two button states. showCountdown builds a CountDownTimer that writes the remaining
 * time every second and, when it ends, checks availability again and either reveals the claim
 * button or starts a fresh countdown. The timer is held in a field so onPause can stop it and
 * onResume can rebuild it.
 */
package com.velvofen.nonmoveably.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velvofen.nonmoveably.R
import com.velvofen.nonmoveably.ViewIds.IdValues as ViewIds
import com.velvofen.nonmoveably.rewards.DailyRewards
import com.velvofen.nonmoveably.rewards.DailyRewards.DayState
import com.selector.button.SelectorButton
import java.util.concurrent.TimeUnit

/**
 * Lint check suppressed because the callbacks arrive through the constructor; a copy the system
 * recreates from saved state would not have them, so it closes at once.
 */
@SuppressLint("ValidFragment")
class DailyRewardDialog(val onGetClick: (reward: Int) -> Unit = {},
                        val onCloseClick: () -> Unit = {}) : DialogFragment() {
    // Set in onCreateView; every helper below reads it, so calling one before the view exists
    // throws UninitializedPropertyAccessException.
    lateinit var rootView: View
    // Null until showCountdown first runs and never cleared afterwards; onResume uses it being
    // non-null to decide whether to restart the countdown.
    private var countDownTimer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) dismiss()
        // With back and outside touches disabled, the dialog closes only through the get or close
        // button, and showGetButton hides the close button.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        rootView = inflater.inflate(R.layout.daily_reward_dialog, container, false)
        rootView.findViewById<SelectorButton>(ViewIds.daily_get_btn).setOnClickListener {
            // The value returned by claimReward goes to the caller's callback before the dialog
            // closes.
            onGetClick(DailyRewards.claimReward());dialog.dismiss()
        }
        rootView.findViewById<SelectorButton>(ViewIds.daily_close_btn).setOnClickListener {
            onCloseClick();dialog.dismiss()
        }
        updateRewardImages()

        // The initial state is chosen once here; afterwards only the timer's onFinish switches it.
        if (DailyRewards.hasAvailableReward())
            showGetButton()
        else
            showCountdown()
        return rootView
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // A countdown starts again from the time left now.
        if (countDownTimer != null) { countDownTimer?.cancel(); showCountdown() }
    }

    fun updateRewardImages() {
        // Days 1 to 7 match the seven image views; a state other than AVAILABLE or RECEIVED leaves
        // that day's image as the layout set it.
        for (i in 1..7) {
            when (DailyRewards.getDayState(i)) {
                DayState.AVAILABLE -> setAvailableImage(i)
                DayState.RECEIVED -> setReceivedImage(i)
            }
        }
    }

    // Maps a day number to its image view and drawable; numbers outside 1..7 match no branch and
    // change nothing.
    fun setAvailableImage(itemNumber: Int) {
        when (itemNumber) {
            1 -> rootView.findViewById<ImageView>(ViewIds.daily_img_1).setImageResource(R.drawable.point_10_available)
            2 -> rootView.findViewById<ImageView>(ViewIds.daily_img_2).setImageResource(R.drawable.point_10_available)
            3 -> rootView.findViewById<ImageView>(ViewIds.daily_img_3).setImageResource(R.drawable.point_20_available)
            4 -> rootView.findViewById<ImageView>(ViewIds.daily_img_4).setImageResource(R.drawable.point_30_available)
            5 -> rootView.findViewById<ImageView>(ViewIds.daily_img_5).setImageResource(R.drawable.point_40_available)
            6 -> rootView.findViewById<ImageView>(ViewIds.daily_img_6).setImageResource(R.drawable.point_50_available)
            7 -> rootView.findViewById<ImageView>(ViewIds.daily_img_7).setImageResource(R.drawable.point_100_available)
        }
    }

    fun setReceivedImage(itemNumber: Int) {
        when (itemNumber) {
            1 -> rootView.findViewById<ImageView>(ViewIds.daily_img_1).setImageResource(R.drawable.point_10_received)
            2 -> rootView.findViewById<ImageView>(ViewIds.daily_img_2).setImageResource(R.drawable.point_10_received)
            3 -> rootView.findViewById<ImageView>(ViewIds.daily_img_3).setImageResource(R.drawable.point_20_received)
            4 -> rootView.findViewById<ImageView>(ViewIds.daily_img_4).setImageResource(R.drawable.point_30_received)
            5 -> rootView.findViewById<ImageView>(ViewIds.daily_img_5).setImageResource(R.drawable.point_40_received)
            6 -> rootView.findViewById<ImageView>(ViewIds.daily_img_6).setImageResource(R.drawable.point_50_received)
            7 -> rootView.findViewById<ImageView>(ViewIds.daily_img_7).setImageResource(R.drawable.point_100_received)
        }
    }

    // Hides the countdown text and close button, so claiming is the only way to leave.
    fun showGetButton() {
        rootView.findViewById<SelectorButton>(ViewIds.daily_close_btn).visibility = View.GONE
        rootView.findViewById<TextView>(ViewIds.daily_time_tv).visibility = View.GONE
        rootView.findViewById<SelectorButton>(ViewIds.daily_get_btn).visibility = View.VISIBLE
    }

    fun showCountdown() {
        rootView.findViewById<SelectorButton>(ViewIds.daily_close_btn).visibility = View.VISIBLE
        rootView.findViewById<TextView>(ViewIds.daily_time_tv).visibility = View.VISIBLE
        rootView.findViewById<SelectorButton>(ViewIds.daily_get_btn).visibility = View.GONE
        // Remaining milliseconds until the next reward; for example, a next time 90,000 ms from
        // now gives a 90-second timer ticking every 1000 ms.
        val duration = DailyRewards.getTimeToNextReward() - System.currentTimeMillis()
        countDownTimer = object : CountDownTimer(duration, 1000) {
            // Runs when the time is up: availability is refreshed first so hasAvailableReward sees
            // the new day.
            override fun onFinish() {
                DailyRewards.updateAvailability()
                if (DailyRewards.hasAvailableReward())
                    showGetButton()
                else
                    showCountdown()
            }
            override fun onTick(millisUntilFinished: Long) {
                rootView.findViewById<TextView>(ViewIds.daily_time_tv).text = formatTime(millisUntilFinished)
            }
        }
        countDownTimer?.start()
    }

    // Splits the milliseconds into hours, leftover minutes and leftover seconds; 3,725,000 ms
    // gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as 01:02:05.
    private fun formatTime(millis: Long) : String {
        return String.format("Time to next daily reward: %02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        )
    }

    // The timer is stopped in onPause, which runs before the view is destroyed.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
