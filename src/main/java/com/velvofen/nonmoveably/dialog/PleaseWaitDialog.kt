package com.velvofen.nonmoveably.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvofen.nonmoveably.R

@SuppressLint("ValidFragment")
class PleaseWaitDialog(val onReady: () -> Unit = {}) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A copy the system recreates has lost its callback, so it closes at once.
        if (savedInstanceState != null) dismiss()
        dialog.setCanceledOnTouchOutside(false)
        // Not cancelable, so the wait always lasts the full delay.
        dialog.setCancelable(false)
        // Defines the xml file for the fragment
        val rootView = inflater.inflate(R.layout.please_wait_dialog, container, false)
        // After 2000 ms, onReady runs first and the dismiss follows. A NullPointerException from a
        // missing dialog is caught and printed.
        Handler().postDelayed({ onReady();try { dialog!!.dismiss() } catch (e: NullPointerException) { e.printStackTrace() }}, 2000)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
