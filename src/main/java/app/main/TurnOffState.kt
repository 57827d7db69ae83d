/*
 * Tracks whether shelf recommendations are switched off. It uses one in-memory flag that resets
 * with the process, two persisted "always" flags in SPHelper, and a saved yyyy-MM-dd day of the
 * last switch-off. isRecommendDue turns that saved day into a due check by parsing it with the
 * same format getTodayString writes and counting days through daysBetween.
 */
package app.main

import app.abtest.BookRecommendABTestUtil
import com.torbedor.iReader.DB.SPHelper
import com.torbedor.iReader.tools.LOG
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 关闭推荐状态管理类
 */
class TurnOffState {
    companion object {
        // 关闭开关状态
        private var turnOffEnabled = false

        // 获取开关状态
        val isTurnOffEnabledState: Boolean
            get() = turnOffEnabled

        // 设置开关状态
        fun setTurnOffEnabledState(value: Boolean) {
            turnOffEnabled = value
        }

        // 设置总是忽略推荐
        fun setTurnOffAlways(value: Boolean) {
            SPHelper.getInstance().setBoolean("TurnOffRecommendAlways", value)
        }

        // 设置新策略下总是忽略推荐
        fun setTurnOffAlwaysFromNewStrategy(value: Boolean) {
            LOG.D("tester", "setTurnOffAlwaysStateFromNewStrategy -- ${value}  --- AB = ${BookRecommendABTestUtil.isNewStrategyEnabled()}")
            // Stored under a key separate from setTurnOffAlways, so the two settings never
            // overwrite each other.
            SPHelper.getInstance().setBoolean("setTurnOffAlwaysStateFromNewStrategy", value)
        }

        // 获取新策略下是否总是忽略推荐
        fun isAlwaysTurnOffFromNewStrategy(): Boolean {
            return SPHelper.getInstance().getBoolean("setTurnOffAlwaysStateFromNewStrategy", false)
        }

        // 获取是否总是忽略推荐
        fun isTurnOffAlways(): Boolean {
            return SPHelper.getInstance().getBoolean("TurnOffRecommendAlways", false)
        }


        /**
         * 判断日期是否到了
         */
        fun isRecommendDue(): Boolean {
            // "-1" marks that no day is saved; it is the default and is written by
            // clearTurnOffDay, so in that case recommendations are due at once.
            if (SPHelper.getInstance().getString("TurnOffRecommendDay", "-1") == "-1") {
                return true
            }

            val todayString = getTodayString()
            val todayDate = parseDate(todayString)
            val savedDateString = SPHelper.getInstance().getString("TurnOffRecommendDay", "-1")
            val savedDate = parseDate(savedDateString)
            // Due only when more than 7 days have passed: a day saved as day 100 of a year is due
            // from day 108.
            return daysBetween(todayDate, savedDate) > 7
        }

        /**
         * 记录忽略推荐的日期
         */
        fun saveTurnOffDayToday() {
            SPHelper.getInstance().setString("TurnOffRecommendDay", getTodayString())
        }

        fun clearTurnOffDay() {
            SPHelper.getInstance().setString("TurnOffRecommendDay", "-1")
        }

        /**
         * 获取String格式的今天的日期
         * 结果格式yyyy-MM-dd
         */
        private fun getTodayString(): String {
            // Uses the default time zone and locale, the same as parseDate, so a saved day parses
            // back to the same date.
            val todayDate = Date()
            // 设置日期格式
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(todayDate)
        }

        /**
         * 比较两个日期相差的天数（smdate 减去 bdate）
         */
        private fun daysBetween(smdate: Date, bdate: Date): Int {
            val cal = Calendar.getInstance()
            cal.time = smdate
            val time1 = cal[Calendar.DAY_OF_YEAR]
            cal.time = bdate
            val time2 = cal[Calendar.DAY_OF_YEAR]
            cal.time = smdate
            val year1 = cal[Calendar.YEAR]
            cal.time = bdate
            val year2 = cal[Calendar.YEAR]

            // Across years, each whole year from bdate's year up to the year before smdate's adds
            // 365 or 366; e.g. day 360 of a 365-day year to day 3 of the next year gives 365 + (3
            // - 360) = 8.
            if (year1 != year2) {
                var timeDistance = 0
                var i = year2
                while (i < year1) {
                    // 闰年
                    if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                        timeDistance += 366
                    } else {
                        timeDistance += 365 // 不是闰年
                    }
                    i++
                }
                return timeDistance + (time1 - time2)
            } else {
                // Within one year this is a plain day-of-year difference, negative when smdate
                // comes first.
                return time1 - time2
            }
        }

        /**
         * 解析字符串为日期
         * @param str 日期字符串yyyy-MM-dd
         */
        private fun parseDate(str: String): Date {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.parse(str)
        }
    }
}
