package com.garlazo.kgc.http.response.chat;

import org.jetbrains.annotations.NotNull;

/**
 * Holds a Unicode code point and turns it into text on demand.
 */
public class EmojiEntity {

    /**
     * 静态方法, emoji 码转 string
     *
     * @param codePoint code
     * @return emoji 码转换成 string
     */
    public static String codePointToString(int codePoint) {
        // Character.toChars returns two chars for code points above U+FFFF, so most emoji become a
        // surrogate pair, e.g. 0x1F600 gives a string of length 2. An invalid code point throws
        // IllegalArgumentException.
        return new String(Character.toChars(codePoint));
    }

    /**
     * id
     */
    private int id;

    /**
     * unicode int 类型的值
     */
    private int unicodeInt;

    /**
     * 获取 emoji 表情
     *
     * @return emoji 表情
     */
    public String getEmoji() {
        // Computed on each call from unicodeInt, so an unset value of 0 yields a string holding
        // the NUL character.
        return codePointToString(unicodeInt);
    }

    public int getId() {
        return id;
    }

    /**
     * 根据 unicodeInt 的值, 转换成 emoji 表情符
     *
     * @return emoji 表情
     */
    public String getEmojiChar() {
        return codePointToString(unicodeInt);
    }

    /**
     * 设置 id
     *
     * @param id 参数
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置 emoji 的 unicodeInt int 类型数值
     *
     * @param unicodeInt 参数
     */
    public void setUnicodeInt(int unicodeInt) {
        this.unicodeInt = unicodeInt;
    }

    @NotNull
    @Override
    public String toString() {
        return "EmojiBean{"
                + "id=" + id
                + ", unicodeInt=" + unicodeInt
                + '}';
    }
}
