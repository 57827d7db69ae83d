/*
 * Stands in for the Qumeng ad SDK's com.qumeng.advlib.core.QMConfig (built with QMConfig.Builder).
 */
package com.qumeng.advlib.core;

import android.content.Context;

public class QMConfig {

    private final QMCustomControl customControl;
    private final String versionName;

    private QMConfig(Builder b) {
        customControl = b.customControl;
        versionName = b.versionName;
    }

    public QMCustomControl getCustomControl() {
        return customControl;
    }

    public String getVersionName() {
        return versionName;
    }

    public static class Builder {
        private QMCustomControl customControl;
        private String versionName;

        public Builder customControl(QMCustomControl control) {
            this.customControl = control;
            return this;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public QMConfig build(Context context) {
            return new QMConfig(this);
        }
    }
}
