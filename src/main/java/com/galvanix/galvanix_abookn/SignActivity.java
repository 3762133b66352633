/*
 * One button records consent as a row with privacy "ok" in the sign table of the xid_menu
 * database. The table is created first if it is missing, then the screen closes.
 */
package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 이용 약관 동의: 동의하면 xid_menu 의 sign 테이블에 기록하고 닫는다.
 */
public class SignActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign);
		((Button) findViewById(R.id.signbutton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				mydb.execSQL("CREATE TABLE if not exists sign(privacy TEXT,gita TEXT)");
				// Each press inserts another row; earlier rows are not checked. gita is left null.
				mydb.execSQL("insert into sign(privacy) values(?)", new Object[] { "ok" });
				mydb.close();
				finish();
			}
		});
	}
}
