package com.velvofen.nonmoveably

import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.SwitchCompat
import android.webkit.WebView
import android.widget.EditText
import com.velvofen.nonmoveably.rewards.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun homeShowsBalanceCardsSponsorsAndTheBonusWhenItsTimeHasCome() {
        val main = startMain().get()
        assertEquals("Rewards", main.text(R.id.screen_title))
        assertEquals("0", main.text(R.id.balance_tv))
        listOf(R.id.gift_card_amazon, R.id.gift_card_psn, R.id.gift_card_steam, R.id.gift_card_wallmart,
                R.id.gift_card_origin, R.id.gift_card_nintendo, R.id.sponsor_1, R.id.sponsor_2, R.id.sponsor_3,
                R.id.sponsor_4, R.id.daily_reward).forEach { assertTrue(main.isShown(it)) }
        assertFalse(main.isShown(R.id.bonus_btn))

        makeBonusDue(main)
        assertTrue(main.isShown(R.id.bonus_btn))
        assertTrue(main.isShown(R.id.bonus_label))
    }

    @Test
    fun redeemChecksTheEmailThenTheBalance() {
        val main = startMain().get()
        main.click(R.id.gift_card_psn)
        assertEquals("Redeem", main.text(R.id.screen_title))
        assertTrue(main.isShown(R.id.back_nav_btn))
        assertFalse(main.isShown(R.id.side_menu_btn))
        val card = main.requireViewById<android.view.View>(R.id.redeem_gift_card)
        assertEquals(R.drawable.psn_big, shadowOf(card.background).createdFromResId)

        main.click(R.id.reddem_btn)
        assertEquals("Please input valid email", ShadowToast.getTextOfLatestToast())

        main.requireViewById<EditText>(R.id.reddem_email).setText("user@example.com")
        Prefs.BalancePrefs.addBalance(49999)
        main.click(R.id.reddem_btn)
        val needMore = main.dialog("NeedMorePointsDialog")!!
        needMore.click(R.id.more_points_btn)
        assertEquals(R.id.homeFragment, main.navController.currentDestination.id)
        assertNotNull(main.dialog("PleaseWaitDialog"))
        assertEquals(49999, Prefs.BalancePrefs.getBalance())

        main.click(R.id.gift_card_amazon)
        main.requireViewById<EditText>(R.id.reddem_email).setText("user@example.com")
        Prefs.BalancePrefs.addBalance(1)
        main.click(R.id.reddem_btn)
        assertEquals(0, Prefs.BalancePrefs.getBalance())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you"))
        assertEquals(R.id.homeFragment, main.navController.currentDestination.id)
    }

    @Test
    fun drawerItemsDoTheirJobs() {
        val main = startMain().get()
        val drawer = main.requireViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = main.requireViewById<NavigationView>(R.id.nav_view).menu
        main.click(R.id.side_menu_btn)
        settle(main)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        main.click(R.id.nav_header_close_btn)
        settle(main)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        menu.performIdentifierAction(R.id.nav_privacy, 0)
        idle()
        assertEquals("Privacy policy", main.text(R.id.screen_title))
        val page = shadowOf(main.requireViewById<WebView>(R.id.privacy_web_view)).lastLoadedUrl
        assertEquals("file:///android_asset/privacy_policy_page.html", page)
        main.click(R.id.back_nav_btn)
        assertEquals("Rewards", main.text(R.id.screen_title))

        menu.performIdentifierAction(R.id.nav_share, 0)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("market://details?id=com.velvofen.nonmoveably"))

        menu.performIdentifierAction(R.id.nav_rate, 0)
        assertEquals("Let us know, how our app!", ShadowToast.getTextOfLatestToast())
        assertEquals("market://details?id=com.velvofen.nonmoveably", shadowOf(main).nextStartedActivity.dataString)

        main.click(R.id.side_menu_btn)
        settle(main)
        menu.performIdentifierAction(R.id.nav_notifications, 0)
        idle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(Prefs.NotificationPrefs.isEnabled())
        val again = org.robolectric.Robolectric.buildActivity(main.javaClass).setup().get()
        val switch = again.requireViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_notifications).actionView as SwitchCompat
        assertFalse(switch.isChecked)

        menu.performIdentifierAction(R.id.nav_exit, 0)
        assertTrue(main.isFinishing)
    }

    @Test
    fun backClosesTheDrawerAsksBeforeExitAndGoesUp() {
        val main = startMain().get()
        main.closeDialog("DailyRewardDialog")
        main.click(R.id.side_menu_btn)
        settle(main)
        main.onBackPressed()
        settle(main)
        assertFalse(main.requireViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))

        main.click(R.id.gift_card_steam)
        main.onBackPressed()
        idle()
        assertEquals(R.id.homeFragment, main.navController.currentDestination.id)
        assertNull(main.dialog("ExitDialog"))

        main.onBackPressed()
        val exit = main.dialog("ExitDialog")!!
        exit.click(R.id.exit_no)
        assertFalse(main.isFinishing)
        assertNull(main.dialog("ExitDialog"))
        main.onBackPressed()
        main.dialog("ExitDialog")!!.click(R.id.exit_yes)
        assertTrue(main.isFinishing)
    }

    @Test
    fun dialogsOpenWhenTheScreenIsRebuiltCloseAndOpenAnew() {
        val controller = startMain()
        controller.get().apply { showExitDialog(); showNotEnoughPoints(); showSponsorFragment() }
        controller.recreate()
        idle(2000)
        val main = controller.get()
        listOf("DailyRewardDialog", "ExitDialog", "NeedMorePointsDialog", "PleaseWaitDialog").forEach { assertNull(main.dialog(it)) }
        main.onBackPressed()
        main.dialog("ExitDialog")!!.click(R.id.exit_yes)
        assertTrue(main.isFinishing)
    }

    /** Runs the drawer's slide to its end; the host draws nothing, so its scroll is pumped here. */
    private fun settle(main: android.app.Activity) = repeat(40) {
        idle(16)
        main.requireViewById<DrawerLayout>(R.id.drawer_layout).computeScroll()
    }
}
