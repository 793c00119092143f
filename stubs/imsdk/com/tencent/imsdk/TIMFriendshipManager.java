package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent IM SDK's profile management (see TIMManager): it keeps the logged-in user's profile fields. */
public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, Object> selfProfile = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callback) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (selfProfile) {
            selfProfile.putAll(profile);
        }
        callback.onSuccess();
    }
}
