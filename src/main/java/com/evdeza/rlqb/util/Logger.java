/*
 * Single-argument info and error forward with the fixed tag "RLQB：", so the two-argument methods
 * decide all output.
 */
package com.evdeza.rlqb.util;

public class Logger {

    public static void info(String info) {
        info("RLQB：", info);
    }

    public static void info(String tag, String info) {
    }

    public static void error(String info) {
        error("RLQB：", info);
    }

    public static void error(String tag, String info) {
    }

}
