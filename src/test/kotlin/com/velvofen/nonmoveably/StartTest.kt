package com.velvofen.nonmoveably

import android.view.View
import android.widget.ProgressBar
import com.velvofen.nonmoveably.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartShowsStartTextAndATapOpensMain() {
        val loader = startLoader().get()
        assertEquals(100, loader.requireViewById<ProgressBar>(R.id.start_progress_bar).progress)
        assertEquals(View.VISIBLE, loader.requireViewById<View>(R.id.start_text).visibility)
        assertEquals(null, shadowOf(loader).peekNextStartedActivity())
        loader.click(R.id.start_text)
        assertEquals(MainActivity::class.java.name, shadowOf(loader).nextStartedActivity.component?.className)
        assertEquals(true, loader.isFinishing)
    }

    @Test
    fun laterStartOpensMainByItself() {
        startMain()
        val loader = startLoader().get()
        assertEquals(View.INVISIBLE, loader.requireViewById<View>(R.id.start_text).visibility)
        assertEquals(MainActivity::class.java.name, shadowOf(loader).nextStartedActivity.component?.className)
    }
}
