/*
 * Static logging helper that writes debug text through the libGDX application log under one fixed
 * tag; every call does nothing unless _enb is true.
 */
package com.lorvevel.log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public abstract class Log {
    private static String _label = "248Games";
    private static boolean _enb = true;

    /**
     * Call this before logging, since debug-level messages are filtered out until the log level is
     * raised here.
     */
    public static void init() {
        if (_enb) {
            Gdx.app.setLogLevel(Application.LOG_DEBUG);
            _stepTimes = new long[15];
        }
    }

    /**
     * Puts the key before the text, e.g. add("ok", "net") logs " - net : ok".
     */
    public static void add(String text, String logKey) {
        if (_enb)
            add(" - " + logKey + " : " + text);
    }

    public static void add(String text) {
        if (_enb)
            Gdx.app.log(_label, text);
    }

    /**
     * Checks only the internal (packaged) file location.
     */
    public static void checkFile(String filePath) {
        if (_enb) {
            add("File [" + filePath + "] exists? - " + (Gdx.files.internal(filePath).exists() ? "Yes" : "No"));
        }
    }

    public static void add(Exception exc) {
        if (_enb)
            add("Guess what? - " + exc.toString());
    }

    private static  long[]   _stepTimes;
    public static void time(int stepNum) {
    }

    public static void endTime(String sectionLabel, int stepNum) {
    }

    public static void endTime(String sectionLabel, String tag, int stepNum) {
    }
}
