/*
 * Redeems one gift card. The background image comes from the ARG_IMG_RES argument. The button
 * first checks the typed email against a pattern, then checks the balance in Prefs.BalancePrefs
 * against 50000. An invalid email shows a toast, and too few points calls the host's
 * onNotEnoughPoints. Otherwise makeRedeem subtracts 50000, shows a toast and goes back.
 */
package com.velvofen.nonmoveably.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.velvofen.nonmoveably.R
import com.velvofen.nonmoveably.ViewIds.IdValues
import com.velvofen.nonmoveably.rewards.Prefs
import com.selector.button.SelectorButton
import java.util.regex.Pattern

class RedeemFragment: Fragment() {

    companion object {
        val ARG_IMG_RES = "ARG_IMG_RES"
    }

    /**
     * The host must implement Callback. If it does not, this field stays unset and the
     * not-enough-points path throws.
     */
    lateinit var callback: Callback

    interface Callback {
        fun onRedeemAttached()
        fun onNotEnoughPoints()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if ( context is Callback) {
            callback = context
            callback.onRedeemAttached()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = inflater.inflate(R.layout.fragment_redeem, container, false)
        // arguments!! needs an arguments bundle. A bundle that lacks the key falls back to
        // nintendo_2_big.
        result.findViewById<TextView>(IdValues.redeem_gift_card).setBackgroundResource(arguments!!.getInt(ARG_IMG_RES, R.drawable.nintendo_2_big))

        result.findViewById<SelectorButton>(IdValues.reddem_btn).setOnClickListener{
            val email = result.findViewById<EditText>(IdValues.reddem_email).text.toString()
            val balance = Prefs.BalancePrefs.getBalance()
            // The email is checked first, so an invalid email with a low balance still gets the
            // email toast.
            if (isEmailValid(email)) {
                if (isEnoughCredits(balance)) {
                    makeRedeem()
                } else {
                    callback.onNotEnoughPoints()
                }
            } else {
                Toast.makeText(activity, "Please input valid email", Toast.LENGTH_SHORT).show()
            }
        }


        return result
    }


    fun isEmailValid(email: String): Boolean {
        val pattern = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$")
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    fun makeRedeem() {
        // Example: a balance of 62000 becomes 12000. Nothing here prevents a second tap from
        // running again.
        Prefs.BalancePrefs.addBalance(-1 * 50000)

        Toast.makeText(activity, "Thank you, you have successfully redeem reward. Wait for confirmation on the mail!", Toast.LENGTH_SHORT).show()
        activity?.onBackPressed()
    }


    fun isEnoughCredits(balance: Int): Boolean {
        // Exactly 50000 is enough.
        return balance >= 50000
    }

}
