/*
 * Persists the notifications drawer switch: each check change stores the new state in
 * NotificationPrefs.
 */
package com.velvofen.nonmoveably.activity

import android.widget.CompoundButton
import com.velvofen.nonmoveably.rewards.Prefs.NotificationPrefs

internal object DrawerSwitchListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        NotificationPrefs.setEnabled(isChecked)
    }
}
