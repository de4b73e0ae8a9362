/*
 * Routes popup library logging through android.util.Log under a single tag, prefixing each message
 * with the current thread's id. bHideDebug gates only the Debug methods; Info and Error always
 * write.
 */
package com.bralezo.popuplib;

class Log {

    static String TAGJAVA = "TARKIN-POPUP";
    static boolean bHideDebug = "".equals("shipping");

    private static String TID()
    {
        // The bracketed id keeps output from different threads apart, for example "[12] Intent
        // Received".
        return "[" + Thread.currentThread().getId() + "] ";
    }


    public static void Debug(String logMessage) {
        if(!bHideDebug) {
            android.util.Log.d(TAGJAVA, TID() + logMessage);
        }
    }

    public static void Debugf(String logMessage, Object... args)
    {
        if(!bHideDebug) {
            android.util.Log.d(TAGJAVA, TID() + String.format(logMessage, args));
        }
    }

    public static void Info(String logMessage) {
        android.util.Log.i(TAGJAVA, TID() + logMessage);
    }

    public static void Infof(String logMessage, Object... args)
    {
        android.util.Log.i(TAGJAVA, TID() + String.format(logMessage, args));
    }

    public static void Error(String logMessage) {
            android.util.Log.e(TAGJAVA, TID() + logMessage);
    }

    public static void Error(String logMessage, Throwable throwable) {
            android.util.Log.e(TAGJAVA, TID() + logMessage, throwable);
    }

    public static void Errorf(String logMessage, Object... args)
    {
        // The f variants pass args to String.format, so a pattern that does not match its
        // arguments throws instead of logging.
        android.util.Log.e(TAGJAVA, TID() + String.format(logMessage, args));
    }

}
