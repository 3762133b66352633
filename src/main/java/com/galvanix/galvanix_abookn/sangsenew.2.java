package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen built on an ExpandableListView of Feed_Sangse groups and children. Selected
 * children can be sent in bulk with one of four attendance kinds, and a memo can be edited. Most
 * state is static, so it outlives one instance of the activity and is shared with other screens.
 */
public class sangsenew extends Activity implements View.OnTouchListener {
	static ImageButton backbutton;
	static int listpos = 0;
	static int reloadchk = 0;
	static String gubun;
	static ExpandableListView mylistview;
	static Button homebutton;
	static Button homebutton1;
	static int chchk = 1;
	static int ggchk = 1;
	static int ghchk = 1;
	static int michk = 1;
	int c_complete = 1;
	static CheckBox secheck;
	Button micbtn;
	LinearLayout micline;
	static TextView maintext1;
	static TextView maintext2;
	static TextView maintext3;
	static TextView maintext4;
	static TextView sutext;

	static LinearLayout memoline;
	static Button memobutton;
	static TextView memotext;
	static String suganginfonum = "";
	static String sugangstudentid = "";

	static Button statusbtna;
	static Button statusbtnb;
	static Button statusbtnc;
	static Button statusbtnd;
	static LinearLayout allline;

	static LinearLayout indiline;
	static LinearLayout indiimageline;
	static ImageView indiimage;
	static TextView inditext;
	private static final ImageDownloader imageDownloader = new ImageDownloader();
	public static ImageLoader imageLoader;
	static String uid;
	static LinearLayout searchcholine;
	static Button searchbtn1;
	static Button searchbtn2;
	static Button searchbtn3;
	static Button searchbtn4;
	static Button searchbtn5;
	static Button searchbtn6;
	static Button searchbtn7;
	static Button searchbtn8;
	static Button searchbtn9;
	static Button searchbtn10;
	static Button searchbtn11;
	static Button searchbtn12;
	static Button searchbtn13;
	static Button searchbtn14;
	static String gpos = "0";
	/**
	 * Each flag marks one group of m_orders as selected. The select-all loop reads m_orders.get(i)
	 * for every index, so the array must not be longer than m_orders.
	 */
	static boolean[] checkpv;
	/**
	 * Each flag marks one entry of m_ordersc as selected. Its length must match m_ordersc, because
	 * the status buttons index it by the same flattened position.
	 */
	static boolean[] checkchildpv;
	static MyExpandableListAdapter m_adapter_sangse;
	static ArrayList<Feed_Sangse> m_orders;
	/**
	 * Children of all groups are kept in one flat list, child row by child row: the entry for
	 * group g and child c is at g + c * m_orders.size(). Example: with 3 groups, child 1 of group
	 * 2 is at 2 + 1 * 3 = 5. So every group must have the same number of children,
	 * m_ordersc.size() / m_orders.size().
	 */
	static ArrayList<Feed_Sangse> m_ordersc;
	Intent SttIntent;
	ProgressDialog dlgProgress;
	SpeechRecognizer mRecognizer;
	kisa shinc;
	private RecognitionListener listener;
	/**
	 * Finds the views and wires up every handler. The handlers use shinc, the lists and gubun only
	 * when clicked, so those can be set later in this method or elsewhere.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sangsenew);
	
			backbutton = (ImageButton) findViewById(R.id.backbutton);
		homebutton = (Button) findViewById(R.id.homebutton);
		mylistview = (ExpandableListView) findViewById(R.id.mlist);
		// FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		searchcholine=(LinearLayout)findViewById(R.id.searchcholine);
		searchbtn1=(Button)findViewById(R.id.searchbtn1);
		searchbtn2=(Button)findViewById(R.id.searchbtn2);
		searchbtn3=(Button)findViewById(R.id.searchbtn3);
		searchbtn4=(Button)findViewById(R.id.searchbtn4);
		searchbtn5=(Button)findViewById(R.id.searchbtn5);
		searchbtn6=(Button)findViewById(R.id.searchbtn6);
		searchbtn7=(Button)findViewById(R.id.searchbtn7);
		searchbtn8=(Button)findViewById(R.id.searchbtn8);
		searchbtn9=(Button)findViewById(R.id.searchbtn9);
		searchbtn10=(Button)findViewById(R.id.searchbtn10);
		searchbtn11=(Button)findViewById(R.id.searchbtn11);
		searchbtn12=(Button)findViewById(R.id.searchbtn12);
		searchbtn13=(Button)findViewById(R.id.searchbtn13);
		searchbtn14=(Button)findViewById(R.id.searchbtn14);
		// Each of the fourteen buttons passes one basic Hangul initial consonant to scrollh.
		searchbtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㄱ");
			}
		});
		searchbtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㄴ");
			}
		});
		searchbtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㄷ");
			}
		});
		searchbtn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㄹ");
			}
		});
		searchbtn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㅁ");
			}
		});
		searchbtn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㅂ");
			}
		});
		searchbtn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㅅ");
			}
		});
		searchbtn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㅇ");
			}
		});
		searchbtn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㅈ");
			}
		});
		searchbtn10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㅊ");
			}
		});
		searchbtn11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㅋ");
			}
		});
		searchbtn12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㅌ");
			}
		});
		searchbtn13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㅍ");
			}
		});
		searchbtn14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollh("ㅎ");
			}
		});

		micline=(LinearLayout)findViewById(R.id.micline);
		// The recognizer exists only when sound is "1". Anything that touches mRecognizer must
		// check the same flag, as the back button does.
		if (Xidstory_main.sound.equals("1")) {
			Log.e("mic","ONON");
			micline.setVisibility(View.VISIBLE);
			micbtn = (Button) findViewById(R.id.micbtn);
			SttIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			SttIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getApplicationContext().getPackageName());
			SttIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
			mRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
			mRecognizer.setRecognitionListener(listener);
			micbtn = (Button) findViewById(R.id.micbtn);
			micbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 음성인식 사용자 권한  획득
					if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						// RECORD_AUDIO is a runtime permission. The first tap only asks for it,
						// and listening starts on a later tap once it is granted.
						ActivityCompat.requestPermissions(sangsenew.this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
					} else {
						// 음성 인식 시작
						try {
							// startListening can still throw SecurityException if the permission
							// is revoked between the check and the call.
							mRecognizer.startListening(SttIntent);
						} catch (SecurityException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		else {
			micline.setVisibility(View.GONE);
		}
		maintext1 = (TextView) findViewById(R.id.maintext1);
		maintext2 = (TextView) findViewById(R.id.maintext2);
		maintext3 = (TextView) findViewById(R.id.maintext3);
		maintext4 = (TextView) findViewById(R.id.maintext4);
		sutext = (TextView) findViewById(R.id.sutext);

		memoline = (LinearLayout) findViewById(R.id.memoline);
		memobutton = (Button) findViewById(R.id.memobutton);
		memotext = (TextView) findViewById(R.id.memotext);
		secheck = (CheckBox) findViewById(R.id.secheck);

		statusbtna = (Button) findViewById(R.id.statusbtna);
		statusbtnb = (Button) findViewById(R.id.statusbtnb);
		statusbtnc = (Button) findViewById(R.id.statusbtnc);
		statusbtnd = (Button) findViewById(R.id.statusbtnd);
		allline = (LinearLayout) findViewById(R.id.meditline);
		allline.setVisibility(View.GONE);
		indiline = (LinearLayout) findViewById(R.id.indiline);
		indiline.setVisibility(View.GONE);
		indiimageline = (LinearLayout) findViewById(R.id.indiimageline);
		indiimageline.setVisibility(View.GONE);
		inditext = (TextView) findViewById(R.id.inditext);
		indiimage = (ImageView) findViewById(R.id.indiimage);
		homebutton1 = (Button) findViewById(R.id.homebutton1);
		
		// When studentgubun is 1 the filter button is hidden. The indi refresh below also uses the
		// student variant for that value.
		if (Xidstory_main.studentgubun==1) {
			homebutton1.setVisibility(View.GONE);
		}
		else {
			homebutton1.setVisibility(View.VISIBLE);
		}
		// These are static, so they keep values from an earlier instance. They are reset here so
		// each opening of the screen starts from the same state.
		chchk = 1;
		ggchk = 1;
		ghchk = 1;
		michk = 1;

		homebutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SangseFilter.class);
				startActivity(intent);
			}
		});


		
		secheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The first visible row is saved so the list can return to it after
				// notifyDataSetChanged redraws the rows.
				listpos = mylistview.getFirstVisiblePosition();
				if (secheck.isChecked()) {
					// Returns early when there are no children or no groups. This also keeps the
					// division below from dividing by zero.
					if ((m_ordersc != null && m_orders != null && m_ordersc.size() == 0)
							|| m_orders.size() == 0) {
						return;
					}
					int hchk = m_ordersc.size() / m_orders.size();
					// Select-all only marks rows that maineditchk reports as editable, and only
					// while c_complete is 1. Rows whose hstatus is 21, 22, 23, 24 or 92 are never
					// marked.
					for (int i = 0; i < checkpv.length; i++) {

						Feed_Sangse o = m_orders.get(i);
						if (Xidstory_main.maineditchk(o.gethrno()) == 1) {
							if (c_complete == 1) {
								String hstatus = o.gethstatus();
								Log.e("hstatus", hstatus);
								if (!hstatus.equals("21")
										&& !hstatus.equals("22")
										&& !hstatus.equals("23")
										&& !hstatus.equals("24")&& !hstatus.equals("92")) {
									checkpv[i] = true;
								}
							}
						}
					}
					for (int i = 0; i < checkchildpv.length; i++) {
						Feed_Sangse o = m_ordersc.get(i);
						if (Xidstory_main.maineditchk(o.gethrno()) == 1) {
							if (c_complete == 1) {
								String hstatus = o.gethstatus();
								Log.e("hstatus", hstatus);
								if (!hstatus.equals("21")
										&& !hstatus.equals("22")
										&& !hstatus.equals("23")
										&& !hstatus.equals("24")&& !hstatus.equals("92")) {
									checkchildpv[i] = true;
								}
							}
						}
					}
					// The adapter must be refreshed before setSelection, or the restored position
					// would apply to the old rows.
					m_adapter_sangse.notifyDataSetChanged();
					mylistview.setSelection(listpos);
					chkbline();
				} else {
					// Clearing is unconditional, unlike select-all, so rows that were selected by
					// hand are cleared too.
					for (int i = 0; i < checkpv.length; i++) {
						checkpv[i] = false;
					}
					for (int i = 0; i < checkchildpv.length; i++) {
						checkchildpv[i] = false;
					}
					m_adapter_sangse.notifyDataSetChanged();
					mylistview.setSelection(listpos);
					chkbline();
				}

			}
		});

		statusbtna.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				JSONArray jarray = new JSONArray();
				JSONArray jarray2 = new JSONArray();
				JSONObject job = new JSONObject();
				JSONObject jobp = new JSONObject();
				String hrno = "";
				String hidp = "";
				// Same early return as select-all. It also guards the m_ordersc.size() /
				// m_orders.size() division.
				if ((m_ordersc != null && m_orders != null && m_ordersc.size() == 0)
						|| m_orders.size() == 0) {
					return;
				}
				// The outer loop is the child row and the inner loop the group, so size * a + i
				// follows the flattened layout of m_ordersc. Rows are visited child row 0 of every
				// group first, then child row 1, and so on.
				for (int a = 0; a < m_ordersc.size() / m_orders.size(); a++) {
					for (int i = 0; i < m_orders.size(); i++) {
						if (checkchildpv[m_orders.size() * a + i]) {
							Feed_Sangse ops = m_ordersc.get(m_orders.size()
									* a + i);
							if (Xidstory_main.maineditchk(ops.gethrno()) == 1) {
								if (c_complete == 1) {

									// A new attendKindList starts whenever hrno differs from the
									// previous selected row, and the finished one is added to
									// jarray first. Only consecutive rows merge. Example: rows
									// (A,1),(A,1),(A,2),(B,1) give [{A:[1,2]},{B:[1]}], while
									// A,B,A gives three entries.
									if (!hrno.equals(ops.gethrno())) {
										try {
											if (jarray2.length() > 0) {
												JSONObject jo = new JSONObject();
												jo.put("sugang_week_info_num",
														hrno);
												jo.put("attendKindList", jarray2);

												jarray.put(jo);
											}
											jarray2 = new JSONArray();

											// The student check restarts for each hrno, so the
											// same student can appear under different hrno values.
											hidp = "";
										} catch (JSONException e) {
										}
										hrno = ops.gethrno();
									}
									// A student id equal to the previous one under the same hrno
									// is skipped, so repeated rows are sent once.
									if (!hidp.equals(ops.gethid())) {
										try {
											job = new JSONObject();
											job.put("sugang_student_id",
													ops.gethid());

											// This button sends attendance kind 12 for every
											// selected row. The other three buttons differ only in
											// this number.
											job.put("sugang_attend_kind", 12);

											jarray2.put(job);
										} catch (JSONException e) {
										}
										hidp = ops.gethid();
									}

								}
							}
						}
					}
				}
				// The loop adds a group only when the next hrno begins, so the last open group has
				// to be added here.
				try {
					if (jarray2.length() > 0) {
						JSONObject jo = new JSONObject();
						jo.put("sugang_week_info_num", hrno);
						jo.put("attendKindList", jarray2);
						jarray.put(jo);
					}
				} catch (JSONException e) {

				}

				// Nothing to send happens when nothing is selected or no selected row passed the
				// checks. The user gets a message and no request is made.
				if (jarray.length() == 0) {
					toastshow(getText(R.string.all_message12).toString());
					return;
				}
				listpos = mylistview.getFirstVisiblePosition();

				String mgubun = "";
				// Any gubun that contains "season_" posts to the season_ variant of the same
				// endpoint.
				if (!(gubun.indexOf("season_") == -1)) {
					mgubun = "season_";
				}
				String url = Xidstory_main.MainURL(getApplicationContext(), "")
						+ mgubun + "sendmchk4";

				RequestParams params = new RequestParams();
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("sendmchk4List", jarray);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String json = "";
				try {
					// The whole payload travels encrypted in the single "key" parameter. The reply
					// is decrypted with the same kisa instance.
					json = shinc.sencrypt(jsonObj.toString());
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params.put("key", json);

				AsyncHttpClient client = new AsyncHttpClient();
				client.setCookieStore(Xidstory_main.myCookieStoremain);
				// 타임아웃 설정
				client.setTimeout(25000);

				// Dialog 1 is shown for the request. This handler dismisses it only when the reply
				// is not Ok.
				showDialog(1);
				client.post(url, params, new AsyncHttpResponseHandler() {

					// Any network or HTTP failure closes the screen after the message.
					public void onFailure(int statusCode, Header[] headers,
							byte[] response, Throwable error) {
						toastshow(getText(R.string.all_message1).toString());
						finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						String json = "";
						if (response != null) {
							try {

								json = shinc.sdecrypt(new String(response));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						// After this message the parse below still runs. An empty string makes it
						// throw, and that lands in the JSONException catch.
						if (json.equals("")) {
							toastshow(getText(R.string.all_message1).toString());
						}
						try {
							JSONObject jObject = new JSONObject(json);

							JSONObject xidedu = jObject
									.getJSONObject("xidedu");
							String xxres = xidedu.getString("xmsg");
							if (xxres.toString().equals("NoLogin")) {
								// The NoLogin message is limited to once every 10 seconds.
								// logouttime lives in Xidstory_main, so the limit is shared with
								// other screens.
								if (System.currentTimeMillis()
										- Xidstory_main.logouttime > 10000) {
									Xidstory_main.logouttime = System
											.currentTimeMillis();
									toastshow(getText(R.string.all_message4)
											.toString());
								}
							}
							if (xxres.toString().equals("Ok")) {
								// On Ok the list is reloaded for the current gubun so the new
								// statuses show.
								if (gubun.equals("week")
										|| gubun.equals("season_week")) {
									listshowweeknew();
									sub2.editchk = 1;
								} else if (gubun.equals("indi")
										|| gubun.equals("season_indi")) {
									if (Xidstory_main.studentgubun == 1) {
										listshowindi_stu();
									} else {
										listshowindi();
										sub3.editchk = 1;
									}

								} else if (gubun.equals("chkch")
										|| gubun.equals("season_chkch")) {
									listshowchkch();
									sub1.editchk = 1;
									// Only the chkch views clear the selection after a successful
									// send. The other views keep their flags.
									for (int i = 0; i < checkpv.length; i++) {
										checkpv[i] = false;
									}
									for (int i = 0; i < checkchildpv.length; i++) {
										checkchildpv[i] = false;
									}
									m_adapter_sangse.notifyDataSetChanged();
								} else if (gubun.equals("indistu")) {
									listshowindi();
								}

								// sub1.editchk is set on every Ok reply, whatever gubun is.
								sub1.editchk = 1;

							} else {
								// A reply that is not Ok, NoLogin included, dismisses the progress
								// dialog and shows the generic error.
								if (dlgProgress != null
										&& dlgProgress.isShowing()) {
									dlgProgress.dismiss();
									removeDialog(1);
								}
								toastshow(getText(R.string.all_message1)
										.toString());
							}
						} catch (JSONException e) {
							Log.e("shin", e.getMessage());
						}
					}

				});

			}
		});

		statusbtnb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				JSONArray jarray = new JSONArray();
				JSONArray jarray2 = new JSONArray();
				JSONObject job = new JSONObject();
				JSONObject jobp = new JSONObject();
				String hrno = "";
				String hidp = "";
				if ((m_ordersc != null && m_orders != null && m_ordersc.size() == 0)
						|| m_orders.size() == 0) {
					return;
				}
				// Same grouping as statusbtna. Only the attendance kind differs.
				for (int a = 0; a < m_ordersc.size() / m_orders.size(); a++) {
					for (int i = 0; i < m_orders.size(); i++) {
						if (checkchildpv[m_orders.size() * a + i]) {
							Feed_Sangse ops = m_ordersc.get(m_orders.size()
									* a + i);
							if (Xidstory_main.maineditchk(ops.gethrno()) == 1) {
								if (c_complete == 1) {

									if (!hrno.equals(ops.gethrno())) {
										try {
											if (jarray2.length() > 0) {
												JSONObject jo = new JSONObject();
												jo.put("sugang_week_info_num",
														hrno);
												jo.put("attendKindList", jarray2);

												jarray.put(jo);
											}
											jarray2 = new JSONArray();

											hidp = "";
										} catch (JSONException e) {
										}
										hrno = ops.gethrno();
									}
									if (!hidp.equals(ops.gethid())) {
										try {
											job = new JSONObject();
											job.put("sugang_student_id",
													ops.gethid());

											// This button sends attendance kind 13.
											job.put("sugang_attend_kind", 13);

											jarray2.put(job);
										} catch (JSONException e) {
										}
										hidp = ops.gethid();
									}

								}
							}
						}
					}
				}
				try {
					if (jarray2.length() > 0) {
						JSONObject jo = new JSONObject();
						jo.put("sugang_week_info_num", hrno);
						jo.put("attendKindList", jarray2);
						jarray.put(jo);
					}
				} catch (JSONException e) {

				}

				if (jarray.length() == 0) {
					toastshow(getText(R.string.all_message12).toString());
					return;
				}
				listpos = mylistview.getFirstVisiblePosition();

				String mgubun = "";
				if (!(gubun.indexOf("season_") == -1)) {
					mgubun = "season_";
				}
				String url = Xidstory_main.MainURL(getApplicationContext(), "")
						+ mgubun + "sendmchk4";

				RequestParams params = new RequestParams();
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("sendmchk4List", jarray);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String json = "";
				try {
					json = shinc.sencrypt(jsonObj.toString());
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params.put("key", json);

				AsyncHttpClient client = new AsyncHttpClient();
				client.setCookieStore(Xidstory_main.myCookieStoremain);
				// 타임아웃 설정
				client.setTimeout(25000);

				showDialog(1);
				client.post(url, params, new AsyncHttpResponseHandler() {

					public void onFailure(int statusCode, Header[] headers,
							byte[] response, Throwable error) {
						toastshow(getText(R.string.all_message1).toString());
						finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						String json = "";
						if (response != null) {
							try {

								json = shinc.sdecrypt(new String(response));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						if (json.equals("")) {
							toastshow(getText(R.string.all_message1).toString());
						}
						try {
							JSONObject jObject = new JSONObject(json);

							JSONObject xidedu = jObject
									.getJSONObject("xidedu");
							String xxres = xidedu.getString("xmsg");
							if (xxres.toString().equals("NoLogin")) {
								if (System.currentTimeMillis()
										- Xidstory_main.logouttime > 10000) {
									Xidstory_main.logouttime = System
											.currentTimeMillis();
									toastshow(getText(R.string.all_message4)
											.toString());
								}
							}
							if (xxres.toString().equals("Ok")) {
								if (gubun.equals("week")
										|| gubun.equals("season_week")) {
									listshowweeknew();
									sub2.editchk = 1;
								} else if (gubun.equals("indi")
										|| gubun.equals("season_indi")) {
									if (Xidstory_main.studentgubun == 1) {
										listshowindi_stu();
									} else {
										listshowindi();
										sub3.editchk = 1;
									}

								} else if (gubun.equals("chkch")
										|| gubun.equals("season_chkch")) {
									listshowchkch();
									sub1.editchk = 1;
									for (int i = 0; i < checkpv.length; i++) {
										checkpv[i] = false;
									}
									for (int i = 0; i < checkchildpv.length; i++) {
										checkchildpv[i] = false;
									}
									m_adapter_sangse.notifyDataSetChanged();
								} else if (gubun.equals("indistu")) {
									listshowindi();
								}

								sub1.editchk = 1;

							} else {
								if (dlgProgress != null
										&& dlgProgress.isShowing()) {
									dlgProgress.dismiss();
									removeDialog(1);
								}
								toastshow(getText(R.string.all_message1)
										.toString());
							}
						} catch (JSONException e) {
							Log.e("shin", e.getMessage());
						}
					}

				});

			}
		});

		statusbtnc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				JSONArray jarray = new JSONArray();
				JSONArray jarray2 = new JSONArray();
				JSONObject job = new JSONObject();
				JSONObject jobp = new JSONObject();
				String hrno = "";
				String hidp = "";
				if ((m_ordersc != null && m_orders != null && m_ordersc.size() == 0)
						|| m_orders.size() == 0) {
					return;
				}
				// Same grouping as statusbtna. Only the attendance kind differs.
				for (int a = 0; a < m_ordersc.size() / m_orders.size(); a++) {
					for (int i = 0; i < m_orders.size(); i++) {
						if (checkchildpv[m_orders.size() * a + i]) {
							Feed_Sangse ops = m_ordersc.get(m_orders.size()
									* a + i);
							if (Xidstory_main.maineditchk(ops.gethrno()) == 1) {
								if (c_complete == 1) {

									if (!hrno.equals(ops.gethrno())) {
										try {
											if (jarray2.length() > 0) {
												JSONObject jo = new JSONObject();
												jo.put("sugang_week_info_num",
														hrno);
												jo.put("attendKindList", jarray2);

												jarray.put(jo);
											}
											jarray2 = new JSONArray();

											hidp = "";
										} catch (JSONException e) {
										}
										hrno = ops.gethrno();
									}
									if (!hidp.equals(ops.gethid())) {
										try {
											job = new JSONObject();
											job.put("sugang_student_id",
													ops.gethid());

											// This button sends attendance kind 14.
											job.put("sugang_attend_kind", 14);

											jarray2.put(job);
										} catch (JSONException e) {
										}
										hidp = ops.gethid();
									}

								}
							}
						}
					}
				}
				try {
					if (jarray2.length() > 0) {
						JSONObject jo = new JSONObject();
						jo.put("sugang_week_info_num", hrno);
						jo.put("attendKindList", jarray2);
						jarray.put(jo);
					}
				} catch (JSONException e) {

				}

				if (jarray.length() == 0) {
					toastshow(getText(R.string.all_message12).toString());
					return;
				}
				listpos = mylistview.getFirstVisiblePosition();

				String mgubun = "";
				if (!(gubun.indexOf("season_") == -1)) {
					mgubun = "season_";
				}
				String url = Xidstory_main.MainURL(getApplicationContext(), "")
						+ mgubun + "sendmchk4";

				RequestParams params = new RequestParams();
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("sendmchk4List", jarray);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String json = "";
				try {
					json = shinc.sencrypt(jsonObj.toString());
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params.put("key", json);

				AsyncHttpClient client = new AsyncHttpClient();
				client.setCookieStore(Xidstory_main.myCookieStoremain);
				// 타임아웃 설정
				client.setTimeout(25000);

				showDialog(1);
				client.post(url, params, new AsyncHttpResponseHandler() {

					public void onFailure(int statusCode, Header[] headers,
							byte[] response, Throwable error) {
						toastshow(getText(R.string.all_message1).toString());
						finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						String json = "";
						if (response != null) {
							try {

								json = shinc.sdecrypt(new String(response));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						if (json.equals("")) {
							toastshow(getText(R.string.all_message1).toString());
						}
						try {
							JSONObject jObject = new JSONObject(json);

							JSONObject xidedu = jObject
									.getJSONObject("xidedu");
							String xxres = xidedu.getString("xmsg");
							if (xxres.toString().equals("NoLogin")) {
								if (System.currentTimeMillis()
										- Xidstory_main.logouttime > 10000) {
									Xidstory_main.logouttime = System
											.currentTimeMillis();
									toastshow(getText(R.string.all_message4)
											.toString());
								}
							}
							if (xxres.toString().equals("Ok")) {
								if (gubun.equals("week")
										|| gubun.equals("season_week")) {
									listshowweeknew();
									sub2.editchk = 1;
								} else if (gubun.equals("indi")
										|| gubun.equals("season_indi")) {
									if (Xidstory_main.studentgubun == 1) {
										listshowindi_stu();
									} else {
										listshowindi();
										sub3.editchk = 1;
									}

								} else if (gubun.equals("chkch")
										|| gubun.equals("season_chkch")) {
									listshowchkch();
									sub1.editchk = 1;
									for (int i = 0; i < checkpv.length; i++) {
										checkpv[i] = false;
									}
									for (int i = 0; i < checkchildpv.length; i++) {
										checkchildpv[i] = false;
									}
									m_adapter_sangse.notifyDataSetChanged();
								} else if (gubun.equals("indistu")) {
									listshowindi();
								}

								sub1.editchk = 1;

							} else {
								if (dlgProgress != null
										&& dlgProgress.isShowing()) {
									dlgProgress.dismiss();
									removeDialog(1);
								}
								toastshow(getText(R.string.all_message1)
										.toString());
							}
						} catch (JSONException e) {
							Log.e("shin", e.getMessage());
						}
					}

				});

			}
		});

		statusbtnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				JSONArray jarray = new JSONArray();
				JSONArray jarray2 = new JSONArray();
				JSONObject job = new JSONObject();
				JSONObject jobp = new JSONObject();
				String hrno = "";
				String hidp = "";
				if ((m_ordersc != null && m_orders != null && m_ordersc.size() == 0)
						|| m_orders.size() == 0) {
					return;
				}
				// Same grouping as statusbtna. Only the attendance kind differs.
				for (int a = 0; a < m_ordersc.size() / m_orders.size(); a++) {
					for (int i = 0; i < m_orders.size(); i++) {
						if (checkchildpv[m_orders.size() * a + i]) {
							Feed_Sangse ops = m_ordersc.get(m_orders.size()
									* a + i);
							if (Xidstory_main.maineditchk(ops.gethrno()) == 1) {
								if (c_complete == 1) {

									if (!hrno.equals(ops.gethrno())) {
										try {
											if (jarray2.length() > 0) {
												JSONObject jo = new JSONObject();
												jo.put("sugang_week_info_num",
														hrno);
												jo.put("attendKindList", jarray2);

												jarray.put(jo);
											}
											jarray2 = new JSONArray();

											hidp = "";
										} catch (JSONException e) {
										}
										hrno = ops.gethrno();
									}
									if (!hidp.equals(ops.gethid())) {
										try {
											job = new JSONObject();
											job.put("sugang_student_id",
													ops.gethid());

											// This button sends attendance kind 11.
											job.put("sugang_attend_kind", 11);

											jarray2.put(job);
										} catch (JSONException e) {
										}
										hidp = ops.gethid();
									}

								}
							}
						}
					}
				}
				try {
					if (jarray2.length() > 0) {
						JSONObject jo = new JSONObject();
						jo.put("sugang_week_info_num", hrno);
						jo.put("attendKindList", jarray2);
						jarray.put(jo);
					}
				} catch (JSONException e) {

				}

				if (jarray.length() == 0) {
					toastshow(getText(R.string.all_message12).toString());
					return;
				}
				listpos = mylistview.getFirstVisiblePosition();

				String mgubun = "";
				if (!(gubun.indexOf("season_") == -1)) {
					mgubun = "season_";
				}
				String url = Xidstory_main.MainURL(getApplicationContext(), "")
						+ mgubun + "sendmchk4";

				RequestParams params = new RequestParams();
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("sendmchk4List", jarray);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String json = "";
				try {
					json = shinc.sencrypt(jsonObj.toString());
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params.put("key", json);

				AsyncHttpClient client = new AsyncHttpClient();
				client.setCookieStore(Xidstory_main.myCookieStoremain);
				// 타임아웃 설정
				client.setTimeout(25000);

				showDialog(1);
				client.post(url, params, new AsyncHttpResponseHandler() {

					public void onFailure(int statusCode, Header[] headers,
							byte[] response, Throwable error) {
						toastshow(getText(R.string.all_message1).toString());
						finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						String json = "";
						if (response != null) {
							try {

								json = shinc.sdecrypt(new String(response));

							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

						}
						if (json.equals("")) {
							toastshow(getText(R.string.all_message1).toString());
						}
						try {
							JSONObject jObject = new JSONObject(json);
							JSONObject xidedu = jObject
									.getJSONObject("xidedu");
							String xxres = xidedu.getString("xmsg");
							if (xxres.toString().equals("NoLogin")) {
								if (System.currentTimeMillis()
										- Xidstory_main.logouttime > 10000) {
									Xidstory_main.logouttime = System
											.currentTimeMillis();
									toastshow(getText(R.string.all_message4)
											.toString());
								}
							}
							if (xxres.toString().equals("Ok")) {

								if (gubun.equals("week")
										|| gubun.equals("season_week")) {
									listshowweeknew();
									sub2.editchk = 1;
								} else if (gubun.equals("indi")
										|| gubun.equals("season_indi")) {
									if (Xidstory_main.studentgubun == 1) {
										listshowindi_stu();
									} else {
										listshowindi();
										sub3.editchk = 1;
									}

								} else if (gubun.equals("chkch")
										|| gubun.equals("season_chkch")) {
									listshowchkch();
									sub1.editchk = 1;
									for (int i = 0; i < checkpv.length; i++) {
										checkpv[i] = false;
									}
									for (int i = 0; i < checkchildpv.length; i++) {
										checkchildpv[i] = false;
									}
									m_adapter_sangse.notifyDataSetChanged();
								} else if (gubun.equals("indistu")) {
									listshowindi();
								}
								sub1.editchk = 1;

							} else {
								if (dlgProgress != null
										&& dlgProgress.isShowing()) {
									dlgProgress.dismiss();
									removeDialog(1);
								}
								toastshow(getText(R.string.all_message1)
										.toString());
							}
						} catch (JSONException e) {
							Log.e("shin", e.getMessage());
						}
					}

				});

			}
		});

		mylistview.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// A group flagged editchk "1" has the flag cleared and the click consumed, so the
				// first tap does not expand or collapse it. Any other group falls through to the
				// default toggle.
				Feed_Sangse o = m_orders.get(groupPosition);
				if (o.geteditchk().equals("1")) {
					o.seteditchk("0");
					m_adapter_sangse.notifyDataSetChanged();
					return true;
				} else {
					return false;
				}

			}
		});

		mylistview.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The child is found by the flattened index, group + child * m_orders.size().
				Feed_Sangse ops = m_ordersc.get(groupPosition
						+ childPosition * m_orders.size());
				if (ops.geteditchk().equals("1")) {
					ops.seteditchk("0");
					m_adapter_sangse.notifyDataSetChanged();
					return true;
				} else {
					return false;
				}

			}
		});

		memoline.setVisibility(View.GONE);
		listpos = 0;
		reloadchk = 0;
		// shinc is created after the handlers are registered. The handlers use it only when
		// clicked, so it is set by then.
		shinc = new kisa();

		backbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The recognizer exists only when sound is "1", so stopListening is called under
				// the same check.
				if (Xidstory_main.sound.equals("1")) {
					try {
						mRecognizer.stopListening();
					} catch (SecurityException e) {
						e.printStackTrace();
					}
				}
				finish();
			}
		});

		memobutton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder popDialog = new AlertDialog.Builder(sangsenew.this ,AlertDialog.THEME_HOLO_LIGHT);
				popDialog.setTitle("메모");
				popDialog.setMessage(getText(R.string.chmsg_str2).toString());
				final EditText input = new EditText(sangsenew.this);
				input.setText(memotext.getText().toString());
				popDialog.setView(input);
				// 확인 버튼 설정
				popDialog.setNeutralButton("확인",
						new DialogInterface.OnClickListener() {

							// 확인 버튼 눌렀을때
							public void onClick(DialogInterface dialog, int id) {
								// The text is read when the user confirms. It is kept final so the
								// reply handler can show it after the server accepts it.
								final String mss = input.getText().toString();
								String url = Xidstory_main.MainURL(
										getApplicationContext(), "")
										+ "etc_professor_write_sugang_info";

								RequestParams params = new RequestParams();
								JSONArray jarraysi = new JSONArray();
								// The server takes lists, but this memo always sends a single
								// sugang info number and a single student id.
								jarraysi.put(suganginfonum);
								JSONArray jarraysid = new JSONArray();
								jarraysid.put(sugangstudentid);
								JSONObject jsonObj = new JSONObject();
								try {
									jsonObj.put("sugang_info_numList", jarraysi);
									jsonObj.put("dridList", jarraysid);
									try {
										// The memo is URL-encoded as UTF-8 before it goes into the
										// JSON. If encoding fails, dsayu is left out.
										jsonObj.put("dsayu", URLEncoder.encode(
												mss, "utf-8"));
									} catch (UnsupportedEncodingException e1) {
										e1.printStackTrace();
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								String json = "";
								try {
									json = shinc.sencrypt(jsonObj.toString());
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}
								params.put("key", json);

								// 서버에 요청을 넣을 객체를 생성
								AsyncHttpClient client = new AsyncHttpClient();

								client.setCookieStore(Xidstory_main.myCookieStoremain);
								// 타임아웃 설정
								client.setTimeout(25000);

								client.post(url, params,
										new AsyncHttpResponseHandler() {

											// A failed memo request gives no message, and the memo
											// text stays unchanged.
											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													byte[] response,
													Throwable error) {

											}

											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													byte[] response) {

												String json = "";
												if (response != null) {
													try {

														json = shinc.sdecrypt(new String(
																response));
													} catch (UnsupportedEncodingException e) {
														e.printStackTrace();
													}

												}
												if (json.equals("")) {
													toastshow(getText(
															R.string.all_message1)
															.toString());
												}
												try {
													JSONObject jObject = new JSONObject(
															json);

													JSONObject xidedu = jObject
															.getJSONObject("xidedu");
													String xxres = xidedu
															.getString("xmsg");
													if (xxres.toString()
															.equals("Ok")) {
														// The visible memo changes only after the server
														// answers Ok.
														memotext.setText(mss);
													}
												} catch (JSONException e) {
													Log.e("shin", e.getMessage());
												}
											}

										});
							}
						});

				// 취소
				popDialog.setNegativeButton("취소",
						new DialogInterface.OnClickListener() {

							// 취소 버튼 눌렀을때
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				popDialog.show();
			}
		});

		homebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Switches between text and image view and saves the choice. The button label
				// names the mode the next tap switches to.
				if (Xidstory_main.viewgubun.equals("text")) {
					Xidstory_main.viewgubun = "image";
					homebutton.setText("Text");
					SQLiteDatabase myDB = null;
					myDB = openOrCreateDatabase("xid_menu",
							Context.MODE_PRIVATE, null);
					// Creating the table first lets the select below work on a database where it
					// does not exist yet.
					myDB.execSQL("create table if not exists xidoption"
							+ "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "optname TEXT," + "optvalue TEXT,"
							+ "gita TEXT);");

					Cursor result = myDB
							.rawQuery(
									" select * from xidoption where optname='view'",
									null);

					result.moveToFirst();
					// The 'view' option is updated if a row exists and inserted otherwise, so the
					// table holds at most one row for it.
					if (result.getCount() > 0) {
						myDB.execSQL("update xidoption set optvalue='image' where optname='view';");
					} else {
						myDB.execSQL("insert into xidoption(optname,optvalue) values('view','image');");
					}
					result.close();
					myDB.close();
				} else {
					Xidstory_main.viewgubun = "text";
					homebutton.setText("Image");
					SQLiteDatabase myDB = null;
					myDB = openOrCreateDatabase("xid_menu",
							Context.MODE_PRIVATE, null);
					myDB.execSQL("create table if not exists xidoption"
							+ "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "optname TEXT," + "optvalue TEXT,"
							+ "gita TEXT);");
					Cursor result = myDB
							.rawQuery(
									" select * from xidoption where optname='view'",
									null);
					result.moveToFirst();
					if (result.getCount() > 0) {
						myDB.execSQL("update xidoption set optvalue='text' where optname='view';");
					} else {
						myDB.execSQL("insert into xidoption(optname,optvalue) values('view','text');");
					}
					result.close();
					myDB.close();
				}

				// After the switch, the current view is redrawn. For indi only the photo area
				// changes, and no list is reloaded.
				if (gubun.equals("week") || gubun.equals("season_week")) {
					listshowweeknew();
				} else if (gubun.equals("indi") || gubun.equals("season_indi")) {

					if (Xidstory_main.viewgubun.equals("image")) {
						indiimageline.setVisibility(View.VISIBLE);
						indiimage.setVisibility(View.VISIBLE);
						try {
							// The photo address is the imageurl resource followed by uid and
							// ".jpg".
							String imgurl = getResources().getString(
									R.string.imageurl)
									+ uid + ".jpg";
							// When imageurl is "local", no download is made and one of ten bundled
							// images is chosen from gpos.
							if (!getResources().getString(R.string.imageurl)
									.equals("local")) {
								imageDownloader
										.setMode(ImageDownloader.Mode.CORRECT);
								imageDownloader.download(imgurl, indiimage);
							} else {

								Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.id_photobg);
								Bitmap id_check01 = BitmapFactory.decodeResource(getResources(), R.drawable.check01);
								Bitmap id_check02 = BitmapFactory.decodeResource(getResources(), R.drawable.check02);
								Bitmap id_check03 = BitmapFactory.decodeResource(getResources(), R.drawable.check03);
								Bitmap id_check04 = BitmapFactory.decodeResource(getResources(), R.drawable.check04);
								Bitmap id_check05 = BitmapFactory.decodeResource(getResources(), R.drawable.check05);
								Bitmap id_check06 = BitmapFactory.decodeResource(getResources(), R.drawable.check06);
								Bitmap id_check07 = BitmapFactory.decodeResource(getResources(), R.drawable.check07);
								Bitmap id_check08 = BitmapFactory.decodeResource(getResources(), R.drawable.check08);
								Bitmap id_check09 = BitmapFactory.decodeResource(getResources(), R.drawable.check09);
								Bitmap id_check10 = BitmapFactory.decodeResource(getResources(), R.drawable.check10);
								indiimage.setImageBitmap(bmp);
								// If gpos is not a number, parseInt throws, and the catch below
								// logs it without changing the image.
								int gpos1 = Integer.parseInt(gpos);
								// The last digit of gpos picks the image. Example: gpos "23" gives
								// 3, which is check04. Digit 9, and any negative gpos, falls to
								// check10.
								if (gpos1 % 10 == 0) {
									indiimage.setImageBitmap(id_check01);
								} else if (gpos1 % 10 == 1) {
									indiimage.setImageBitmap(id_check02);
								} else if (gpos1 % 10 == 2) {
									indiimage.setImageBitmap(id_check03);
								} else if (gpos1 % 10 == 3) {
									indiimage.setImageBitmap(id_check04);
								} else if (gpos1 % 10 == 4) {
									indiimage.setImageBitmap(id_check05);
								} else if (gpos1 % 10 == 5) {
									indiimage.setImageBitmap(id_check06);
								} else if (gpos1 % 10 == 6) {
									indiimage.setImageBitmap(id_check07);
								} else if (gpos1 % 10 == 7) {
									indiimage.setImageBitmap(id_check08);
								} else if (gpos1 % 10 == 8) {
									indiimage.setImageBitmap(id_check09);
								} else {

									indiimage.setImageBitmap(id_check10);

								}
							}
						} catch (Exception e) {
							Log.e("imageerror", e.getMessage());
						}
					} else {
						indiimage.setVisibility(View.GONE);
						indiimageline.setVisibility(View.GONE);
					}
				} else if (gubun.equals("chkch") || gubun.equals("season_chkch")) {
					listshowchkch();
				} else if (gubun.equals("indistu")) {
					listshowindi();
				}

			}
		});
		// imageLoader is static and is replaced each time the screen is created, using the
		// application context.
		imageLoader = new ImageLoader(getApplicationContext());
	}
}
