/*
 * Holds a list of Group entries, each naming a group by integer id and a
 * SetProductSecrecyAuthorityState saying Add or Delete for it.
 */
package com.hd.ytb.bean.bean_atlases_request;

import java.util.List;

public class SetProductSecrecyAuthority4Group {

    private List<Group> checkAllGroups;

    public List<Group> getCheckAllGroups() {
        return checkAllGroups;
    }

    public void setCheckAllGroups(List<Group> checkAllGroups) {
        this.checkAllGroups = checkAllGroups;
    }

    /**
     * Non-static inner class, so direct construction needs an enclosing instance; state stays null
     * until set, which is neither Add nor Delete.
     */
    public class Group {
        private int groupId;
        private SetProductSecrecyAuthorityState state;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public SetProductSecrecyAuthorityState getState() {
            return state;
        }

        public void setState(SetProductSecrecyAuthorityState state) {
            this.state = state;
        }
    }
}
