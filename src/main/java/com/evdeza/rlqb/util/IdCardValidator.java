/*
 * Checks an 18-character ID number in a fixed order and returns the message of the first check
 * that fails, or the CORRECT sentinel when all pass. The checks run as length, digit positions, a
 * two-digit area prefix, the birth date in positions 6 to 13, and finally a weighted check
 * character.
 */
package com.evdeza.rlqb.util;

import java.util.Calendar;

/**
 * 18位居民身份证号校验：长度、数字、地区码、出生日期、校验码
 */
public class IdCardValidator {

    private static final String CORRECT = "correct";

    /**
     * 省级地区码（号码前两位）
     */
    private static final int[] AREA_CODES = {
            11, 12, 13, 14, 15,
            21, 22, 23,
            31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46,
            50, 51, 52, 53, 54,
            61, 62, 63, 64, 65,
            71, 81, 82, 91};

    /**
     * 前17位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 加权和除以11的余数对应的校验码
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @return 合法时返回 "correct"，否则返回错误提示
     */
    public static String validate(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return "身份证号码长度应该为18位！";
        }
        // Upper-casing lets a lowercase x in the last position compare equal to 'X', both in the
        // format check and in the check-code comparison.
        String number = idCard.toUpperCase();
        for (int i = 0; i < 17; i++) {
            if (!Character.isDigit(number.charAt(i))) {
                return "身份证号码除最后一位外，都应为数字！";
            }
        }
        char last = number.charAt(17);
        if (!Character.isDigit(last) && last != 'X') {
            return "身份证号码最后一位应为数字或X！";
        }

        // The first 17 characters are already known to be digits, so these parses see only digit
        // text. The two-digit prefix must equal an AREA_CODES entry exactly.
        int area = Integer.parseInt(number.substring(0, 2));
        boolean areaFound = false;
        for (int code : AREA_CODES) {
            if (code == area) {
                areaFound = true;
                break;
            }
        }
        if (!areaFound) {
            return "身份证地区编码错误！";
        }

        int year = Integer.parseInt(number.substring(6, 10));
        int month = Integer.parseInt(number.substring(10, 12));
        int day = Integer.parseInt(number.substring(12, 14));
        if (month < 1 || month > 12) {
            return "身份证月份无效！";
        }
        // clear() drops the current time so that only the year and the zero-based month set below
        // count. getActualMaximum then gives that month's length, e.g. 29 for February 2000 and 28
        // for February 1900.
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(Calendar.YEAR, year);
        birthday.set(Calendar.MONTH, month - 1);
        if (day < 1 || day > birthday.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "身份证日期无效！";
        }
        birthday.set(Calendar.DAY_OF_MONTH, day);
        Calendar now = Calendar.getInstance();
        // Years before 1900 fail, and so do dates after the current moment. A birthday of today
        // passes because after() is strict.
        if (year < 1900 || birthday.after(now)) {
            return "身份证生日不在有效范围！";
        }

        // Each of the first 17 digits is multiplied by its WEIGHTS entry, and the sum modulo 11
        // picks the expected last character. For example, a sum of 200 gives 200 % 11 = 2 and so
        // 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES[sum % 11] != last) {
            return "身份证校验码错误，不是合法的身份证号码！";
        }
        return CORRECT;
    }
}
