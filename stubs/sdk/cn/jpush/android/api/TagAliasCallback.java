/*
 * Stand-in of the JPush push SDK's TagAliasCallback: the result of JPushInterface.setAlias
 * (code 0 for success, the alias, the tags).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
