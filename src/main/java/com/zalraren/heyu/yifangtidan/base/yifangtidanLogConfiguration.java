/*
 * Immutable log settings, a tag and an on/off flag, built through the nested Builder: set logTag
 * and isShowLog, then call builder() to copy them into final fields. If neither setter is called,
 * the tag is "FWLib" and logging is off.
 */
package com.zalraren.heyu.yifangtidan.base;

import android.content.Context;

public class yifangtidanLogConfiguration {
    public final String logTag;
    public final boolean isShowLog;


    /**
     * Copies the builder's current values, so later builder changes don't reach this instance.
     */
    private yifangtidanLogConfiguration(Builder builder) {
        this.logTag = builder.logTag;
        this.isShowLog = builder.isShowLog;
    }

    public static class Builder {
        private Context mContext;
        private String logTag = "FWLib";
        private boolean isShowLog = false;


        public Builder()
        {

        }

        public Builder(Context context) {
            this.mContext = context;

        }

        public Builder logTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder isShowLog(boolean isShowLog) {
            this.isShowLog = isShowLog;
            return this;
        }


        public yifangtidanLogConfiguration builder() {
            return new yifangtidanLogConfiguration(this);
        }
    }
}
