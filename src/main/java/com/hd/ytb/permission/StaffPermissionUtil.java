/*
 * Decides whether the signed-in user may perform an action, based on a permission integer whose
 * bits each grant one right. The single-argument overload runs first: it lets a Boss identity
 * through, lets a MutilStore check through when the user has no store id, and otherwise reads the
 * stored "user_right" integer. It then hands that integer to the two-argument overload, which does
 * the bit test. The string constants are permission codes kept alongside the check.
 */
package com.hd.ytb.permission;

import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.UserIdentity;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.SPUtils;

public class StaffPermissionUtil {

    public static final String KEY_PERMISSION_ADD_PRODUCT="51";
    public static final String KEY_PERMISSION_NOT_ADD_PRODUCT="52";
    public static final String KEY_PERMISSION_MULTIPLE_STORE="11";
    public static final String KEY_PERMISSION_SINGLE_STORE="12";
    public static final String KEY_PERMISSION_ALL_STORE="32";
    public static final String KEY_PERMISSION_NOT_RECEIPT="62";
    public static final String KEY_PERMISSION_RECEIPT="61";
    public static final String KEY_PERMISSION_SEE_PROFIT="41";
    public static final String KEY_PERMISSION_NOT_SEE_PROFIT="42";
    public static final String KEY_PERMISSION_NOT_ADD_STAFF="72";
    public static final String KEY_PERMISSION_ADD_STAFF="71";
    public static final String KEY_PERMISSION_PERSIONAL="31";
    public static final String KEY_PERMISSION_BUY="22";
    public static final String KEY_PERMISSION_SALE="21";
    public static final String KEY_PERMISSION_BUY_SALE="23";


    /**
     * 获取拥有的权限
     * @param permissionVal
     * @param enumType
     * @return
     */
    public static boolean hasAuthority (int permissionVal,PermissionStatus enumType){

        boolean result = true;

        // NoAuthority does not test a bit: it is true for any positive value and false for zero or
        // a negative value.
        if(enumType == PermissionStatus.NoAuthority){
            if(permissionVal <= 0){
                result = false;
            }
        }
        else {
            // The bit index is the enum ordinal minus one, so reordering the PermissionStatus
            // constants changes which bit each one checks. Example: ordinal 3 gives bit 2 and mask
            // 4; a permissionVal of 6 (binary 110) has that bit set, so the result is true.
            int bytePosition =enumType.ordinal() -1 ;    //按顺序拿到移动的位数索引
            result = ((1 << bytePosition) & permissionVal) != 0 ? true : false;
        }

        return result;
    }

    /**
     * 获取拥有的权限
     *
     * @param enumType
     * @return
     */
    public static boolean hasAuthority (PermissionStatus enumType){

        boolean result = true;

        int userIdentity = UserUtils.getInstance().getUser().getIdentityStatus();

        // A Boss identity returns before any stored bits are read, so it holds every permission.
        if(userIdentity == UserIdentity.Boss.getValue()) {
            return true;
        }

        if(enumType ==PermissionStatus.MutilStore&& MyStringUtils.isEmpty(UserUtils.getInstance().getUser().getStoreId())){
            return true;
        }


        // When nothing is stored this defaults to 0, so a non-boss user then fails every bit
        // check.
        int permissionVal = SPUtils.getInteger("user_right", 0);

        result = hasAuthority(permissionVal,enumType);

        return result;
    }

}
