/*
 * Holds six text values of one notification with plain accessors that store and return them
 * unchanged. title has a setter but no getter, so only code in com.app.notification can read it,
 * through the package-private field.
 */
package com.app.notification;

/**
 * One stored push notification.
 */
public class NotificationDetails {
    /**
     * Every field starts null until its setter runs.
     */
    String title = null;
    String message = null;
    String time = null;
    String code = null;
    String singleJson = null;
    String icon = null;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSingleJson() {
        return singleJson;
    }

    public void setSingleJson(String singleJson) {
        this.singleJson = singleJson;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
