/*
 * Pins the output of ErrorHandler's static validators and formatters on chosen inputs, including
 * the edges of each range. Password checks return "0" when the password passes, and otherwise one
 * message per broken rule.
 */
package com.evdeza.rlqb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ErrorHandlerTest {

    @Test
    public void phoneNumbersAreElevenDigitsWithAKnownSecondDigit() {
        // A number needs exactly 11 digits starting with 1. A second digit of 3 or 8 passes, while
        // 2 fails. Ten and twelve digits fail, and empty or null input gives false instead of
        // throwing.
        assertTrue(ErrorHandler.isPhoneNumber("13812345678"));
        assertTrue(ErrorHandler.isPhoneNumber("18812345678"));
        assertFalse(ErrorHandler.isPhoneNumber("12812345678"));
        assertFalse(ErrorHandler.isPhoneNumber("1381234567"));
        assertFalse(ErrorHandler.isPhoneNumber("138123456789"));
        assertFalse(ErrorHandler.isPhoneNumber(""));
        assertFalse(ErrorHandler.isPhoneNumber(null));
    }

    @Test
    public void passwordRulesAnswerZeroOrTheFirstBrokenRule() {
        assertEquals("0", ErrorHandler.checkPassword("abc12345"));
        // Spaces at the ends are accepted while an inner space is refused, so the ends are trimmed
        // before the checks. Lengths of 7 and 17 fall outside 8–16, and digits alone break the
        // letter-and-digit rule.
        assertEquals("0", ErrorHandler.checkPassword("  abc12345  "));
        assertEquals("0", ErrorHandler.checkPassword("12345ABC"));
        assertEquals("密码不能为空", ErrorHandler.checkPassword(""));
        assertEquals("密码不能包含空格", ErrorHandler.checkPassword("abc 12345"));
        assertEquals("密码长度要求8-16位", ErrorHandler.checkPassword("abc1234"));
        assertEquals("密码长度要求8-16位", ErrorHandler.checkPassword("abc12345678901234"));
        assertEquals("密码不能包含全角字符或中文", ErrorHandler.checkPassword("abc1234密码"));
        assertEquals("必须包含大写或小写字母和数字的组合，可以使用半角特殊字符",
                ErrorHandler.checkPassword("12345678"));
    }

    @Test
    public void distancesSwitchToKilometresAboveOneThousandMetres() {
        // Exactly 1000 stays in metres, so kilometres start strictly above it: 1500 / 1000 gives
        // "1.50km". Both units keep two decimals.
        assertEquals("1000.00m", ErrorHandler.formatDistance(1000f));
        assertEquals("1.50km", ErrorHandler.formatDistance(1500f));
        assertEquals("0.00m", ErrorHandler.formatDistance(0f));
    }

    @Test
    public void durationsShowHoursFromAFullHourOn() {
        // 3725 s is 1 h 2 min 5 s. The hour field appears from 3600 s on, so 65 s shows only
        // "01分:05秒". Each field is padded to two digits: 43201 s gives "12时:00分:01秒".
        assertEquals("01时:02分:05秒", ErrorHandler.formatDuration(3725L));
        assertEquals("01时:00分:00秒", ErrorHandler.formatDuration(3600L));
        assertEquals("01分:05秒", ErrorHandler.formatDuration(65L));
        assertEquals("12时:00分:01秒", ErrorHandler.formatDuration(12 * 3600 + 1L));
    }
}
