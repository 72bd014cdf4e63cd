/*
 * Holds app-wide constant values: paging sizes, date-range and day/week/month codes, display words
 * and placeholders, lookup key strings, default image paths, messages for searching and adding
 * partners, and chat title colours. There is no logic here; callers read the fields directly. All
 * are static final, and all except COLORS are primitives or strings.
 */
package com.hd.ytb.app;

import android.graphics.Color;

public class Constants {
    public static final String APP_NAME="YTB";
    public static final String VERSION_NAME="simply";
    public static final boolean CANCELED_ONTOUCH_OUTSIDE=false;
    public static final int ATLASES_MARGIN=0;
    public static final int ATLASES_TITLE_BOTTOM=0;

    /**
     * Default page size is 20 rows; PAGE_SIZE_NUMBER_MAX raises one request to 200.
     */
    public static final int PAGE_SIZE_NUMBER =20;
    public static final int PAGE_SIZE_NUMBER_MAX = 200;
    public static final int COUNT_NO_PAGE = 9999;
    public static final int DELAY_TIME = 300;
    /**
     * The date-range codes run 0 to 4 in order, so they can double as list or tab positions.
     */
    public static final int DATE_TODAY=0; //今天
    public static final int DATE_YESTERDAY=1; //昨天
    public static final int DATE_LAST_SEVEN_DAYS=2; //最近7天
    public static final int DATE_LAST_MONTH=3;
    public static final int DATE_LAST_YEAR=4;
    public static final String SPLISH_FIRST="splish_first";
    public static final String CLIENT_ID="YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET="YOUR_CLIENT_SECRET";



    /**
     * These type codes are strings ("0", "1", "2"), not ints, so compare them with equals rather
     * than ==.
     */
    public static final String TYPE_DAY="0";                //日
    public static final String TYPE_WEEK="1";        //周
    public static final String TYPE_MONTH="2";        //月
    public static final String RMB="¥";
    public static final String WEEK="周";
    public static final String MONTH="月";
    public static final String DAY="日";
    public static final String THIS_WEEK="本周";
    public static final String LAST_WEEK="上周";
    public static final String THIS_MONTH="本月";
    public static final String LAST_MONTH="上月";
    /**
     * Placeholders of two, three and four dashes, to fill fields of different widths when no value
     * exists.
     */
    public static final String DEFAULT_TWO_CHAR="--";
    public static final String DEFAULT_THREE_CHAR="---";
    public static final String DEFAULT_SHOW_TEXT="----";
    /**
     * Kept as a string so it can be set straight into a text view as a badge count.
     */
    public static final String MAX_REMIND="99";




    public static final String CONTENT = "content";
    public static final String TITLE = "title";
    public static final String DATA = "data";
    public static final String KEY_STORE = "store";
    public static final String IMAGE_CUSTOMER="/defaults/user/01.png";

    //关联部分
    public static final String NOTICE_ADD_BEFORE="对方开启了伙伴验证，需要添加";
    /**
     * Reads as the second half of a sentence that starts with NOTICE_ADD_BEFORE, with the name to
     * add placed between them; NOTICE_ADD_OTHER is a generic name for the other party.
     */
    public static final String NOTICE_ADD_AFTER="之后才能对其进行推荐";
    public static final String NOTICE_ADD_OTHER="对方";
    public static final String SEARCH_RESULT_MYSELF="我就是我，不用加";
    public static final String SEARCH_RESULT_NO_COMPANY="此帐号未绑定公司";
    public static final String SEARCH_RESULT_WORKMATE="对方是你同事，不可添加";
    public static final String SEARCH_RESULT_INVALID_PHONE="无效的手机号";
    public static final String SEARCH_RESULT_INVALID_CODE="无法识别的二维码，请重新选择";
    public static final boolean isSide=false;


    //微信 AppID
    public static final String APP_ID="YOUR_WX_APP_ID";
    public static final String DEFAULT_COLOR_ID = "546e32ea-bcfb-46c0-bd7d-2a0f56e14a5e";
    public static final String DEFAULT_SIZE_ID = "b01ffcd6-b76d-4ab9-b816-f88e29322df7";
    public static final String DUIBA_LOGIN_URL="http://www.duiba.com.cn/autoLogin/autologin?";

    //分组头像
    public static final String IMAGE_COMPANY="/defaults/company/01.png";
    /**
     * Points to the same path as IMAGE_COMPANY, not to the customer image in IMAGE_CUSTOMER.
     */
    public static final String DEFAULT_USER_IMAGE="/defaults/company/01.png";
    /**
     * Ends in a slash, and DEFAULT_GROUP_IMAGE_TYPE starts with a dot, so a file name placed
     * between them gives a path shaped like the other defaults paths.
     */
    public static final String DEFAULT_GROUP_IMAGE_URL="/defaults/group/";
    public static final String DEFAULT_GROUP_IMAGE_TYPE=".png";
    //聊天相关
    public static final int iconWidth =20;
    public static final float MENU_WIDTH=240.0f;
    /**
     * Hex colour strings, to be turned into ints with Color.parseColor before use.
     */
    public static final String COLOR_TITLE_TEXT="#ffffff";
    public static final String COLOR_TITLE_ONLINE="#44464d";
    public static final String COLOR_TITLE_OFFLINE="#E84846";
    public final static int[] COLORS = new int[] {
            Color.RED, Color.BLUE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.GRAY
    };
}
