/*
 * Reuses sub2's week list and loading; only the tap differs. It asks for a status and opens
 * sangsenew in chkch mode for that week's meetings. Its own static editchk, read by its own
 * takeedit, decides whether onResume reloads.
 */
package com.galvanix.galvanix_abookn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 수업의 주차 목록: 한 주차와 결석/출석/지각을 고르면 그 학생들(sangsenew chkch)을 연다.
 */
public class sub1 extends sub2 {
	/**
	 * Hides sub2.editchk, so sub1 reloads only when this field is set.
	 */
	static int editchk = 0;

	@Override
	boolean takeedit() {
		if (editchk != 1)
			return false;
		editchk = 0;
		return true;
	}

	@Override
	void open(final int position) {
		new AlertDialog.Builder(this).setTitle(weeks.get(position) + getText(R.string.sangse_string1))
				.setItems(new String[] { "결석", "출석", "지각" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getApplicationContext(), sangsenew.class);
						intent.putExtra("gubun", Xidstory_main.season() + "chkch");
						// uid carries the dialog index as text rather than a user id: 0 absent, 1
						// present, 2 late, in the order of the labels above.
						intent.putExtra("uid", Integer.toString(which));
						intent.putExtra("sclass", weekrno.get(position));
						intent.putExtra("classid", sclass[0]);
						intent.putExtra("classname", classname);
						startActivity(intent);
					}
				}).show();
	}
}
