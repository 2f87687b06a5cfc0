/*
 * Hosts the app's single-activity shell: a navigation graph of home, privacy and redeem screens, a
 * side drawer, a toolbar showing the stored point balance, and a banner ad. Fragments report
 * clicks through the HomeFragment and RedeemFragment callbacks, which start ad videos, an
 * offerwall or dialogs. Rewarded videos pay out through one RewardCallback registered in onCreate,
 * which adds points to BalancePrefs and refreshes the toolbar. Every dialog is added under a tag
 * equal to its class name, so at most one of each kind is attached at a time. The companion flag
 * exposes whether an instance is in the foreground.
 */
package com.velvofen.nonmoveably.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SwitchCompat
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.gms.ads.AdRequest
import com.velvofen.nonmoveably.NotificationReceiver
import com.velvofen.nonmoveably.R
import com.velvofen.nonmoveably.AdManager
import com.velvofen.nonmoveably.AdManager.RewardCallback
import com.velvofen.nonmoveably.AdManager.VideoSponsor
import com.velvofen.nonmoveably.dialog.DailyRewardDialog
import com.velvofen.nonmoveably.dialog.ExitDialog
import com.velvofen.nonmoveably.dialog.NeedMorePointsDialog
import com.velvofen.nonmoveably.dialog.PleaseWaitDialog
import com.velvofen.nonmoveably.fragment.HomeFragment
import com.velvofen.nonmoveably.fragment.RedeemFragment
import com.velvofen.nonmoveably.rewards.DailyRewards
import com.velvofen.nonmoveably.rewards.GiftCard
import com.velvofen.nonmoveably.rewards.Prefs.BalancePrefs
import com.velvofen.nonmoveably.rewards.Prefs.FirstStartPrefs
import com.velvofen.nonmoveably.rewards.Prefs.NotificationPrefs
import com.velvofen.nonmoveably.rewards.Prefs.VideoPrefs
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    HomeFragment.Callback,
    RedeemFragment.Callback {

    // Set in setupNavigation, which onCreate calls after setupToolbar; the toolbar's back-button
    // listener reads it only when clicked, so that order works.
    lateinit var navController: NavController
    // The action view of the notifications drawer item; onNavigationItemSelected flips it when the
    // item is tapped.
    lateinit var drawerSwitch: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupToolbar()
        setupNavigation()

        // The tag check in showDailyReward stops a second copy if a reward dialog is already
        // attached.
        if (DailyRewards.hasAvailableReward()) {
            showDailyReward()
        }

        FirstStartPrefs.markStarted()

        AdManager.initAdNetworks(this)
        // runOnUiThread moves the payout to the main thread, where the balance view and the Toast
        // must be touched.
        AdManager.setRewardCallback(object: RewardCallback {
            override fun onReward(amount: Int, videoSponsor: VideoSponsor) {
                runOnUiThread {
                    var earnedPoints = amount
                    // When the video-count requirement is met, the count restarts and, for any
                    // sponsor but ADMOB, the please-wait dialog then shows an interstitial.
                    if (VideoPrefs.isRequirementMet()) {
                        VideoPrefs.resetCount()

                        if (videoSponsor != VideoSponsor.ADMOB) {
                            showSponsorFragment()
                        }
                    }
                    // A bonus video pays the stored limit instead of the sponsor's amount
                    if (VideoPrefs.isBonusNow()) {
                        // Example: a sponsor reports 10 while a bonus is pending and the limit is
                        // 50, so 50 points are added and the flag is cleared, paying the bonus
                        // once.
                        earnedPoints = VideoPrefs.getLimit()
                        VideoPrefs.clearBonusNow()

                        if (videoSponsor != VideoSponsor.ADMOB) {
                            // If the requirement branch already added the please-wait dialog, this
                            // second call finds its tag and returns without adding another.
                            showSponsorFragment()
                        }
                    }
                    // Points are stored before updateBalance reads them back for the toolbar.
                    BalancePrefs.addBalance(earnedPoints)
                    updateBalance()

                    Toast.makeText(this@MainActivity, "Earned $earnedPoints points", Toast.LENGTH_LONG).show()
                }
            }
        })

        // The banner loads once per creation with a default request.
        adView.loadAd(AdRequest.Builder().build())
    }

    override fun onResume() {
        super.onResume()
        AdManager.resumeAds(this)

        // The flag is shared by all instances and written only here and in onPause, so it reflects
        // whichever instance last resumed or paused.
        resumed = true
        // Notifications are rescheduled on every resume.
        NotificationReceiver.scheduleAll(this)
    }

    override fun onPause() {
        super.onPause()
        AdManager.onPause(this)

        resumed = false
    }

    override fun onDestroy() {
        // Ad cleanup is handed the activity before the superclass tears it down.
        AdManager.onDestroy(this)
        super.onDestroy()
    }

    fun setupNavigation() {
        navController = Navigation.findNavController(this, R.id.homeFragment)
        // Each listed destination switches the toolbar between the menu and back buttons and sets
        // its title; any other destination leaves the toolbar unchanged.
        navController.addOnNavigatedListener { controller, destination ->
            when (destination.id) {
                R.id.homeFragment -> {
                    side_menu_btn.visibility = View.VISIBLE
                    back_nav_btn.visibility = View.GONE
                    screen_title.text = getString(R.string.title_home)
                }
                R.id.privacyFragment -> {
                    side_menu_btn.visibility = View.GONE
                    back_nav_btn.visibility = View.VISIBLE
                    screen_title.text = getString(R.string.title_privacy)
                }
                R.id.redeemFragment -> {
                    side_menu_btn.visibility = View.GONE
                    back_nav_btn.visibility = View.VISIBLE
                    screen_title.text = getString(R.string.title_redeem)
                }
            }
        }

        val menuItem = nav_view.menu.findItem(R.id.nav_notifications)
        // The cast throws if the menu layout gives this item an action view other than a
        // SwitchCompat.
        drawerSwitch = menuItem.actionView as SwitchCompat
        // The listener is attached before the stored state is applied, so the assignment below
        // fires it only if the value differs from the switch's current state, and then it writes
        // the same value back.
        drawerSwitch.setOnCheckedChangeListener(DrawerSwitchListener)
        drawerSwitch.isChecked = NotificationPrefs.isEnabled()
    }

    fun setupToolbar() {
        setSupportActionBar(toolbar)

        side_menu_btn.setOnClickListener {
            drawer_layout.openDrawer(GravityCompat.START)
        }

        back_nav_btn.setOnClickListener {
            navController.navigateUp()
        }

        nav_view.setNavigationItemSelectedListener(this)
        // Header 0 holds the close button, which closes the drawer from inside it.
        val headerView = nav_view.getHeaderView(0)
        headerView.findViewById<ImageButton>(R.id.nav_header_close_btn).setOnClickListener {
            drawer_layout.closeDrawer(GravityCompat.START)
        }

        // Shows the stored balance as soon as the toolbar is set up.
        updateBalance()
    }

    fun updateBalance() {
        balance_tv.text = BalancePrefs.getBalance().toString()
    }

    override fun onGiftCardClick(giftCard: GiftCard) {
        val bundle = Bundle()
        // Only the card's image resource is passed to the redeem screen, under
        // RedeemFragment.ARG_IMG_RES.
        bundle.putInt(RedeemFragment.ARG_IMG_RES, giftCard.imgRes)
        navController.navigate(R.id.redeemFragment, bundle)
    }

    override fun onHomeAttached() {
        // Any exception while toggling the toolbar buttons is printed instead of propagating out
        // of this callback.
        try {
            side_menu_btn.visibility = View.VISIBLE
            back_nav_btn.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDailyRewardClick() {
        showDailyReward()
    }

    override fun onSponsor1Click() {
        AdManager.showFyberOfferwall(this)
    }

    override fun onSponsor2Click() {
        AdManager.showVideo(this, VideoSponsor.APPLOVIN)
    }

    override fun onSponsor3Click() {
        AdManager.showVideo(this, VideoSponsor.ADMOB)
    }

    override fun onSponsor4Click() {
        AdManager.showVideo(this, VideoSponsor.ADCOLONY)
    }

    override fun onBonusClick() {
        // showAvailableAd reports whether a video started. If none did, the please-wait dialog
        // opens with connecting set. If one did, the bonus flag makes the reward callback pay
        // VideoPrefs.getLimit().
        val isPlaying = AdManager.showAvailableAd(this)

        if (!isPlaying) {
            showSponsorFragment(connecting = true)
        } else {
            VideoPrefs.setBonusNow()
        }
    }

    override fun onRedeemAttached() {
        side_menu_btn.visibility = View.GONE
        back_nav_btn.visibility = View.VISIBLE
    }

    override fun onNotEnoughPoints() {
        showNotEnoughPoints()
    }

    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            // The exit dialog opens only at the home destination with an empty fragment back
            // stack; elsewhere, back moves up the navigation graph.
            if (supportFragmentManager.backStackEntryCount == 0
                && navController.currentDestination.id == R.id.homeFragment) {
                showExitDialog()
            } else {
                navController.navigateUp()
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_privacy -> {
                navController.navigate(R.id.privacyFragment)
            }
            R.id.nav_share -> {
                shareApp()
            }
            R.id.nav_rate -> {
                rateApp()
            }
            R.id.nav_notifications -> {
                // Flipping the switch fires DrawerSwitchListener, which stores the new state.
                // Returning false skips closing the drawer and leaves the item unselected.
                drawerSwitch.isChecked = !drawerSwitch.isChecked
                return false
            }
            R.id.nav_exit -> {
                finish()
            }
        }
        // Every other item, handled or not, closes the drawer and is reported as selected.
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    fun showDailyReward() {
        // Taking the reward adds the dialog's amount to the balance; either button then opens the
        // please-wait dialog.
        val rewardView = DailyRewardDialog(
            onGetClick = {
                BalancePrefs.addBalance(it)
                updateBalance()
                showSponsorFragment()
            },
            onCloseClick = {
                showSponsorFragment()
            }
        )
        val transaction = supportFragmentManager.beginTransaction()
        // Dialogs are tagged with their class name; if one with that tag is already attached, the
        // new instance is dropped unshown.
        val previousDialog = supportFragmentManager.findFragmentByTag(rewardView.javaClass.simpleName)

        if (previousDialog != null) {
            return
        }
        transaction.add(rewardView, rewardView.javaClass.simpleName)
        transaction.commit()
        // Running the commit now makes the tag findable at once, so a second call in the same pass
        // sees it and returns.
        supportFragmentManager.executePendingTransactions()
    }

    fun showExitDialog() {
        // Only the yes button has an action: it finishes the activity.
        val exitView = ExitDialog(
            onYesClick = {
                finish()
            }
        )
        val transaction = supportFragmentManager.beginTransaction()
        val previousDialog = supportFragmentManager.findFragmentByTag(exitView.javaClass.simpleName)

        if (previousDialog != null) {
            return
        }
        transaction.add(exitView, exitView.javaClass.simpleName)
        transaction.commit()
        supportFragmentManager.executePendingTransactions()
    }

    fun showNotEnoughPoints() {
        // Getting more points first navigates up from the current screen, then opens the
        // please-wait dialog.
        val needMorePointsView = NeedMorePointsDialog(
            onGetClick = {
                navController.navigateUp()
                showSponsorFragment()
            }
        )
        val transaction = supportFragmentManager.beginTransaction()
        val previousDialog = supportFragmentManager.findFragmentByTag(needMorePointsView.javaClass.simpleName)

        if (previousDialog != null) {
            return
        }
        transaction.add(needMorePointsView, needMorePointsView.javaClass.simpleName)
        transaction.commit()
        supportFragmentManager.executePendingTransactions()
    }

    // connecting is handed to AdManager.showInterstitial once the dialog reports ready;
    // onBonusClick passes true when no video could start, and other callers use the default false.
    fun showSponsorFragment(connecting: Boolean = false) {
        val pleaseWaitView = PleaseWaitDialog(
            onReady = {
                AdManager.showInterstitial(connecting)
            }
        )
        val transaction = supportFragmentManager.beginTransaction()
        val previousDialog = supportFragmentManager.findFragmentByTag(pleaseWaitView.javaClass.simpleName)

        if (previousDialog != null) {
            return
        }
        transaction.add(pleaseWaitView, pleaseWaitView.javaClass.simpleName)
        transaction.commit()
        supportFragmentManager.executePendingTransactions()
    }

    fun rateApp() {
        Toast.makeText(this, "Let us know, how our app!", Toast.LENGTH_LONG).show()
        // The toast shows first, then a view intent for the market URI starts.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velvofen.nonmoveably")))
    }

    fun shareApp() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, "I want to share with you an excellent application!\nSee how many cash rewards, and for different brands.\nIt's very easy to earn $ 100\n\nDownload here: market://details?id=com.velvofen.nonmoveably")
        // The chooser lets the user pick which app sends the plain-text share message.
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)))
    }

    companion object {
        // Whether the activity is currently in the foreground
        private var resumed = false
        val isActivityResumed: Boolean
            get() = resumed
    }

}
