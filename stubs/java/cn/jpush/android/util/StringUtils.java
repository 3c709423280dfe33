// Stand-in for the JPush Android SDK (cn.jpush.android.util.StringUtils), which no registry serves.
package cn.jpush.android.util;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
