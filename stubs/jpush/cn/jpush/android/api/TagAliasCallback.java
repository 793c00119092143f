package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush SDK's callback of setAlias/setAliasAndTags: code 0 means success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
