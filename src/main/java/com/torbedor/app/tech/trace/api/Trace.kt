/*
 * Base class for reportable events. report passes the event to a single reporter held in the
 * companion object, or queues it in TraceCompensator when no reporter is set yet, so events raised
 * before registration are kept for later.
 */
package com.torbedor.app.tech.trace.api

abstract class Trace(@Transient val eventName: String) {
    interface TraceReporter {
        fun onTraceReport(trace: Trace, syncReport: Boolean)
    }

    companion object {
        private var reporter: TraceReporter? = null

        fun getReporter(): TraceReporter? {
            return reporter
        }

        fun register(reporter: TraceReporter) {
            // register keeps whichever reporter came first; only setReporter can replace or clear
            // it.
            if (getReporter() != null) return
            setReporter(reporter)
        }

        fun setReporter(traceReporter: TraceReporter?) {
            reporter = traceReporter
        }
    }

    /**
     * 上报事件
     * @param syncReport 是否同步上报
     */
    fun report(syncReport: Boolean = false) {
        val traceReporter = getReporter()
        if (traceReporter != null) {
            traceReporter.onTraceReport(this, syncReport)
        } else {
            // TraceReporter未初始化或者还未设置，将Trace添加到补偿器中
            TraceCompensator.addTrace(this)
        }
    }
}
