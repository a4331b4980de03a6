/*
 * Logging facade with the usual level names whose string overloads all have empty bodies, so calls
 * to them log nothing. The Throwable overloads read the file, method and line of the first stack
 * frame and discard them. buildLogMsg formats a caller-tagged message but is not called by any
 * method here.
 */
package com.lormenix.superfan.common.utils;

public class JLog {
    private static final String TAG = "JD";

    // Log Level Error
    public static void e(String message) {
    }

    // Log Level Error
    public static void e(String tag, String message) {
    }

    // Log Level Warning
    public static void w(String message) {
    }

    // Log Level Warning
    public static void w(String tag, String message) {
    }

    // Log Level Information
    public static void i(String message) {
    }

    // Log Level Information
    public static void i(String tag, String message) {
    }

    // Log Level Debug
    public static void d(String message) {
    }

    // Log Level Debug
    public static void d(String tag, String message) {
    }

    // Log Level Verbose
    public static void v(String tag, String message) {
    }

    /**
     * Needs a non-null throwable with at least one stack frame; otherwise indexing [0] throws
     * before anything is read.
     */
    public static void d(Throwable throwable, String tag) {
        throwable.getStackTrace()[0].getFileName();
        throwable.getStackTrace()[0].getMethodName();
        throwable.getStackTrace()[0].getLineNumber();
    }

    /**
     * Same frame reads as the debug overload, with the same non-empty stack trace requirement.
     */
    public static void e(Throwable throwable, String tag) {
        throwable.getStackTrace()[0].getFileName();
        throwable.getStackTrace()[0].getMethodName();
        throwable.getStackTrace()[0].getLineNumber();
    }

    public static void i(Throwable throwable, String tag) {
        throwable.getStackTrace()[0].getFileName();
        throwable.getStackTrace()[0].getMethodName();
        throwable.getStackTrace()[0].getLineNumber();
    }

    public static void w(Throwable throwable, String tag) {
        throwable.getStackTrace()[0].getFileName();
        throwable.getStackTrace()[0].getMethodName();
        throwable.getStackTrace()[0].getLineNumber();
    }

    // Appending Caller function name
    private static String buildLogMsg(String message) {
        // Index 4 picks a frame several calls up from this method, so the tag names the method
        // that called a public JLog method only while the call depth stays the same.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(ste.getFileName().replace(".java", "")); // removes .java, prints only file name
        sb.append("::");
        sb.append(ste.getMethodName());
        sb.append("]");
        // For file "MainActivity.java", method onCreate and message "hi", the result is
        // "[MainActivity::onCreate]hi", with no space before the message.
        sb.append(message);

        return sb.toString();
    }

}
