/*
 * Holds one list of User objects behind a lazily created singleton. The constructor fills the list
 * with ten entries, each being whatever UserUtils.getInstance().getUser() returns at that moment.
 * All ten are therefore the same User reference, and getFriends hands out the live list.
 */
package com.hd.ytb.manage_utils;

import com.hd.ytb.bean.bean_base.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述:全局的我关注的人Utils--保证这个只生成一次，第一次调用生成
 */

public class MyFocusUtils {
    private static MyFocusUtils instance = null;
    private List<User> friends;

    private MyFocusUtils() {
        if (friends == null) {
            friends = new ArrayList<User>();
            //测试数据
            initTestData();
        }

    }

    public static MyFocusUtils getInstance() {
        if (instance == null) {
            instance = new MyFocusUtils();
        }
        return instance;
    }

    public List<User> getFriends() {
        return friends;
    }

    private void initTestData() {
        for (int i = 0; i < 10; i++) {
            friends.add(UserUtils.getInstance().getUser());
        }
    }

}
