/*
 * Declares the two getters that supply per-record and device-wide diagnosis log properties.
 */
package com.torbedor.diagnosis;

public interface DiagnosisProperties {
    /**
     * 获取日志动态属性
     */
    DiagnosisLog.Property getDynamicProperties();

    /**
     * 获取日志静态属性
     */
    DiagnosisLog.GlobalProperty getGlobalProperties();
}
