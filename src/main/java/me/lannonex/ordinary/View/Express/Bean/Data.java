package me.lannonex.ordinary.View.Express.Bean;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.Serializable;

/**
 * 快递公司，按名称拼音首字母排序
 */
public class Data implements Serializable, Comparable<Data> {

    private String name;
    private int id;
    private transient String firstLetter;

    public Data(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * 名称第一个字的拼音首字母（大写），不是 A-Z 时为 #
     */
    public String getFirstLetter() {
        if (firstLetter == null) {
            char c = name == null || name.isEmpty() ? '#' : name.charAt(0);
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                c = pinyin[0].charAt(0);
            }
            c = Character.toUpperCase(c);
            firstLetter = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
        }
        return firstLetter;
    }

    /**
     * # 排在 Z 之后
     */
    @Override
    public int compareTo(Data another) {
        String a = getFirstLetter();
        String b = another.getFirstLetter();
        if (a.equals(b)) {
            return 0;
        }
        if (a.equals("#")) {
            return 1;
        }
        if (b.equals("#")) {
            return -1;
        }
        return a.compareTo(b);
    }
}
