/*
 * Pins IdCardValidator's message for each rule, using one valid number with one part changed per
 * case, and ImagePicker's numeric type codes by file extension.
 */
package com.evdeza.rlqb.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RulesTest {

    @Test
    public void idCardsNeedEighteenCharactersAValidDateAndTheCheckDigit() {
        // A lowercase x is accepted like X. Each failing case changes one thing: length 15, a
        // letter in the month, region 99, month 13, February 30, and a last digit that breaks the
        // check.
        assertEquals("correct", IdCardValidator.validate("11010519491231002X"));
        assertEquals("correct", IdCardValidator.validate("11010519491231002x"));
        assertEquals("身份证号码长度应该为18位！", IdCardValidator.validate("110105194912310"));
        assertEquals("身份证号码除最后一位外，都应为数字！", IdCardValidator.validate("1101051949A231002X"));
        assertEquals("身份证号码最后一位应为数字或X！", IdCardValidator.validate("11010519491231002Y"));
        assertEquals("身份证地区编码错误！", IdCardValidator.validate("99010519491231002X"));
        assertEquals("身份证月份无效！", IdCardValidator.validate("11010519491331002X"));
        assertEquals("身份证日期无效！", IdCardValidator.validate("11010519490230002X"));
        assertEquals("身份证校验码错误，不是合法的身份证号码！", IdCardValidator.validate("110105194912310021"));
    }

    @Test
    public void fileTypesComeFromTheExtension() {
        // The extension is matched case-insensitively (".JPG" gives 1), and getMediaType accepts a
        // relative upload path. Audio gives 2 and video 3, while a missing or unknown extension
        // gives 0.
        assertEquals(1, ImagePicker.getFileType("/sdcard/DCIM/a.JPG"));
        assertEquals(1, ImagePicker.getMediaType("upload/2024/x.png"));
        assertEquals(2, ImagePicker.getFileType("/sdcard/recorder_audios/r.amr"));
        assertEquals(3, ImagePicker.getFileType("/sdcard/v.mp4"));
        assertEquals(0, ImagePicker.getFileType("/sdcard/readme"));
        assertEquals(0, ImagePicker.getFileType("/sdcard/a.txt"));
    }
}
