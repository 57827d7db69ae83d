package com.torbedor.app.tech.trace.api

import com.google.gson.annotations.SerializedName
import java.util.Collections
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object TraceCompensator {
    private val pendingTraces: MutableList<Trace> = Collections.synchronizedList(LinkedList<Trace>())
    private var traceCount = 0

    fun addTrace(trace: Trace) {
        // 最大数量不大于0时不再收集
        if (maxTraces <= 0) return
        // Counts traces held for compensation; an evicted trace is taken off again and a flush
        // resets it. clear() does not reset it.
        synchronized(this) {
            traceCount++
            // 数量大于最大数量时删除第一条
            if (pendingTraces.size >= maxTraces && pendingTraces.removeFirstOrNull() != null)
                traceCount--
            pendingTraces.add(trace)
        }
    }

    fun clear() {
        pendingTraces.clear()
    }

    fun getMaxTraces(): Int {
        return maxTraces
    }

    /**
     * 刷新补偿列表
     */
    fun flushCompensation() {
        GlobalScope.launch(Dispatchers.IO) {
            // 先上传缓存的监控事件
            while (pendingTraces.isNotEmpty()) {
                pendingTraces.removeFirstOrNull()?.report(syncReport = false)
            }
            // 上传补偿次数
            val count = synchronized(this@TraceCompensator) { traceCount.also { traceCount = 0 } }
            if (count > 0) {
                // Sent synchronously after the queue is drained, and it carries the count since
                // the previous flush.
                CompensationTrace(count).report(syncReport = true)
            }
        }
    }

    private var maxTraces: Int = 1000
    fun setMaxTraces(maxTraces1: Int) {
        maxTraces = maxTraces1
    }

    /**
     * 补偿模块的事件补报，方便记录补偿模块实际上报了多少事件
     */
    class CompensationTrace(compensationCount: Int) : Trace("tech_trace_compensation_logic") {
        @SerializedName("compensationCount")
        private val compensationCount: Int
        fun getCompensationCount(): Int {
            return compensationCount
        }

        init {
            this.compensationCount = compensationCount
        }
    }
}
