/*
 * Asks the user to confirm leaving: the yes button runs the caller's onYesClick and then closes,
 * while the no button only closes.
 */
package com.velvofen.nonmoveably.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvofen.nonmoveably.R
import com.velvofen.nonmoveably.ViewIds.IdValues as ViewIds
import com.selector.button.SelectorButton

@SuppressLint("ValidFragment")
class ExitDialog(val onYesClick: () -> Unit = {}) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A copy the system recreates has lost its callback, so it closes at once.
        if (savedInstanceState != null) dismiss()
        // Back presses and outside touches are ignored, so the user must pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Defines the xml file for the fragment
        val rootView = inflater.inflate(R.layout.exit_dialog, container, false)

        rootView.findViewById<SelectorButton>(ViewIds.exit_no).setOnClickListener { dialog.dismiss() }
        // onYesClick runs while the dialog is still showing, and the dismiss comes after it.
        rootView.findViewById<SelectorButton>(ViewIds.exit_yes).setOnClickListener { onYesClick();dialog.dismiss() }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
