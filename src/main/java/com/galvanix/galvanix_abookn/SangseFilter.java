/*
 * Copies sangsenew's four static show/hide flags into check boxes. Pressing OK writes them back,
 * with the trimmed search text, and then finishes. The list changes only because sangsenew reads
 * those statics again when it resumes. Leaving by back writes nothing.
 */
package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * 출결부 보기 설정: 목록에 보일 출결 종류(1 보임, 0 숨김)와 찾을 학생 이름/학번을 정한다.
 * 닫히면 sangsenew 가 onResume 에서 다시 읽는다.
 */
public class SangseFilter extends Activity {
	CheckBox chbox, ghbox, ggbox, mibox;
	EditText searchedit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sangsefilter);
		chbox = (CheckBox) findViewById(R.id.chchk);
		ghbox = (CheckBox) findViewById(R.id.ghchk);
		ggbox = (CheckBox) findViewById(R.id.ggchk);
		mibox = (CheckBox) findViewById(R.id.michk);
		searchedit = (EditText) findViewById(R.id.searchedit);
		// Only exactly 1 shows as checked; any other stored value shows unchecked.
		chbox.setChecked(sangsenew.chchk == 1);
		ghbox.setChecked(sangsenew.ghchk == 1);
		ggbox.setChecked(sangsenew.ggchk == 1);
		mibox.setChecked(sangsenew.michk == 1);

		((Button) findViewById(R.id.okbutton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// OK writes each flag as 0 or 1, whatever it held before.
				sangsenew.chchk = chbox.isChecked() ? 1 : 0;
				sangsenew.ghchk = ghbox.isChecked() ? 1 : 0;
				sangsenew.ggchk = ggbox.isChecked() ? 1 : 0;
				sangsenew.michk = mibox.isChecked() ? 1 : 0;
				// trim drops surrounding spaces, so text made only of spaces is stored as an empty
				// string.
				sangsenew.searchtext = searchedit.getText().toString().trim();
				finish();
			}
		});
	}
}
