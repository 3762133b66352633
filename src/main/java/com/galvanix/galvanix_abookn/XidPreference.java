/*
 * Writes login data into the private "xidpref" preferences file. apply() makes the values visible
 * at once to readers of the same SharedPreferences and writes them to disk in the background.
 */
package com.galvanix.galvanix_abookn;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 로그인 후 쿠키와 사용자 값을 앱의 SharedPreferences 에 보관한다.
 */
public class XidPreference {

	SharedPreferences pref;

	public XidPreference(Context ctx) {
		pref = ctx.getSharedPreferences("xidpref", Context.MODE_PRIVATE);
	}

	public void put_cookie(String name, String value, String domain, String path) {
		// Each cookie becomes three keys sharing the prefix cookie_ plus its name. A second call
		// with the same name overwrites all three.
		pref.edit().putString("cookie_" + name, value).putString("cookie_" + name + "_domain", domain)
				.putString("cookie_" + name + "_path", path).apply();
	}

	public void put_main_value(String id, String pass, String name, String did, String studentgubun, String dept,
			String mac_id, String mac_name) {
		pref.edit().putString("mainid", id).putString("mainpass", pass).putString("mainname", name)
				.putString("maindid", did).putString("mainstudentgubun", studentgubun).putString("maindept", dept)
				.putString("mainmac_id", mac_id).putString("mainmac_name", mac_name).apply();
	}
}
