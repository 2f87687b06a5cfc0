/*
 * Runs the home screen and forwards taps on six gift-card views, four sponsor buttons, the
 * daily-reward button and the bonus button to a host that implements Callback. The host is taken
 * in onAttach only when the context implements Callback, and onHomeAttached is sent there and
 * again on every resume. The bonus button and its label appear with a slide-in animation once the
 * bonus time stored in Prefs.BonusPrefs has passed, and are hidden otherwise. Tapping the bonus
 * pushes that time one interval ahead, shows a notification, checks the time again and then tells
 * the host.
 */
package com.velvofen.nonmoveably.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.velvofen.nonmoveably.NotificationReceiver
import com.velvofen.nonmoveably.R
import com.velvofen.nonmoveably.ViewIds.IdValues
import com.velvofen.nonmoveably.rewards.GiftCard
import com.velvofen.nonmoveably.rewards.Prefs
import com.selector.button.SelectorButton

class HomeFragment : Fragment() {

    /**
     * Kept after onCreateView so that showBonus and hideBonus can find the bonus views. Their safe
     * calls do nothing while this is null.
     */
    var rootView: View? = null
    /**
     * Stays null when the context does not implement Callback, and then every click below only
     * runs its local work.
     */
    var callback: Callback? = null

    interface Callback {
        fun onHomeAttached()
        fun onGiftCardClick(giftCard: GiftCard)
        fun onSponsor1Click()
        fun onSponsor2Click()
        fun onSponsor3Click()
        fun onSponsor4Click()
        fun onDailyRewardClick()
        fun onBonusClick()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is Callback) {
            callback = context
            callback?.onHomeAttached()
        }
    }

    /**
     * The host gets onHomeAttached on every resume as well as on attach, so it must cope with
     * repeated calls.
     */
    override fun onResume() {
        super.onResume()

        callback?.onHomeAttached()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView =  inflater.inflate(R.layout.fragment_home, container, false)
        val root = rootView!!

        // Each gift-card view maps to one GiftCard constant, and the host receives that constant.
        root.findViewById<TextView>(IdValues.gift_card_amazon).setOnClickListener {
            callback?.onGiftCardClick(GiftCard.Amazon)
        }
        root.findViewById<TextView>(IdValues.gift_card_psn).setOnClickListener {
            callback?.onGiftCardClick(GiftCard.Psn)
        }
        root.findViewById<TextView>(IdValues.gift_card_steam).setOnClickListener {
            callback?.onGiftCardClick(GiftCard.Steam)
        }
        root.findViewById<TextView>(IdValues.gift_card_wallmart).setOnClickListener {
            callback?.onGiftCardClick(GiftCard.Wallmart)
        }
        root.findViewById<TextView>(IdValues.gift_card_origin).setOnClickListener {
            callback?.onGiftCardClick(GiftCard.Origin)
        }
        root.findViewById<TextView>(IdValues.gift_card_nintendo).setOnClickListener {
            callback?.onGiftCardClick(GiftCard.Nintendo)
        }


        root.findViewById<SelectorButton>(IdValues.sponsor_1).setOnClickListener {
            callback?.onSponsor1Click()
        }
        root.findViewById<SelectorButton>(IdValues.sponsor_2).setOnClickListener {
            callback?.onSponsor2Click()
        }
        root.findViewById<SelectorButton>(IdValues.sponsor_3).setOnClickListener {
            callback?.onSponsor3Click()
        }
        root.findViewById<SelectorButton>(IdValues.sponsor_4).setOnClickListener {
            callback?.onSponsor4Click()
        }

        root.findViewById<SelectorButton>(IdValues.daily_reward).setOnClickListener {
            callback?.onDailyRewardClick()
        }

        // rootView is already set at this point, so the show or hide calls can reach the views.
        // Because the check runs on every view creation, returning to this screen reflects the
        // stored time.
        checkBonusAvailability()

        root.findViewById<SelectorButton>(IdValues.bonus_btn).setOnClickListener {
            // Example: a tap at time t stores t + 1,800,000 ms. The check below then sees a future
            // time and hides the button.
            Prefs.BonusPrefs.setTimeToBonus(System.currentTimeMillis() + Prefs.BonusPrefs.getInterval())
            // context!! requires the fragment to be attached when the click arrives.
            NotificationReceiver.show(this.context!!, NotificationReceiver.NotificationType.BONUS)
            checkBonusAvailability( )
            callback?.onBonusClick()
        }

        return root
    }

    /**
     * The bonus shows only when the stored time is strictly in the past. The stored default of 0
     * means a first launch shows it.
     */
    fun checkBonusAvailability( ) {
        val bonusTime = Prefs.BonusPrefs.getTimeToBonus()
        if (bonusTime < System.currentTimeMillis()) {
            showBonus()
        } else {
            hideBonus()
        }
    }

    /**
     * One Animation instance drives both views so they slide together over 1500 ms, speeding up as
     * they go. Visibility is set back to VISIBLE when the animation starts, because hideBonus may
     * have left both views INVISIBLE.
     */
    fun showBonus() {
        val slideIn = AnimationUtils.loadAnimation(activity, R.anim.slide_from_bot)
        slideIn.duration = 1500
        slideIn.interpolator = AccelerateInterpolator()
        slideIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                rootView?.findViewById<SelectorButton>(IdValues.bonus_btn)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(IdValues.bonus_label)?.visibility = View.VISIBLE

            }

            override fun onAnimationEnd(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        // The animation is assigned to both views before start() is called, so both play the same
        // run.
        rootView?.findViewById<SelectorButton>(IdValues.bonus_btn)?.animation = slideIn
        rootView?.findViewById<TextView>(IdValues.bonus_label)?.animation = slideIn
        slideIn.start()
    }

    /**
     * INVISIBLE keeps the views' layout space, so the rest of the screen does not shift when the
     * bonus hides.
     */
    fun hideBonus () {
        rootView?.findViewById<SelectorButton>(IdValues.bonus_btn)?.visibility = View.INVISIBLE
        rootView?.findViewById<TextView>(IdValues.bonus_label)?.visibility = View.INVISIBLE
    }

}
