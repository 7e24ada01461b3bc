// Stand-in for the JPush push SDK, written for this project (not the vendor's code).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
