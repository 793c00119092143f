/*
 * Groups live only in this process's maps, and every callback runs before the call returns, unlike
 * the Tencent IM SDK, whose groups are kept by its server and whose callbacks come back
 * asynchronously.
 */
package com.tencent.imsdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent IM SDK's group management (see TIMManager): the groups of this machine,
 * each with its owner and members. Errors carry the IM's codes: 10021 the group id is taken,
 * 10010 no such group, 10007 not allowed.
 */
public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    private final Map<String, String> owners = new HashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** What a new group is: its type, name and id. */
    public static class CreateGroupParam {
        private final String groupType;
        private final String groupName;
        private String groupId;

        public CreateGroupParam(String groupType, String groupName) {
            this.groupType = groupType;
            this.groupName = groupName;
        }

        public CreateGroupParam setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }
    }

    /** Creates the group with the logged-in user as owner and member; hands back its id. */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callback) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // With no id set, the id is built here from the type, the name and System.nanoTime(),
        // whereas in the real IM the server assigns it.
        String groupId = param.groupId != null ? param.groupId : param.groupType + "_" + param.groupName + "_" + System.nanoTime();
        synchronized (this) {
            if (owners.containsKey(groupId)) {
                groupId = null;
            } else {
                owners.put(groupId, self);
                members.put(groupId, new LinkedHashSet<>(Collections.singleton(self)));
            }
        }
        if (groupId == null) {
            callback.onError(10021, "group id " + param.groupId + " is already used");
        } else {
            callback.onSuccess(groupId);
        }
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        boolean joined;
        synchronized (this) {
            Set<String> groupMembers = members.get(groupId);
            joined = groupMembers != null;
            if (joined) {
                groupMembers.add(self);
            }
        }
        if (joined) {
            callback.onSuccess();
        } else {
            callback.onError(10010, "group " + groupId + " does not exist");
        }
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        String self = TIMManager.getInstance().getLoginUser();
        boolean quit;
        synchronized (this) {
            Set<String> groupMembers = members.get(groupId);
            quit = groupMembers != null && groupMembers.remove(self);
        }
        if (quit) {
            callback.onSuccess();
        } else {
            callback.onError(10007, "not a member of group " + groupId);
        }
    }

    /** Dissolves the group; only its owner may. */
    public void deleteGroup(String groupId, TIMCallBack callback) {
        String self = TIMManager.getInstance().getLoginUser();
        boolean deleted;
        synchronized (this) {
            deleted = self != null && self.equals(owners.get(groupId));
            if (deleted) {
                owners.remove(groupId);
                members.remove(groupId);
            }
        }
        if (deleted) {
            callback.onSuccess();
        } else {
            callback.onError(10007, "only the owner may dissolve group " + groupId);
        }
    }

    synchronized boolean isMember(String groupId, String user) {
        Set<String> groupMembers = members.get(groupId);
        return groupMembers != null && groupMembers.contains(user);
    }
}
