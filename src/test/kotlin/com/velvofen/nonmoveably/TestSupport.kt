package com.velvofen.nonmoveably

import android.app.Application
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.velvofen.nonmoveably.activity.LoadingActivity
import com.velvofen.nonmoveably.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The advertising-id service binds here with no binder, which AppMetrica cannot take. */
fun noAdvertisingIdService() {
    shadowOf(RuntimeEnvironment.getApplication() as Application)
            .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
}

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Starts the app from its launcher activity; returns the loader after its bar has run. */
fun startLoader(): ActivityController<LoadingActivity> {
    noAdvertisingIdService()
    val loader = Robolectric.buildActivity(LoadingActivity::class.java).setup()
    idle(2100)
    return loader
}

/** Starts the app and follows it into MainActivity, as a user does on the first start. */
fun startMain(): ActivityController<MainActivity> {
    val loader = startLoader().get()
    loader.requireViewById<View>(R.id.start_text).performClick()
    val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(loader).nextStartedActivity).setup()
    idle()
    return controller
}

fun AppCompatActivity.click(id: Int) {
    requireViewById<View>(id).performClick()
    idle()
}

fun AppCompatActivity.text(id: Int) = requireViewById<android.widget.TextView>(id).text.toString()

fun AppCompatActivity.isShown(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE

fun AppCompatActivity.dialog(name: String) = supportFragmentManager.findFragmentByTag(name)

fun android.support.v4.app.Fragment.click(id: Int) {
    view!!.requireViewById<View>(id).performClick()
    idle()
}

/** One of AdManager's own ad objects, to reach the listeners it sets on the real AdMob ads. */
@Suppress("UNCHECKED_CAST")
fun <T> adManagerField(name: String): T =
        AdManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(AdManager) as T

fun AppCompatActivity.closeDialog(name: String) {
    dialog(name)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
}

/** Moves the bonus time into the past and builds home again, which then slides the bonus in. */
fun makeBonusDue(main: MainActivity) {
    com.velvofen.nonmoveably.rewards.Prefs.BonusPrefs.setTimeToBonus(System.currentTimeMillis() - 1)
    main.navController.navigate(R.id.privacyFragment)
    main.click(R.id.back_nav_btn)
    idle(1600)
}
