package com.heytap.msp.push.mode;

import android.os.Bundle;

/** Stand-in (see com.heytap.msp.push.HeytapPushManager): a data message, read from its delivery extras. */
public class DataMessage {
    private final Bundle extras;

    public DataMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getContent() { return extras.getString("content"); }
    public String getDataExtra() { return extras.getString("dataExtra"); }
    public String getMessageID() { return extras.getString("messageID"); }
    public String getTaskID() { return extras.getString("taskID"); }
    public String getTitle() { return extras.getString("title"); }
    public String getDescription() { return extras.getString("description"); }
    public String getAppPackage() { return extras.getString("appPackage"); }
    public String getMiniProgramPkg() { return extras.getString("miniProgramPkg"); }
    public String getEventId() { return extras.getString("eventId"); }
    public String getStatisticsExtra() { return extras.getString("statisticsExtra"); }
}
