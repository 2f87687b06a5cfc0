/*
 * Keeps a seven-day reward cycle in Hawk storage as a list of Day entries plus a next-reward
 * timestamp. initDailyRewards builds entries for today through six days ahead, all MISSED, and
 * must run first; before that, reads return a one-entry default. Saving marks AVAILABLE any entry
 * whose day of year equals today's. claimReward moves available entries a week ahead as RECEIVED,
 * so each one becomes available again on the matching day a week later. Matching looks only at day
 * of year, not at the year.
 */
package com.velvofen.nonmoveably.rewards

import android.util.Log
import com.orhanobut.hawk.Hawk
import java.util.Calendar

object DailyRewards {

    private const val rewardsArrayKey = "daily_rewards_array"
    private const val timeToNextRewardKey = "daily_time_to_next_reward"


    enum class DayState {
        AVAILABLE, RECEIVED, MISSED
    }

    /**
     * dayCalendar is a mutable Calendar that claimReward changes in place before saving.
     */
    data class Day(
            val dayPosition: Int,
            val dayCalendar: Calendar,
            var dayState: DayState
    )

    /**
     * Every AVAILABLE day is marked RECEIVED and moved to its turn a week ahead; the day after it is
     * the next reward time. The last one found sets the payout, which goes by its position: 1 or 2
     * gives 10, 3 gives 20, and so on up to 7, which gives 100. Any other value, including 0 when no
     * day is available, gives 10.
     */
    fun claimReward(): Int {
        var claimedDay = 0
        val arrayOfStates = loadDailyRewards()
        for (state in arrayOfStates) {
            if (state.dayState == DayState.AVAILABLE) {
                claimedDay = state.dayPosition
                state.dayCalendar.add(Calendar.DAY_OF_YEAR, 1)
                setTimeToNextReward(state.dayCalendar.timeInMillis)
                state.dayCalendar.add(Calendar.DAY_OF_YEAR, 6)
                state.dayState = DayState.RECEIVED
            }
        }

        /**
         * The claimed day now falls a week ahead, so the today check inside the save does not turn
         * it back to AVAILABLE before its next turn.
         */
        saveDailyRewards(arrayOfStates)

        return when (claimedDay) {
            1, 2 -> 10
            3 -> 20
            4 -> 30
            5 -> 40
            6 -> 50
            7 -> 100
            else -> 10
        }

    }

    fun setTimeToNextReward(milliseconds: Long) {
        Hawk.put(timeToNextRewardKey, milliseconds)
    }

    /**
     * Returns 0 when no time has been stored.
     */
    fun getTimeToNextReward(): Long {
        return Hawk.get(timeToNextRewardKey, 0L)
    }

    /**
     * Each Day is added first and its calendar is shifted afterwards. The stored entry therefore
     * carries the shifted date, while the first log line prints the date before the shift.
     * Example: started on the 10th at any hour gives entries at midnight of the 10th through the
     * 16th, and day 1's midnight becomes the next reward time.
     */
    fun initDailyRewards() {
        Log.d("TAG_", "initDailyRewardsArray")

        val currentDay = Calendar.getInstance()
        // Clearing the time fields makes every stored timestamp fall at midnight.
        currentDay[Calendar.HOUR_OF_DAY] = 0
        currentDay[Calendar.MINUTE] = 0
        currentDay[Calendar.SECOND] = 0
        currentDay[Calendar.MILLISECOND] = 0
        val arrayOfStates = ArrayList<Day>()
        for (i in 1..7) {
            val initDay = currentDay.clone() as Calendar
            val state = Day(i, initDay, DayState.MISSED)
            Log.d("TAG_", "Day : ${state.dayCalendar[Calendar.DAY_OF_MONTH]}")
            arrayOfStates.add(state)
            initDay.add(Calendar.DAY_OF_YEAR, i - 1)
            Log.d("TAG_", "currentDay after add : ${initDay[Calendar.DAY_OF_MONTH]}")

            if (i == 1) {
                setTimeToNextReward(initDay.timeInMillis)
            }
        }
        saveDailyRewards(arrayOfStates)
    }

    fun isRewardReady(): Boolean {
        // Ready once more than 24 hours have passed since the stored time. Example: a stored
        // midnight of the 10th is ready after midnight of the 11th, and the default of 0 is ready
        // at once.
        return getTimeToNextReward() + 1000L * 60 * 60 * 24 < System.currentTimeMillis()
    }

    /**
     * Saving repeats the same today check, so this amounts to loading and saving. No method here
     * sets an entry back to MISSED, so an entry marked AVAILABLE stays that way until it is
     * claimed.
     */
    fun updateAvailability() {
        Log.d("TAG_", "updateDailyRewardAvailableState")
        val arrayOfStates = loadDailyRewards()
        val currentDay = Calendar.getInstance()
        for (state in arrayOfStates) {
            Log.d("TAG_", "Current Day : ${currentDay[Calendar.DAY_OF_MONTH]} , Day to compare : ${state.dayCalendar[Calendar.DAY_OF_MONTH]}")

            if (state.dayCalendar[Calendar.DAY_OF_YEAR] == currentDay[Calendar.DAY_OF_YEAR]) {
                state.dayState = DayState.AVAILABLE
            }
        }
        saveDailyRewards(arrayOfStates)
    }


    /**
     * Reads the states as they were last saved, because the marks made while loading are not
     * returned.
     */
    fun hasAvailableReward(): Boolean {
        loadDailyRewards().forEach {
            if (it.dayState == DayState.AVAILABLE) {
                return true
            }
        }
        return false
    }

    /**
     * Positions missing from the list give AVAILABLE. For example, positions 2–7 do so against the
     * one-entry default used before init.
     */
    fun getDayState(dayToCheck: Int): DayState {
        loadDailyRewards().forEach {
            if (dayToCheck == it.dayPosition) {
                return it.dayState
            }
        }
        return DayState.AVAILABLE
    }

    /**
     * The today check runs before storing, so the stored list always has today's entry marked
     * AVAILABLE. A RECEIVED entry comes back this way when its date, a week after the claim,
     * arrives.
     */
    private fun saveDailyRewards(arrayOfStates: ArrayList<Day>) {
        Log.d("TAG_", "saveDailyRewardsArray")
        val currentDay = Calendar.getInstance()
        for (state in arrayOfStates) {
            Log.d("TAG_ (save", "Current Day : ${currentDay[Calendar.DAY_OF_MONTH]} , Day to compare : ${state.dayCalendar[Calendar.DAY_OF_MONTH]}")

            if (state.dayCalendar[Calendar.DAY_OF_YEAR] == currentDay[Calendar.DAY_OF_YEAR]) {
                state.dayState = DayState.AVAILABLE
            }
        }
        Hawk.put(rewardsArrayKey, arrayOfStates)
    }

    private fun loadDailyRewards(): ArrayList<Day> {
        Log.d("TAG_", "getDailyRewardsArray")
        val currentDay = Calendar.getInstance()
        // When nothing is stored, the default is a single MISSED entry for position 1 with the
        // current time.
        val defValue = arrayListOf(Day(1, currentDay, DayState.MISSED))
        val arrayOfStates: ArrayList<Day> = Hawk.get(rewardsArrayKey, defValue)
        for (state in arrayOfStates) {
            Log.d("TAG_ (get)", "Current Day : ${currentDay[Calendar.DAY_OF_MONTH]} , Day to compare : ${state.dayCalendar[Calendar.DAY_OF_MONTH]}")

            if (state.dayCalendar[Calendar.DAY_OF_YEAR] == currentDay[Calendar.DAY_OF_YEAR]) {
                state.dayState = DayState.AVAILABLE
            }
        }
        // The stored list is read again with a fresh default; the marks made above are not kept
        return Hawk.get(rewardsArrayKey, arrayListOf(Day(1, Calendar.getInstance(), DayState.MISSED)))
    }

}
