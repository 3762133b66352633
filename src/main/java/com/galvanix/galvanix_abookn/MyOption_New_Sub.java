/*
 * Shows a single-choice settings list for one of five option keys, chosen by the "opgunun" intent
 * extra. onCreate reads the current value from table moptions in the local database xid_menu,
 * seeding a default row when none exists, and copies it into a static field of Xidstory_main. Each
 * choice becomes an M_Main row whose hchk is "1" only for the stored value, and FeedAdapter draws
 * a checked or unchecked box for each row. Tapping an unchecked box moves the check, redraws
 * through the static m_adapter and writes the row's hid to both the table and Xidstory_main. The
 * click handlers depend on gubun1 and m_adapter, which onCreate sets first.
 */
package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyOption_New_Sub extends Activity {

	/**
	 * Rows shown by the list; the adapter is built over this same list, so editing a row's hchk
	 * and notifying redraws without rebuilding it.
	 */
	static ArrayList<M_Main> m_orders = null;
	/**
	 * Static so the row click handlers can call notifyDataSetChanged on it.
	 */
	static FeedAdapter m_adapter = null;
	static Toast t;

	/**
	 * Reuses one Toast, so repeated calls replace the text instead of queueing more toasts.
	 */
	public void toastshow(String txt) {
		if (t == null)
			t = Toast.makeText(MyOption_New_Sub.this, txt, Toast.LENGTH_SHORT);
		else
			t.setText(txt);
		t.show();
	}

	ProgressDialog dlgProgress;
	/**
	 * Dialog id handled by onCreateDialog; any other id goes to the base class.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;
	static ListView mylistview;
	static ImageButton backbutton;
	static TextView maintext;
	/**
	 * Option key from the intent extra; it picks both the branch that builds rows in onCreate and
	 * the database key the click handler updates.
	 */
	static String gubun1 = "";

	// 액티비티가 생성되었을때 호출되는 메소드
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// 이전 액티비티의 인스턴스의 상태를 갖고 있는 번들객체
		super.onCreate(savedInstanceState);
		// 현재 액티비티에 디스플레이하는 뷰의 레이아웃을 설정하는 메소드
		setContentView(R.layout.myoptionnew_sub);

		backbutton = (ImageButton) findViewById(R.id.backbutton);
		mylistview = (ListView) findViewById(R.id.mlist);
		maintext = (TextView) findViewById(R.id.maintext);

		// A fresh list each time the screen is created, so rows from an earlier screen are not
		// kept.
		m_orders = new ArrayList<M_Main>(1);
		m_orders.clear();

		Bundle extras = getIntent().getExtras();
		
		// With no extras the list stays empty, no adapter is attached and only the back button is
		// wired.
		if (extras != null) {
			// Compared with equals below, so the extra must be present; a key matching no branch
			// leaves the list empty but still attaches an adapter.
			gubun1 = extras.getString("opgunun");
			if (gubun1.equals("autooff")) {
				SQLiteDatabase db3;
				db3 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
						null);
				// Creating the table on demand lets whichever settings screen opens first work on
				// a fresh database.
				db3.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
				Cursor record = db3
						.rawQuery(
								"select * from moptions where okey='autooff2'",
								null);
				// The count check below guards the read, since with zero rows the cursor has no
				// first row to read.
				record.moveToFirst();

				// On first use a row is seeded for this key. The default "2" selects the third row,
				// 항상 켜기.
				if (record.getCount() == 0) {
					db3.execSQL("insert into moptions(okey,ovalue) values(\"autooff2\",\"2\");");
					Xidstory_main.autooff = "2";
				} else {
					// Column 1 is ovalue, because select * returns the table's columns in declared
					// order.
					Xidstory_main.autooff = record.getString(1);
				}

				record.close();
				db3.close();


				// Each flag is "1" only for its matching value; for example a stored "1" gives
				// f="0", s="1", t="0", so only the second row is checked, and a value outside 0 to
				// 2 leaves every row unchecked.
				String f = Xidstory_main.autooff.equals("0") ? "1" : "0";
				String s = Xidstory_main.autooff.equals("1") ? "1" : "0";
				String t = Xidstory_main.autooff.equals("2") ? "1" : "0";

				// Arguments are hno, hid (the value stored when this row is chosen), title, detail
				// and checked flag; the order of adds sets the row positions.
				M_Main mn1 = new M_Main("1", "0", "출석체크시에만 켜기", "블루투스가 출석체크할때만  켜져있도록 설정 합니다.", f);
				m_orders.add(mn1);

				M_Main mn2 = new M_Main("1", "1", "수업중에만 켜기", "블루투스가 수업중에만 켜져있도록 설정 합니다.", s);
				m_orders.add(mn2);

				M_Main mn3 = new M_Main("1", "2", "항상 켜기", "블루투스가 항상켜져있도록 설정 합니다.", t);
				m_orders.add(mn3);

				maintext.setText("블루투스 설정");
			} else if (gubun1.equals("sound")) {
				SQLiteDatabase db3;
				db3 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
						null);
				db3.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
				Cursor record = db3.rawQuery(
						"select * from moptions where okey='sound'", null);
				record.moveToFirst();

				// A missing sound setting is seeded as "0", which checks the first row.
				if (record.getCount() == 0) {
					db3.execSQL("insert into moptions(okey,ovalue) values(\"sound\",\"0\");");
					Xidstory_main.sound = "0";
				} else {
					Xidstory_main.sound = record.getString(1);
				}

				record.close();
				db3.close();

				String f = Xidstory_main.sound.equals("0") ? "1" : "0";
				String s = Xidstory_main.sound.equals("1") ? "1" : "0";

				M_Main mn1 = new M_Main("1", "0", "음성모드 사용안함",
						"음성모드를 사용하지 않습니다.", f);
				m_orders.add(mn1);

				M_Main mn2 = new M_Main("1", "1", "음성모드 사용",
						"음성모드를 사용 합니다.", s);
				m_orders.add(mn2);

				maintext.setText("음성명령 설정");
			} else if (gubun1.equals("sortkey")) {
				SQLiteDatabase db3;
				db3 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
						null);
				db3.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
				Cursor record = db3.rawQuery(
						"select * from moptions where okey='sortkey'", null);
				record.moveToFirst();

				// A missing sortkey is seeded as "0", so name order is checked first.
				if (record.getCount() == 0) {
					db3.execSQL("insert into moptions(okey,ovalue) values(\"sortkey\",\"0\");");
					Xidstory_main.sortkey = "0";
				} else {
					Xidstory_main.sortkey = record.getString(1);
				}

				record.close();
				db3.close();

				String f = Xidstory_main.sortkey.equals("0") ? "1" : "0";
				String s = Xidstory_main.sortkey.equals("1") ? "1" : "0";

				M_Main mn1 = new M_Main("1", "0", "이름순 정렬",
						"이름순으로 정렬합니다.", f);
				m_orders.add(mn1);

				M_Main mn2 = new M_Main("1", "1", "학번순 정렬",
						"학번순으로 정렬합니다.", s);
				m_orders.add(mn2);

				maintext.setText("정렬 설정");
			} else if (gubun1.equals("autosugang")) {
				SQLiteDatabase db3;
				db3 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
						null);
				db3.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
				Cursor record = db3.rawQuery(
						"select * from moptions where okey='autosugang'", null);
				record.moveToFirst();

				if (record.getCount() == 0) {
					db3.execSQL("insert into moptions(okey,ovalue) values(\"autosugang\",\"0\");");
					Xidstory_main.autosugang = "0";
				} else {
					Xidstory_main.autosugang = record.getString(1);
				}

				record.close();
				db3.close();

				String f = Xidstory_main.autosugang.equals("0") ? "1" : "0";
				String s = Xidstory_main.autosugang.equals("1") ? "1" : "0";

				M_Main mn1 = new M_Main("1", "0", "수동 출석체크 사용안함",
						"수동출석체크를 사용하지 않습니다.", f);
				m_orders.add(mn1);

				M_Main mn2 = new M_Main("1", "1", "수동 출석체크 사용",
						"수동출석체크를 사용합니다.", s);
				m_orders.add(mn2);

				maintext.setText("수동출석체크 설정");
			}

			else if (gubun1.equals("autotime")) {
				SQLiteDatabase db3;
				db3 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE,
						null);
				db3.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
				Cursor record = db3.rawQuery(
						"select * from moptions where okey='autotime'", null);
				record.moveToFirst();

				if (record.getCount() == 0) {
					// The default "2" checks the third row, the 10-minute notice; a stored "3"
					// would set u="1" and check the fourth row.
					db3.execSQL("insert into moptions(okey,ovalue) values(\"autotime\",\"2\");");
					Xidstory_main.autotime = "2";
				} else {
					Xidstory_main.autotime = record.getString(1);
				}

				record.close();
				db3.close();

				String f = Xidstory_main.autotime.equals("0") ? "1" : "0";
				String s = Xidstory_main.autotime.equals("1") ? "1" : "0";
				String t = Xidstory_main.autotime.equals("2") ? "1" : "0";
				String u = Xidstory_main.autotime.equals("3") ? "1" : "0";

				M_Main mn1 = new M_Main("1", "0", "자동 출석체크 시간 안내 사용안함",
						"자동 출석체크 시간 안내를 사용하지 않습니다.", f);
				m_orders.add(mn1);

				M_Main mn2 = new M_Main("1", "1", "수업종료 5분전 안내",
						"수업종료 5분전까지 출석체크를 하지 않으면 알람으로 알려줍니다.", s);
				m_orders.add(mn2);

				M_Main mn3 = new M_Main("1", "2", "수업종료 10분전 안내",
						"수업종료 10분전까지 출석체크를 하지 않으면 알람으로 알려줍니다.", t);
				m_orders.add(mn3);

				M_Main mn4 = new M_Main("1", "3", "수업종료 20분전 안내",
						"수업종료 20분전까지 출석체크를 하지 않으면 알람으로 알려줍니다.", u);
				m_orders.add(mn4);

				maintext.setText("자동 출석체크 시간 안내 설정");
			}

			m_adapter = new FeedAdapter(getApplicationContext(),
					R.layout.myoptionnew_sub_item, m_orders);
			mylistview.setDividerHeight(1);
			mylistview.setAdapter(m_adapter);
			// Attaching the adapter already fills the list; the notify has nothing further to
			// report.
			m_adapter.notifyDataSetChanged();
		}

		// Choices are saved the moment a box is tapped, so leaving only finishes the activity.
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DEFAULT_PROGRESS_BAR:
			// Builds an indeterminate spinner with the all_message3 text that the user can cancel.
			dlgProgress = new ProgressDialog(this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCancelable(true);
			return dlgProgress;
		default:
			return super.onCreateDialog(id);
		}
	}

	private class FeedAdapter extends ArrayAdapter<M_Main> {

		/**
		 * Same list object as m_orders, so the click handler sees the rows the adapter draws.
		 */
		private ArrayList<M_Main> items;

		public FeedAdapter(Context context, int textViewResourceId,
				ArrayList<M_Main> items) {
			super(context, textViewResourceId, items);
			this.items = items;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row view is reused; a layout is inflated only when none is passed in.
			View v = convertView;
			final M_Main p = items.get(position);

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.myoptionnew_sub_item, null);

			}
			if (p != null) {

				TextView tv1 = (TextView) v.findViewById(R.id.htext);
				TextView tv2 = (TextView) v.findViewById(R.id.gtext);
				ImageView iv1 = (ImageView) v.findViewById(R.id.proimage);
				// Decodes both images, checked box_check_act and unchecked box_check, on every
				// bind; the row shows one of them according to hchk.
				Bitmap bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.box_check_act);
				Bitmap nbm = BitmapFactory.decodeResource(getResources(),
						R.drawable.box_check);
				// Uses the zero-based position, so the third row is described as "2번째 항목".
				String description = Integer.toString(position) + "번째 항목";
				iv1.setContentDescription(description);

				// A new listener is set on every bind, replacing the one from the row this view
				// showed before, and it captures this row's p.
				iv1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Selecting an unchecked item clears the others and stores the choice
						if (p.gethchk().equals("0")) {
							for (int i = 0; i < items.size(); i++) {
								items.get(i).sethchk("0");
							}

							p.sethchk("1");
							// Redraws every row so the old box shows unchecked and the new one
							// checked.
							m_adapter.notifyDataSetChanged();
							// The value to save is the row's hid, from "0" to "3" depending on the
							// option.
							String ovalue = p.gethid();
							// Each branch writes the key read in onCreate; the Bluetooth option is
							// stored under 'autooff2', not under the extra's value.
							if (gubun1.equals("autooff")) {
								SQLiteDatabase db3 = openOrCreateDatabase(
										"xid_menu", Context.MODE_PRIVATE, null);
								// An UPDATE only changes an existing row, so it relies on onCreate
								// having seeded the key.
								db3.execSQL("update moptions set ovalue=\""
										+ ovalue + "\" where okey='autooff2';");
								db3.close();
								Xidstory_main.autooff = ovalue;
							} else if (gubun1.equals("sound")) {
								SQLiteDatabase db3 = openOrCreateDatabase(
										"xid_menu", Context.MODE_PRIVATE, null);
								db3.execSQL("update moptions set ovalue=\""
										+ ovalue + "\" where okey='sound';");
								db3.close();
								Xidstory_main.sound = ovalue;
							} else if (gubun1.equals("sortkey")) {
								SQLiteDatabase db3 = openOrCreateDatabase(
										"xid_menu", Context.MODE_PRIVATE, null);
								db3.execSQL("update moptions set ovalue=\""
										+ ovalue + "\" where okey='sortkey';");
								db3.close();
								Xidstory_main.sortkey = ovalue;
							} else if (gubun1.equals("autosugang")) {
								SQLiteDatabase db3 = openOrCreateDatabase(
										"xid_menu", Context.MODE_PRIVATE, null);
								db3.execSQL("update moptions set ovalue=\""
										+ ovalue + "\" where okey='autosugang';");
								db3.close();
								Xidstory_main.autosugang = ovalue;
							} else if (gubun1.equals("autotime")) {
								SQLiteDatabase db3 = openOrCreateDatabase(
										"xid_menu", Context.MODE_PRIVATE, null);
								db3.execSQL("update moptions set ovalue=\""
										+ ovalue + "\" where okey='autotime';");
								db3.close();
								Xidstory_main.autotime = ovalue;
							}
						}
					}
				});

				// Null checks let a layout without one of these views still bind the rest.
				if (iv1 != null) {
					if (p.gethchk().equals("0"))
						iv1.setImageBitmap(nbm);
					else
						iv1.setImageBitmap(bm);
				}

				if (tv1 != null) {
					tv1.setText(p.gethname());
				}

				if (tv2 != null) {
					tv2.setText(p.gethdetail());
				}
			}

			return v;

		}

	}

	/**
	 * One selectable row: hid is the value saved when chosen, hchk is "1" when checked and "0"
	 * otherwise, and the name and detail fill the two text views.
	 */
	class M_Main {

		private String hno;
		private String hid;
		private String hname;
		private String hdetail;
		private String hchk;

		public M_Main(String htxtno, String htxtid, String header,
				String htxtdetail, String htxthchk) {

			hno = htxtno;
			hid = htxtid;
			hname = header;
			hdetail = htxtdetail;
			hchk = htxthchk;

		}

		public String gethno() {
			return hno;
		}

		public String gethid() {
			return hid;
		}

		public String gethname() {
			return hname;
		}

		public String gethdetail() {
			return hdetail;
		}

		public String gethchk() {
			return hchk;
		}

		public void sethno(String txt) {
			hno = txt;
		}

		public void sethid(String txt) {
			hid = txt;
		}

		public void sethname(String txt) {
			hname = txt;
		}

		public void sethdetail(String txt) {
			hdetail = txt;
		}

		public void sethchk(String txt) {
			hchk = txt;
		}

	}

}
