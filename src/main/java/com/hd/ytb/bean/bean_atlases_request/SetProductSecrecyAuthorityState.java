/*
 * Two-valued state, Add or Delete, carried by each Group entry of
 * SetProductSecrecyAuthority4Group.
 */
package com.hd.ytb.bean.bean_atlases_request;

public enum SetProductSecrecyAuthorityState {
    Add,Delete
}
