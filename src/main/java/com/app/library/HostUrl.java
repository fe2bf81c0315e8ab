/*
 * Holds app-wide static settings: base addresses for the API and payment pages, the preference
 * file name, and notification and SMS identifiers.
 */
package com.app.library;

public class HostUrl {

    public static final String Push_Notification = "YOUR_SENDER_ID";
    public static final String SMS_ORIGIN ="happymilk";
    public static  String paykey = "YOUR_PAY_KEY";
    //payment urls
    public static  String paymentUrl = "https://service.example/site/";

    /**
     * Name of the SharedPreferences file that NotificationActivity and NotificationAdapter use to
     * read notifications and settings.
     */
    public static String prefName = "happymilk";

    //api urls
    public static String hostUrlNew = "https://service.example/api/";
    public static String apiUrl3 = "https://service.example/api/";


}
