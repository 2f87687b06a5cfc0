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
class NeedMorePointsDialog(val onGetClick: () -> Unit = {}) : DialogFragment() {

    /**
     * The cancel flags are left unchanged here, so a back or outside tap closes this dialog
     * without calling onGetClick.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A copy the system recreates has lost its callback, so it closes at once.
        if (savedInstanceState != null) dismiss()
        // Defines the xml file for the fragment
        val rootView = inflater.inflate(R.layout.need_more_points_dialog, container, false)

        rootView.findViewById<SelectorButton>(ViewIds.more_points_btn).setOnClickListener { onGetClick();dialog.dismiss() }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
