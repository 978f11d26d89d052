/*
 * Converts Chinese text to pinyin with pinyin4j in three forms: the initial of each character, the
 * initial of the first character only, or the full readings joined with no separator. All three
 * methods build into the static buffer sb and clear it first, so nothing carries over from an
 * earlier call. The returned String is a separate copy of the buffer.
 */
package com.valsalio.xasq.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class Cn2Spell {

    public static StringBuffer sb = new StringBuffer();

    //获取汉字字符串中每个字的首字母
    public static String getPinYinHeadChar(String str) {
        sb.setLength(0);
        char[] charArray = str.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < charArray.length; i++) {
            // Characters at or below 128 are copied as they are. For others, the first toneless
            // lowercase reading is used, so a two-character word read zhong guo gives "zg". A
            // character with no reading yields a null array; the exception this causes is caught
            // and the character is dropped.
            if (charArray[i] > 128) {
                try {
                    String[] stringArray = PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat);
                    sb.append(stringArray[0].charAt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(charArray[i]);
            }
        }
        return sb.toString();
    }

    //取得汉字拼音的首字母
    public static String getPinYinFirstLetter(String str) {
        sb.setLength(0);
        char c = str.charAt(0);
        // The one-argument overload uses pinyin4j's default format, but only the first letter is
        // kept, so tone numbers never reach the result.
        String[] pinYinArray = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinYinArray != null) {
            sb.append(pinYinArray[0].charAt(0));
        } else {
            sb.append(c);
        }
        return sb.toString();
    }

    //全部拼音
    public static String getPinYin(String str) {
        sb.setLength(0);
        char[] charArray = str.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < charArray.length; i++) {
            try {
                // A character with no reading makes toHanyuPinyinStringArray return null, so
                // .length throws and the catch drops that character.
                if (charArray[i] > 128
                        && PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat).length > 0) {
                    sb.append(PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat)[0]);
                } else {
                    sb.append(charArray[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
