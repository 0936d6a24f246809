/*
 * Converts a string into pinyin one character at a time with pinyin4j. All callers share one
 * output format, which the private constructor sets up once and getInstance hands out. Each
 * character pinyin4j can read is replaced by its first listed reading, except the one fixed case
 * in getSelling. Anything else, such as Latin letters, digits or spaces, is copied unchanged.
 */
package com.zalranex.haidouyc.utils.sidebar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into lower-case pinyin without tones, e.g. "奥迪" into "aodi". Characters
 * that are not Chinese are kept as they are.
 */
public class CharacterParser {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the one format below.
     */
    private static CharacterParser characterParser = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as the letter v, so every reading is made of plain ASCII letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * chs must not be null. For example, "长城 C30" gives "chang" and then "cheng" from the
     * readings, followed by " C30" copied character by character.
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If pinyin4j refuses the format combination, the trace is printed and pinyins
                // stays null, so the character is appended unchanged instead of the call failing.
                e.printStackTrace();
            }
            if (c == '长') {
                // pinyin4j lists "zhang" first, brands such as 长安 and 长城 read "chang".
                buffer.append("chang");
            } else if (pinyins != null && pinyins.length > 0) {
                // A character with several readings only ever gets the first one pinyin4j lists.
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
