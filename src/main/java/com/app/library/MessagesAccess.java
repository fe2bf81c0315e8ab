/*
 * Holds a shared no-connection message and a title-case converter for display names.
 */
package com.app.library;

/**
 * Shared message texts and text helpers.
 */
public class MessagesAccess {

    /**
     * This field is public and not final, so any code can reassign it for every later reader.
     */
    public static String noInternetTryAgainConnection = "Please check your internet connection and try again.";

    /**
     * Capitalises the first letter of each word and lower-cases the rest: "rAMESH kumar" gives
     * "Ramesh Kumar". A null stays null.
     */
    public static String toTitle(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder title = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            title.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // Only whitespace starts a new word, so "o'neil-smith" gives "O'neil-smith".
            wordStart = Character.isWhitespace(c);
        }
        return title.toString();
    }
}
