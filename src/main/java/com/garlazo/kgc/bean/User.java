package com.garlazo.kgc.bean;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 索引列表的用户: a name and its index letter (start), e.g. User("丽丽") starts with "L".
 *
 * Written from its callers (MyIndexListActivity, IndexedUserAdapter): the list jumps to the first
 * user whose start matches the side bar's letter and shows start as the section title.
 */
public class User {

    /**
     * GB2312 codes of the first level-1 hanzi of each initial (level-1 hanzi are ordered by
     * pinyin), for A B C D E F G H J K L M N O P Q R S T W X Y Z.
     */
    private static final int[] GB_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
            0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};

    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private final String name;

    private final String start;

    public User(String name) {
        this.name = name;
        this.start = initial(name);
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    /** The upper-case initial of the name's first character; "#" when it has none. */
    private static String initial(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.ROOT);
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length == 2) {
            int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            for (int i = 0; i < GB_LETTERS.length(); i++) {
                if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
                    return String.valueOf(GB_LETTERS.charAt(i));
                }
            }
        }
        return "#";
    }
}
