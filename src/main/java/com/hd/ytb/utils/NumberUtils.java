/*
 * Formats and converts numbers for display: parsing strings, scaling large values into 万 (10,000)
 * or 亿 (100,000,000) units, capping counts, building chart axis labels and computing percentages.
 * Every method is static and stateless. getPercentString builds on getPercentDouble.
 * getStringPercentFrom2Num and getDoublePercentFrom2Num both take the raw percentage from
 * getPercentFrom2Num and then round it in their own way.
 */
package com.hd.ytb.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件名：NumberUtils
 * 描  述：数字处理工具类
 */
public class NumberUtils {
    /**
     * 正则判断字符串是否是数字
     */
    public static boolean isNumber(String string) {
        if (MyStringUtils.isEmpty(string)) {
            return false;
        }
        // An optional single minus sign followed by at least one digit, so "-5" and "12" match.
        // Only null or empty input is rejected above.
        Pattern pattern = Pattern.compile("-?[0-9]+");
        Matcher isNum = pattern.matcher(string);
        if (isNum.matches()) {
            return true;
        }
        return false;
    }

    /**
     * String转数字，并处理null
     */
    public static int string2Number(String str) {
        int result = 0;
        // Null or empty input gives 0, while text that is not an integer, such as "12a", makes
        // Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(str)) {
            result = Integer.valueOf(str);
        }
        return result;
    }

    /**
     * double转String保留两位小数
     */
    public static String string2Dec(double dec) {
        // "#.##" keeps at most two decimals and drops trailing zeros, and the decimal separator
        // follows the default locale: 3.456 gives "3.46" and 2.0 gives "2".
        return new DecimalFormat("#.##").format(dec);
    }

    /**
     * 千层位打点
     */
    public static String string3Dot(double dec) {
        String result = "";
        double tempdec = dec;
        // The signed value is kept in tempdec so that negatives are checked against the thresholds
        // by their magnitude and get their sign added back.
        dec = Math.abs(dec);
        if (dec >= 100000000) {
            // 250,000,000 gives "2.50亿", and -250,000,000 gives "-2.50亿".
            result = new DecimalFormat("#.00").format(dec / (double) 100000000);
            if (tempdec < 0) {
                result = "-" + result + "亿";
            } else {
                result += "亿";
            }
        } else if (dec >= 10000000) {
            // Values from 10,000,000 up to 100,000,000 are shown in 万, grouped and without
            // decimals: 12,345,678 becomes 1234.5678 and is shown as "1,235万".
            result = new DecimalFormat(",###").format(dec / 10000.0);
            if (tempdec < 0) {
                result = "-" + result + "万";
            } else {
                result += "万";
            }
        } else {
            // Smaller values are formatted with their sign and grouping: -1,234,567.8 gives
            // "-1,234,568".
            result = new DecimalFormat(",###").format(tempdec);
        }
        return result;
    }

    /**
     * 超过999的都显示999+
     */
    public static String string999(int number) {
        String string = number > 999 ? "999+" : String.valueOf(number);
        return string;
    }

    public static String stringMillion(int number) {
        // Integer division truncates, so 123,456,789 gives "1亿" and 12,345,678 gives "1234万".
        // Negative numbers never reach either threshold and are printed as they are.
        return number >= 100000000 ? number / 100000000 + "亿" :
                number >= 10000000 ? number / 10000 + "万" : number + "";
    }

    /**
     * 条形图左边y轴值显示，超过一万显示万
     */
    public static String getBarChartLeftTitle(float value, float avgvalue) {
        // Axis values are truncated to whole 万: 25,000 gives "2万", while exactly 10,000 gives
        // "10000". A zero value on an axis whose average is above 10,000 gives "0万", so it matches
        // the other labels.
        if (value > 10000) {
            long num = (long) (value / 10000);
            return num + "万";
        } else if (value == 0 && avgvalue > 10000) {
            return "0万";
        } else {
            return (long)value +"";
        }
    }

    /**
     * 条形图左边y轴值显示填充，单位  万位 超过显示万  次
     */
    public static String getBarChartLeftTitle_Count(float value, float avgvalue) {
        if (value > 10000) {
            float num = value / 10000;
            // 如果没有小数点则不用显示小数点（4.00万==》4万 4.10万==》4.1万）
            if (num == (int) num) {
                return (int) num + "万";
            } else {
                return num + "万";
            }
        } else {
            if (value == (int) value) {
                return (int) value + "";
            } else {
                return value + "";
            }
        }
    }

    public static double getPercentDouble(double percent) {
        double result = 0;
        // The input is a fraction, and the result is clamped to the range 0 to 100: 0.1234 gives
        // 12.0, -0.2 gives 0, and 1.5 gives 100.
        if (percent < 0) {
            result = 0;
        } else if(percent > 1.0) {
            result = 100;
        } else {
            result = Math.round(percent * 100);
        }
        return result;
    }

    public static String getPercentString(double percent) {
        // 0.456 rounds to 46 and gives "46%".
        return (int)getPercentDouble(percent) + "%";
    }

    public static String getDoubleNoGroup(double d) {
        NumberFormat nf = NumberFormat.getInstance();
        // With grouping off and the default of three fraction digits, 1234567.0 gives "1234567"
        // and 1.23456 gives "1.235".
        nf.setGroupingUsed(false);
        return nf.format(d);
    }

    /**
     * 根据两个数字算出百分比
     * @param top
     * @param bottom
     * @return
     */
    public static double getPercentFrom2Num(double top, double bottom){
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        // Operands are narrowed to float first, so 1 of 3 gives about 33.333332. A bottom of 0
        // gives 0.
        return  bottom == 0 ? 0 : (float)top / (float)bottom * 100;

    }

    /**
     * 分子分母，保留的小数位，获取百分比
     * @param top
     * @param bottom
     * @param decCounts
     * @return
     */
    public static String getStringPercentFrom2Num(double top, double bottom, int decCounts){
        // A negative count of decimals is treated as 0, because NumberFormat does not take a
        // negative maximum.
        if (decCounts < 0 ) {
            decCounts = 0;
        }
        NumberFormat numberFormat = NumberFormat.getInstance();
        // For 1 of 3 with one decimal, 33.333332 gives "33.3", and the grouping and separators
        // follow the default locale.
        numberFormat.setMaximumFractionDigits(decCounts);
        float value = (float) getPercentFrom2Num(top, bottom);
        return numberFormat.format(value);
    }

    /**
     * 分子分母，保留的小数位，获取百分比
     * @param top
     * @param bottom
     * @param decCounts
     * @return
     */
    public static double getDoublePercentFrom2Num(double top, double bottom, int decCounts){
        // For 1 of 3 with two decimals, 33.333332 becomes 33.33.
        float value = (float) getPercentFrom2Num(top, bottom);
        // Rounded half-even to decCounts decimals without going through locale-formatted text.
        return BigDecimal.valueOf(value).setScale(Math.max(decCounts, 0), RoundingMode.HALF_EVEN).doubleValue();
    }

    /**
     *  带“已收藏：”前缀的数字描述
     * @param collectCount 收藏的数量
     * @return “已收藏：數目”大於1萬的时候，显示xx萬
     */
    public static String getCollectStr(int collectCount){
        StringBuffer sb = new StringBuffer();
        sb.append("已收藏：");
        // Only counts strictly above 10,000 are scaled and truncated: 25,000 gives "已收藏：2万", while
        // 10,000 gives "已收藏：10000".
        if(collectCount>10000){
            sb.append(collectCount/10000).append("万");
        }else{
            sb.append(collectCount);
        }
        return sb.toString();
    }
}
