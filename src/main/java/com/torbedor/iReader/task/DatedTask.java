/*
 * Base for dated tasks: keeps an optional date and renders it as yyyy-MM-dd, or as an empty string
 * when no date is set.
 */
package com.torbedor.iReader.task;

import com.torbedor.iReader.tools.Util;

import java.util.Date;

class DatedTask {
    protected Date date;

    public DatedTask() {
    }

    public String getDateString() {
        if (date == null) {
            return "";
        }
        return Util.getTimeFormatStr(date, "yyyy-MM-dd");
    }

    public DatedTask(Date date) {
        this.date = date;
    }

}
