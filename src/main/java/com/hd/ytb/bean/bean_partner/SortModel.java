/*
 * Gives a contact a sort key built from pinyin strings: the remark-name pinyin when it is
 * non-empty, else the name pinyin. getSortLetters turns that key into an A–Z index letter or "#".
 * compareTo orders two models by their keys, ignoring case and placing letters before non-letters.
 */
package com.hd.ytb.bean.bean_partner;

import android.text.TextUtils;

public class SortModel implements Comparable<SortModel> {
    /**
     * 名字的拼音
     * */
    private String namePinyin;
    /**
     * 备注名的拼音，无备注名时为空
     * */
    private String remarkNamePinyin;

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getRemarkNamePinyin() {
        return remarkNamePinyin;
    }

    public void setRemarkNamePinyin(String remarkNamePinyin) {
        this.remarkNamePinyin = remarkNamePinyin;
    }

    /**
     * Index letter: the first letter of the remark pinyin, or of the name pinyin when there is no
     * remark, upper-cased; "#" when that is not A-Z.
     */
    public String getSortLetters() {
        // TextUtils.isEmpty treats null and "" alike, so an empty remark falls back to the name
        // pinyin.
        String key = !TextUtils.isEmpty(remarkNamePinyin) ? remarkNamePinyin : namePinyin;
        char first = TextUtils.isEmpty(key) ? '#' : Character.toUpperCase(key.charAt(0));
        // For example, "zhang" gives "Z", while "3li" or an empty key gives "#".
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    @Override
    public int compareTo(SortModel another) {

        // Each side picks its key by the same remark-first rule as getSortLetters; when the chosen
        // key is the name pinyin it must not be null, since compareString reads its length.
        if(!TextUtils.isEmpty(remarkNamePinyin))
        {
            if(!TextUtils.isEmpty(another.getRemarkNamePinyin()))
            {
                //两者都有备注
                return compareString(remarkNamePinyin, another.getRemarkNamePinyin());
            }
            else
            {
                //本身有备注另一个人没有
                return compareString(remarkNamePinyin, another.getNamePinyin());
            }
        }
        else
        {
            if(!TextUtils.isEmpty(another.getRemarkNamePinyin()))
            {
                //本身没备注另一个人有
                return compareString(namePinyin, another.getRemarkNamePinyin());
            }
            else
            {
                //两者都没有备注
                return compareString(namePinyin, another.getNamePinyin());
            }
        }
    }

    /**
     * 比较字符大小（忽略大小写）: 字母排在非字母前面, 其余按字符编码比较
     * @return 前面比后面小,返回负数; 大,返回正数; 相同,返回0
     */
    private int compareString(String strL, String strR) {
        int i;
        int leftLen = strL.length();
        int rightLen = strR.length();
        int len = Math.min(leftLen, rightLen);
        char[] wordLeft = strL.toUpperCase().toCharArray();
        char[] wordRight = strR.toUpperCase().toCharArray();
        for (i = 0; i < len; i++) {
            // Case is ignored by comparing upper-cased copies: "a1" against "AB" first differs at
            // index 1, where '1' is not a letter and 'B' is, so the result is 1 and "AB" comes
            // first.
            if (wordLeft[i] != wordRight[i]) {
                //比较不同的字符
                if (Character.isLetter(wordLeft[i]) && !Character.isLetter(wordRight[i])) {
                    //左边是字母,右边不是字母,让左边排在前面
                    return -1;
                } else if (!Character.isLetter(wordLeft[i]) && Character.isLetter(wordRight[i])) {
                    //左边不是字母,右边是字母,让右边排在前面
                    return 1;
                } else {
                    //都不是字母或都是字母,比较字符编码
                    return wordLeft[i] - wordRight[i];
                }
            }
        }
        // All shared characters are equal, so the shorter string sorts first; for example, "LI"
        // against "LI2" gives 2 - 3 = -1.
        return leftLen - rightLen;
    }
}
