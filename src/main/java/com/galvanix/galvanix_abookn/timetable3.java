/*
 * Shows the weekly timetable for the current login in two forms: a scrolling list of sessions and
 * a Monday-to-Friday grid of coloured blocks. It can also take voice commands in Korean to leave
 * the screen or scroll the list. onCreate wires the views and fixed labels, and the first window
 * focus triggers listshowtimetable, which posts to the server, keeps only sessions dated in the
 * current week, stores them in the local newtimetable table and builds the list entries.
 * timetable_refresh then reads that table back, merges each course's consecutive sessions into one
 * block per day, and lays spacers and blocks into the five columns through addsay and addtime,
 * both scaled against col1's measured height. Finally bthandler renders the grid container to a
 * JPEG file, while fields such as m_orders, imgsun, startchk and viewstyle carry state between
 * these steps.
 */
package com.galvanix.galvanix_abookn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.Header;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the timetable screen; it also implements View.OnTouchListener, whose onTouch never
 * consumes an event.
 */
public class timetable3 extends Activity implements View.OnTouchListener {
	kisa shinc;
	/**
	 * The five grid columns; addsay and addtime map column numbers 1 to 5 onto col1 to col5, which
	 * timetable_refresh fills with day values 1 to 5, day 1 being labelled Monday in addtime.
	 */
	LinearLayout col1, col2, col3, col4, col5;
	LinearLayout mainlinear;
	/**
	 * Bound to the same layout id as centermainline3; bthandler draws this view into the bitmap it
	 * saves.
	 */
	private LinearLayout container;
	static ImageButton backbutton;
	static Button homebutton;
	LinearLayout centermainline, centermainline2, centermainline3;
	LinearLayout yline, micline;
	static ListView mylistview;
	/**
	 * List entries for the list view, rebuilt from scratch on each server response; being static,
	 * it is shared by every instance of this screen.
	 */
	static ArrayList<Feed> m_orders;
	static FeedAdapter m_adapter;
	static ScrollView scr1;
	Handler bthandler;
	/**
	 * Panel choice toggled by homebutton between "list" and "grid"; onCreate resets it to "list"
	 * each time the screen is created.
	 */
	static String viewstyle = "list";
	/**
	 * Guard so the timetable is loaded only on the first window focus after onCreate, which sets
	 * it back to 0; being static, it must be reset there rather than by a fresh instance.
	 */
	static int startchk = 0;
	TextView text001;
	TextView text002;
	TextView text003;
	TextView text004;
	TextView text005;
	TextView text006;
	TextView text007;
	TextView text008;
	TextView text009;
	TextView text010;
	TextView text011;
	TextView text012;
	TextView text013;
	TextView text014;
	TextView text015;
	TextView text016;
	TextView text00101;
	TextView text00201;
	TextView text00301;
	TextView text00401;
	TextView text00501;
	TextView text00601;
	TextView text00701;
	TextView text00801;
	TextView text00901;
	TextView text01001;
	TextView text01101;
	TextView text01201;
	TextView text01301;
	TextView text01401;
	TextView text01501;
	TextView text01601;
	TextView text101, text1011, text102, text1012, text103, text1013, text104, text1014, text105, text1015, text106,
			text107, text108, text109, text110, text111;
	/**
	 * Colour index for the next grid block; addtime advances it through 1 to 15 and wraps back to
	 * 1, and since it is static the sequence continues across reloads and screen instances.
	 */
	static int imgsun = 0;

	//stt관련
   	Button micbtn;
   	SpeechRecognizer mRecognizer;
   	Intent SttIntent;
   	/**
   	 * Single reusable toast; toastshow replaces its text instead of creating a new toast, so rapid
   	 * messages overwrite each other rather than queue up.
   	 */
   	Toast t=null;
   	public void toastshow(String s){
   		if(t==null){
   			t=Toast.makeText(this, s, Toast.LENGTH_SHORT);
   		}else{
   			t.setText(s);
   		}
   		t.show();
   	}
   	
   	/**
   	 * Speech callbacks, registered only when Xidstory_main.sound is "1"; they switch the mic
   	 * button image between on and off and act on the first recognised phrase.
   	 */
   	private RecognitionListener listener = new RecognitionListener() {
		@Override
		public void onReadyForSpeech(Bundle params) {
			micbtn.setBackgroundResource(R.drawable.mic_btn);
			toastshow("지금부터 말을 해주세요.");
		}

		@Override
		public void onBeginningOfSpeech() {
		}

		@Override
		public void onRmsChanged(float rmsdB) {
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
			micbtn.setBackgroundResource(R.drawable.mic_btn_off);
		}

		@Override
		public void onError(int error) {
			micbtn.setBackgroundResource(R.drawable.mic_btn_off);
		}

		@Override
		public void onResults(Bundle results) {
			ArrayList<String> matches=results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			String[] items = new String[matches.size()];//배열을 리스트의 사이즈만큼 할당  
			matches.toArray(items); 
			// Only items[0], the first recognised phrase, is used; spaces are removed so the
			// keyword checks below match whether or not the recogniser put spaces between words.
			items[0]=items[0].replaceAll(" ", "");
			Log.e("msg",items[0]);
			// Keywords for closing or going back stop the recogniser before finish, so it is not
			// left listening for a closed screen.
			if(items[0].indexOf("닫기")!=-1||items[0].indexOf("닫아")!=-1||items[0].indexOf("뒤로")!=-1){
				mRecognizer.stopListening();
				toastshow("뒤로 이동합니다.");
				finish();
			}else if(items[0].indexOf("밑으로")!=-1||items[0].indexOf("아래")!=-1||items[0].indexOf("아래로")!=-1){
				toastshow("아래로 이동합니다.");
				int aa=mylistview.getFirstVisiblePosition();
				mylistview.setSelection(aa+6);
			}else if(items[0].indexOf("위로")!=-1){
				toastshow("위로 이동합니다.");
				int aa=mylistview.getFirstVisiblePosition();
				mylistview.setSelection(aa-6);
			}
		}
		@Override
		public void onPartialResults(Bundle partialResults) {}
		@Override
		public void onEvent(int eventType, Bundle params) {}
	};

	/**
	 * Binds every view, writes the fixed header and period labels, and sets up optional speech
	 * input, the capture handler and the two buttons. It loads no data here, because the grid
	 * needs measured column heights, so loading waits for onWindowFocusChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetableview2);
		centermainline = (LinearLayout) findViewById(R.id.centermainline);
		mainlinear = (LinearLayout) findViewById(R.id.mainlinear);
		yline = (LinearLayout) findViewById(R.id.yline);
		col1 = (LinearLayout) findViewById(R.id.col1);
		col2 = (LinearLayout) findViewById(R.id.col2);
		col3 = (LinearLayout) findViewById(R.id.col3);
		col4 = (LinearLayout) findViewById(R.id.col4);
		col5 = (LinearLayout) findViewById(R.id.col5);
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		homebutton = (Button) findViewById(R.id.homebutton);
		scr1 = (ScrollView) findViewById(R.id.scr1);
		mylistview = (ListView) findViewById(R.id.mlist);
		container = (LinearLayout) findViewById(R.id.centermainline3);
		centermainline2 = (LinearLayout) findViewById(R.id.centermainline2);
		centermainline3 = (LinearLayout) findViewById(R.id.centermainline3);

		text1011 = (TextView) findViewById(R.id.text1011);
		text1012 = (TextView) findViewById(R.id.text1022);
		text1013 = (TextView) findViewById(R.id.text1033);
		text1014 = (TextView) findViewById(R.id.text1044);
		text1015 = (TextView) findViewById(R.id.text1055);

		micbtn = (Button) findViewById(R.id.micbtn);
		// Speech input is set up only when Xidstory_main.sound equals "1"; otherwise the mic
		// button is hidden and mRecognizer stays null, which onPause and onDestroy check for.
		if(Xidstory_main.sound.equals("1")) {
			Log.e("mic", "ONON");
			micbtn.setVisibility(View.VISIBLE);
			SttIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			SttIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getApplicationContext().getPackageName());
			// Recognition is requested in Korean, matching the keywords tested in onResults.
			SttIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
			mRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
			mRecognizer.setRecognitionListener(listener);
			micbtn = (Button) findViewById(R.id.micbtn);
			micbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// RECORD_AUDIO is checked on each tap; without it the permission is requested
					// with request code 1, and this tap does not start listening.
					if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(timetable3.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
					} else {
						try {
							mRecognizer.startListening(SttIntent);
						}catch(SecurityException e){e.printStackTrace();}
					}
				}
			});
		}else{
			micbtn.setVisibility(View.GONE);
		}

		// Each header is the localized day name plus that weekday's date in the current week,
		// sliced from getCurWeek's MMdd into MM/dd, e.g. "0314" becomes "03/14".
		text1011.setText(getText(R.string.sub3_string1).toString() + "\n" + getCurWeek(1).substring(0, 2) + "/"
				+ getCurWeek(1).substring(2, 4));
		text1012.setText(getText(R.string.sub3_string2).toString() + "\n" + getCurWeek(2).substring(0, 2) + "/"
				+ getCurWeek(2).substring(2, 4));
		text1013.setText(getText(R.string.sub3_string3).toString() + "\n" + getCurWeek(3).substring(0, 2) + "/"
				+ getCurWeek(3).substring(2, 4));
		text1014.setText(getText(R.string.sub3_string4).toString() + "\n" + getCurWeek(4).substring(0, 2) + "/"
				+ getCurWeek(4).substring(2, 4));
		text1015.setText(getText(R.string.sub3_string5).toString() + "\n" + getCurWeek(5).substring(0, 2) + "/"
				+ getCurWeek(5).substring(2, 4));

		// 텍스트 id 설정
		text001 = (TextView) findViewById(R.id.text001);
		text002 = (TextView) findViewById(R.id.text002);
		text003 = (TextView) findViewById(R.id.text003);
		text004 = (TextView) findViewById(R.id.text004);
		text005 = (TextView) findViewById(R.id.text005);
		text006 = (TextView) findViewById(R.id.text006);
		text007 = (TextView) findViewById(R.id.text007);
		text008 = (TextView) findViewById(R.id.text008);
		text009 = (TextView) findViewById(R.id.text009);
		text010 = (TextView) findViewById(R.id.text010);
		text011 = (TextView) findViewById(R.id.text011);
		text012 = (TextView) findViewById(R.id.text012);
		text013 = (TextView) findViewById(R.id.text013);
		text014 = (TextView) findViewById(R.id.text014);
		text015 = (TextView) findViewById(R.id.text015);
		text016 = (TextView) findViewById(R.id.text016);
		text00101 = (TextView) findViewById(R.id.text00101);
		text00201 = (TextView) findViewById(R.id.text00201);
		text00301 = (TextView) findViewById(R.id.text00301);
		text00401 = (TextView) findViewById(R.id.text00401);
		text00501 = (TextView) findViewById(R.id.text00501);
		text00601 = (TextView) findViewById(R.id.text00601);
		text00701 = (TextView) findViewById(R.id.text00701);
		text00801 = (TextView) findViewById(R.id.text00801);
		text00901 = (TextView) findViewById(R.id.text00901);
		text01001 = (TextView) findViewById(R.id.text01001);
		text01101 = (TextView) findViewById(R.id.text01101);
		text01201 = (TextView) findViewById(R.id.text01201);
		text01301 = (TextView) findViewById(R.id.text01301);
		text01401 = (TextView) findViewById(R.id.text01401);
		text01501 = (TextView) findViewById(R.id.text01501);
		text01601 = (TextView) findViewById(R.id.text01601);
		
		text101 = (TextView) findViewById(R.id.text101);
		text102 = (TextView) findViewById(R.id.text102);
		text103 = (TextView) findViewById(R.id.text103);
		text104 = (TextView) findViewById(R.id.text104);
		text105 = (TextView) findViewById(R.id.text105);
		text106 = (TextView) findViewById(R.id.text106);
		text107 = (TextView) findViewById(R.id.text107);
		text108 = (TextView) findViewById(R.id.text108);
		text109 = (TextView) findViewById(R.id.text109);
		text110 = (TextView) findViewById(R.id.text110);
		text111 = (TextView) findViewById(R.id.text111);
		
		
		
		// Fixed hour and half-hour period labels from 08:00 to 23:30; they are static text, not
		// derived from server data.
		text001.setText("0 교시\n08 : 00");
		text002.setText("1 교시\n09 : 00");
		text003.setText("2 교시\n10 : 00");
		text004.setText("3 교시\n11 : 00");
		text005.setText("4 교시\n12 : 00");
		text006.setText("5 교시\n13 : 00");
		text007.setText("6 교시\n14 : 00");
		text008.setText("7 교시\n15 : 00");
		text009.setText("8 교시\n16 : 00");
		text010.setText("9 교시\n17 : 00");
		text011.setText("10 교시\n18 : 00");
		text012.setText("11 교시\n19 : 00");
		text013.setText("12 교시\n20 : 00");
		text014.setText("13 교시\n21 : 00");
		text015.setText("14 교시\n22 : 00");
		text016.setText("15 교시\n23 : 00");
		text00101.setText("0.5 교시\n08 : 30");
		text00201.setText("1.5 교시\n09 : 30");
		text00301.setText("2.5 교시\n10 : 30");
		text00401.setText("3.5 교시\n11 : 30");
		text00501.setText("4.5 교시\n12 : 30");
		text00601.setText("5.5 교시\n13 : 30");
		text00701.setText("6.5 교시\n14 : 30");
		text00801.setText("7.5 교시\n15 : 30");
		text00901.setText("8.5 교시\n16 : 30");
		text01001.setText("9.5 교시\n17 : 30");
		text01101.setText("10.5 교시\n18 : 30");
		text01201.setText("11.5 교시\n19 : 30");
		text01301.setText("12.5 교시\n20 : 30");
		text01401.setText("13.5 교시\n21 : 30");
		text01501.setText("14.5 교시\n22 : 30");
		text01601.setText("15.5 교시\n23 : 30");
		
		// A second set of fixed lettered period labels with their start times; text104 holds only
		// a time.
		text101.setText("Z교시\n08:10");
		text102.setText("A교시\n09:30");
		text103.setText("B교시\n11:00");
		text104.setText("12:30\n");
		text105.setText("C교시\n13:30");
		text106.setText("D교시\n15:00");
		text107.setText("E교시\n16:30");
		text108.setText("F교시\n18:00");
		text109.setText("G교시\n19:30");
		text110.setText("H교시\n21:00");
		text111.setText("I교시\n22:30");
		
		// Runs once timetable_refresh has posted message 0, and saves the current look of
		// container as a JPEG image.
		bthandler = new Handler() {
			public void handleMessage(Message msg) {
				// Clears any further pending message 0, so a burst of refreshes produces one
				// capture rather than several.
				bthandler.removeMessages(0);
				container.setDrawingCacheEnabled(true);
				container.buildDrawingCache(true);
				// The bitmap takes container's measured size, so the capture only has content
				// after layout has run; RGB_565 stores no alpha channel and uses half the memory
				// of ARGB_8888.
				final Bitmap captureview = Bitmap.createBitmap(container.getMeasuredWidth(),
						container.getMeasuredHeight(), Bitmap.Config.RGB_565);
				// draw the timetable view into the bitmap
				Canvas canvas = new Canvas(captureview);
				container.draw(canvas);
				OutputStream fos;
				try {

					// The file xidtimetable.jpeg at the root of external storage is overwritten on
					// each capture; a failure to open or write it is printed and otherwise
					// ignored.
					fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString()
							+ "/xidtimetable.jpeg");
					Log.e("fos", "fosss");
					if (captureview != null) {
						Log.e("fos", "capt");
					} else {
						Log.e("fos", "captnull");
					}
					// Quality 100 is the highest JPEG quality setting.
					captureview.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

		// Stops any active listening before finishing, so the recogniser is not left running for a
		// closed screen.
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//stt사용시 추가
				if(Xidstory_main.sound.equals("1")){
					try{
						mRecognizer.stopListening();
					}catch(SecurityException e){e.printStackTrace();}
				}
				finish();
			}
		});

		// viewstyle "grid" shows centermainline2 and hides centermainline3, "list" does the
		// opposite, and the button caption is updated with each switch.
		homebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between the list and the grid.
				if (viewstyle.equals("grid")) {
					viewstyle = "list";
					homebutton.setText("목록");
					centermainline2.setVisibility(View.GONE);
					centermainline3.setVisibility(View.VISIBLE);
				} else {
					viewstyle = "grid";
					homebutton.setText("표");
					centermainline2.setVisibility(View.VISIBLE);
					centermainline3.setVisibility(View.GONE);
				}

			}
		});
		

		// Helper whose sdecrypt output listshowtimetable parses as JSON.
		shinc = new kisa();
		startchk = 0;
		viewstyle = "list";

	}
	/**
	 * Window focus is used as the first point at which layout has been measured; the grid drawing
	 * that follows the load depends on col1.getHeight(), which is 0 before layout. Only the first
	 * focus after onCreate loads data, since startchk then becomes 1, so later focus changes, such
	 * as returning from a dialog, do not reload.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (startchk == 0) {
			Log.e("col1", Integer.toString(col1.getHeight()));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int) (mainlinear.getHeight() * 1.6));
			listshowtimetable();
			startchk = 1;

		}
	}

	/**
	 * super.onBackPressed runs first and finishes the screen; listening is then stopped when
	 * speech input is enabled.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		//stt사용시 추가
		if(Xidstory_main.sound.equals("1")){
			try{
				 mRecognizer.stopListening();
			}catch(SecurityException e){e.printStackTrace();}
		}
		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * When speech is enabled, listening starts automatically each time the screen resumes, so the
	 * user can speak without tapping the mic button.
	 */
	public void onResume() {
		super.onResume();
		PersistentCookieStore myCookieStore = Xidstory_main.myCookieStoremain;
		//stt사용시 추가
		if(Xidstory_main.sound.equals("1")){
			try{
				mRecognizer.startListening(SttIntent);
			}catch(SecurityException e){e.printStackTrace();}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Listening stops while the screen is away; onResume starts it again.
		if (mRecognizer != null) {
			try{
				mRecognizer.stopListening();
			}catch(SecurityException e){e.printStackTrace();}
		}
	}

	/**
	 * Releases the recogniser, which exists only when speech input was enabled in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRecognizer != null) {
			mRecognizer.destroy();
		}
	}


	/**
	 * Returning false leaves every touch unconsumed, so the view's normal handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Returns the MMdd date of a weekday in the current week: chk 1 to 7 map to Monday through
	 * Sunday, and any other value returns today's date. Setting DAY_OF_WEEK on today's Calendar
	 * moves within the week as the default locale defines it. If today is Wednesday, chk 1 gives
	 * the date two days earlier, and in a week that starts on Sunday, chk 7 gives the date three
	 * days earlier.
	 */
	public static String getCurWeek(int chk) {
		String roundDate = "";
		// Two-digit month, then two-digit day; callers rely on this four-character shape, slicing
		// it at index 2 and comparing it with the server's session dates.
		SimpleDateFormat format = new SimpleDateFormat("MMdd");
		Calendar calender = Calendar.getInstance();
		switch (chk) {
		case 1:
			calender.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			roundDate = format.format(calender.getTime());
			break;
		case 2:
			calender.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
			roundDate = format.format(calender.getTime());
			break;
		case 3:
			calender.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
			roundDate = format.format(calender.getTime());
			break;
		case 4:
			calender.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
			roundDate = format.format(calender.getTime());
			break;
		case 5:
			calender.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
			roundDate = format.format(calender.getTime());
			break;
		case 6:
			calender.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			roundDate = format.format(calender.getTime());
			break;
		case 7:
			calender.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			roundDate = format.format(calender.getTime());
			break;
		default:
			roundDate = format.format(calender.getTime());
			break;
		}
		return roundDate;
	}

	/**
	 * Fetches the timetable and fills both the list and the local table; the grid is drawn only
	 * when the response says "Ok", while a failed request shows a message and closes the screen.
	 */
	public void listshowtimetable() {
		// get_internet returns true when neither mobile nor wifi is connected, having already
		// shown a message, so no request is made and the screen stays empty.
		if (get_internet() == true) {
			return;
		}
		// When Xidstory_main.studentgubun is 2 the request goes to the timetable_for_professor
		// path instead of timetable.
		String Returnurl = Xidstory_main.MainURL(getApplicationContext(), "") + "timetable";
		if (Xidstory_main.studentgubun == 2)
			Returnurl = Xidstory_main.MainURL(getApplicationContext(), "") + "timetable_for_professor";
		// The cookie store shared through Xidstory_main is attached, so the cookies it holds go
		// with the request; the timeout is 25 seconds.
		AsyncHttpClient httpc = new AsyncHttpClient();
		httpc.setCookieStore(Xidstory_main.myCookieStoremain);
		httpc.setTimeout(25000);
		httpc.post(Returnurl, null, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				// Any failure, including timeouts and non-success status codes, shows a message
				// and closes the screen.
				toastshow(getText(R.string.all_message2).toString());
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseTxt = "";
				// A null body leaves responseTxt empty; the empty text then fails to parse as JSON
				// and is caught below, after the message is shown.
				if (responseBody != null) {
					try {
						responseTxt = shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				if (responseTxt.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("timetable", responseTxt);
				try {
					// The expected shape is an object with "xidedu" holding "xmsg", plus a
					// top-level "rollbook" array of course objects when xmsg is "Ok". A missing
					// key throws JSONException, which is only logged, and the list adapter is then
					// not reset.
					JSONObject json = new JSONObject(responseTxt);
					JSONObject json2 = json.getJSONObject("xidedu");
					String xmsg = json2.getString("xmsg");
					m_orders = new ArrayList<Feed>(1);
					if (m_orders != null) {
						m_orders.clear();
					}
					// A "NoLogin" reply opens the login screen in "prelogin" mode at most once per
					// 10 seconds, timed through the shared Xidstory_main.logouttime, so repeated
					// replies within that window open no further login screen.
					if (xmsg.equals("NoLogin")) {
						if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent openloginactivity;
							openloginactivity = new Intent(getApplicationContext(),
									com.galvanix.galvanix_abookn.loginActivity.class);
							openloginactivity.putExtra("mode", "prelogin");
							startActivity(openloginactivity);
						}
					}

					if (xmsg.equals("Ok")) {
						JSONArray jArray = json.getJSONArray("rollbook");
						int cnt = jArray.length();
						// The table is dropped and recreated so that it holds only this response's
						// sessions; timetable_refresh reads it back right after.
						SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

						db.execSQL("drop table if exists newtimetable");
						db.execSQL(
								"create table if not exists newtimetable(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_name TEXT,class_room TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_sub_code TEXT,day TEXT);");
						// Days 1 to 6 run Monday to Saturday through getCurWeek, and str is the
						// label each list entry carries for its day.
						for (int i = 1; i < 7; i++) {
							String str = "";
							if (i == 1)
								str = getText(R.string.timetable_string1).toString();
							if (i == 2)
								str = getText(R.string.timetable_string2).toString();
							if (i == 3)
								str = getText(R.string.timetable_string3).toString();
							if (i == 4)
								str = getText(R.string.timetable_string4).toString();
							if (i == 5)
								str = getText(R.string.timetable_string5).toString();
							if (i == 6)
								str = getText(R.string.timetable_string6).toString();
							if (i == 7)
								str = getText(R.string.timetable_string7).toString();
							String tpw = "";
							String tp = "";
							int t1 = 0;
							int k = 0;
							// Every course j is scanned for up to 19 numbered sessions, keys
							// sugang_order_1_date to sugang_order_19_date; numbers without a date
							// key are skipped, so gaps in numbering are allowed.
							for (int j = 0; j < cnt; j++) {
								for (int m = 1; m < 20; m++) {
									if (!jArray.getJSONObject(j)
											.has("sugang_order_" + Integer.toString(m) + "_date")) {
										continue;
									}
									// Each session starts from the course's default start, end and
									// room, which its own modify fields below may override.
									String sugang_starttime = jArray.getJSONObject(j).getString("sugang_starttime");
									String sugang_endtime = jArray.getJSONObject(j).getString("sugang_endtime");
									String class_room = jArray.getJSONObject(j).getString("class_room");
									String ordrowc = jArray.getJSONObject(j)
											.getString("sugang_order_" + Integer.toString(m) + "_date");
									String ordrowmc = jArray.getJSONObject(j)
											.getString("sugang_order_" + Integer.toString(m) + "_modify_date");
									String ordrowmc1 = jArray.getJSONObject(j)
											.getString("sugang_order_" + Integer.toString(m) + "_modify_stime");
									String ordrowmc2 = jArray.getJSONObject(j)
											.getString("sugang_order_" + Integer.toString(m) + "_modify_etime");
									String ordrowmc3 = jArray.getJSONObject(j)
											.getString("sugang_order_" + Integer.toString(m) + "_modify_room");
									// "00000000" means no rescheduled date; otherwise characters 4
									// to 7 of the eight-character modify date replace the session
									// date, so to match they must follow getCurWeek's MMdd form.
									if (!ordrowmc.equals("00000000")) {
										ordrowc = ordrowmc.substring(4, 8);
									}
									// A "0000" time or a null or "null" room means no change and
									// falls back to the course default.
									if (ordrowmc1.equals("0000")) {
										ordrowmc1 = sugang_starttime;
									}
									if (ordrowmc2.equals("0000")) {
										ordrowmc2 = sugang_endtime;
									}
									if (ordrowmc3 == null) {
										ordrowmc3 = class_room;
									} else if (ordrowmc3.equals("null")) {
										ordrowmc3 = class_room;
									}

									sugang_starttime = ordrowmc1;
									sugang_endtime = ordrowmc2;
									class_room = ordrowmc3;

									// Only sessions whose date, rescheduled or not, equals day i
									// of the current week go on; sessions from other weeks are
									// dropped here.
									if (!(ordrowc.equals(timetable3.getCurWeek(i)))) {
										continue;
									}
									// tchk is "1" for the first entry of each day and "2" for the
									// rest; the adapter prints the day label and uses the
									// backgrounds without the _0 suffix only for "1".
									String tchk = "1";
									if (str.equals(tpw)) {
										tchk = "2";
									} else {
										tpw = str;
									}
									String sugang_code = jArray.getJSONObject(j).getString("sugang_code");

									// Splits the course code on dashes. For "A-B-C-D", bunban
									// becomes "C" and sugang_code becomes "A-B-C", dropping the
									// last segment. With fewer than four segments, bunban is the
									// whole code, and a code without dashes stays unchanged.
									String[] arr = sugang_code.split("-");
									// class number shown in the list entry
									String bunban = sugang_code;
									if (arr.length >= 4) {
										bunban = arr[2];
									}
									if (arr.length != 0) {
										sugang_code = arr[0];
										for (int mml = 1; mml < arr.length - 1; mml++) {
											sugang_code = sugang_code + "-" + arr[mml];
										}
									}

									// Times are HHmm strings converted to minutes since midnight,
									// e.g. "0930" gives 9*60+30 = 570; startint stays 0 when the
									// end time has fewer than four characters.
									int startint = 0;
									if (sugang_endtime.length() > 3) {
										int stime1 = Integer.parseInt(sugang_starttime.substring(0, 2));
										stime1 = stime1 * 60;
										int stime2 = Integer.parseInt(sugang_starttime.substring(2, 4));
										startint = stime1 + stime2;
									}

									int endint = 0;
									int etime1 = Integer.parseInt(sugang_endtime.substring(0, 2));
									etime1 = etime1 * 60;
									int etime2 = Integer.parseInt(sugang_endtime.substring(2, 4));
									endint = etime1 + etime2;

									// a new block starts on a different course or a gap over 20 minutes
									if (!tp.equals(sugang_code)) {
										k++;
										tp = sugang_code;
									} else {
										// Compares this start with the previous session's end t1.
										// For one course at 0900-0950 followed by 1000-1050, 600 -
										// 590 = 10 minutes, within 20, so both rows keep the same
										// k and timetable_refresh later merges them into a single
										// 0900-1050 block.
										int cnt3 = startint - t1;
										Log.e("int", Integer.toString(cnt3));
										if (Math.abs(cnt3) > 20)
											k++;
									}
									// k, tp and t1 restart for each day i, so these keys only need
									// to be distinct within a day, which is how timetable_refresh
									// queries them.
									String subcode = sugang_code + Integer.toString(k);

									// Inserts use bound arguments; the stored sugang_code is the
									// original undivided code and the day is stored as the text of
									// i. A failed insert is logged and skipped, while the list
									// entry below is still added.
									try {
										String sqlcomm = "insert into newtimetable("
												+ "sugang_code,sugang_name,professor_name,class_room,sugang_string_time,sugang_starttime,sugang_endtime,sugang_sub_code"
												+ ",day ) values(?,?,?,?,?,?,?,?,?);";
										Object[] sqlargs = new Object[] {
												jArray.getJSONObject(j).getString("sugang_code"),
												jArray.getJSONObject(j).getString("sugang_name"),
												jArray.getJSONObject(j).getString("professor_name"),
												class_room,
												jArray.getJSONObject(j).getString("sugang_string_time"),
												sugang_starttime, sugang_endtime, subcode,
												Integer.toString(i) };
										Log.e("sql", sqlcomm);
										db.execSQL(sqlcomm, sqlargs);
									} catch (Exception ed) {
										Log.e("error", ed.getMessage().toString());
									}

									// The list title is the course name, followed in parentheses
									// by bunban and a localized suffix.
									Feed feed = new Feed(jArray.getJSONObject(j).getString("sugang_name") + "("
											+ bunban + getText(R.string.main_string1) + ")", sugang_starttime,
											sugang_endtime, class_room,
											jArray.getJSONObject(j).getString("professor_name"), str, tchk);
									m_orders.add(feed);
									// Remembers this session's end for the gap test on the next
									// session of the same day.
									t1 = endint;

								}
							}
						}
						db.close();

						// Draws the grid from the freshly written table; it runs only on an "Ok"
						// response.
						timetable_refresh();

					}
					// m_orders has just been assigned, so this sets a new adapter; for any reply
					// other than "Ok" the list shows empty.
					if (m_orders != null) {
						m_adapter = new FeedAdapter(getApplicationContext(), R.layout.sub2item, m_orders);
						mylistview.setDividerHeight(1);
						mylistview.setAdapter(m_adapter);
						m_adapter.notifyDataSetChanged();

					}

				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}

			}
		});

	}

	/**
	 * Draws the Monday-to-Friday grid from newtimetable. Each column covers 08:00 to 24:00 as
	 * units 80 to 240, ten units per hour. For each block it adds a spacer for the gap since the
	 * previous block, then the block itself, and closes the column with a spacer down to 240.
	 * After drawing, it schedules the image capture.
	 */
	public void timetable_refresh() {
		// ya tracks the earliest block start of the week, beginning at 240, which is 24:00.
		int ya = 240;
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL(
				"create table if not exists newtimetable(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_name TEXT,class_room TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_sub_code TEXT,day TEXT);");
		// Only days 1 to 5 are read; day 6 rows stored by listshowtimetable appear in the list but
		// have no grid column.
		for (int i = 1; i < 6; i++) {
			// ssa is the unit position the column has been filled up to, starting at 80, which is
			// 08:00.
			int ssa = 80;
			// One key per merged block of this day, ordered by start time; the key then drives the
			// detail query below.
			Cursor cur2 = db.rawQuery("select sugang_sub_code from newtimetable where day='" + Integer.toString(i)
					+ "' group by sugang_sub_code  order by sugang_starttime", null);
			cur2.moveToFirst();
			Log.e("1cnt", Integer.toString(cur2.getCount()));
			for (int j = 0; j < cur2.getCount(); j++) {
				// For each key, min start and max end join the block's sessions into one span,
				// e.g. 0900-0950 and 1000-1050 become 0900-1050.
				Cursor cur1 = db.rawQuery(
						"select sugang_code,sugang_name,professor_name,class_room,min(sugang_starttime),max(sugang_endtime),sugang_sub_code from newtimetable where sugang_sub_code=? and day='"
								+ Integer.toString(i) + "' group by sugang_sub_code",
						new String[] { cur2.getString(0) });
				cur1.moveToFirst();
				if (cur1.getCount() == 0) {
					cur1.close();
					cur2.moveToNext();
					continue;
				}
				Log.e("sugang_sub_code", cur1.getString(6));

				// Converts HHmm to units: the hour gives ten units, and the minutes are cut to
				// tens before scaling by 1.67. So "0930" gives 90 + (int)(3*1.67) = 95 and "1045"
				// gives 100 + (int)(4*1.67) = 106; one unit is roughly six minutes.
				float tep1 = Integer.parseInt(cur1.getString(4).substring(2, 4)) / 10;
				tep1 = (float) (tep1 * 1.67);
				int t1 = (Integer.parseInt(cur1.getString(4).substring(0, 2)) * 10) + ((int) tep1);

				float tep = Integer.parseInt(cur1.getString(5).substring(2, 4)) / 10 * 1.67f;
				int t2 = (Integer.parseInt(cur1.getString(5).substring(0, 2)) * 10) + ((int) tep);

				// ya is updated before the overlap check, so skipped blocks still count toward the
				// earliest start.
				ya = (ya >= t1 ? t1 : ya);
				// A block starting before ssa overlaps one already drawn and is left out entirely;
				// one starting exactly at ssa gets a zero spacer, which addsay does not add.
				if (ssa <= t1) {
					addsay(i, t1 - ssa);
					try {
						Log.e("c4:", cur1.getString(4));
						Log.e("c5:", cur1.getString(5));
						String sangtext = "과  목 : " + cur1.getString(1) + "\n시  간 : "
								+ cur1.getString(4).substring(0, 2) + ":" + cur1.getString(4).substring(2, 4) + "~"
								+ cur1.getString(5).substring(0, 2) + ":" + cur1.getString(5).substring(2, 4)
								+ "\n교  수 : " + cur1.getString(2) + "\n강의실 : " + cur1.getString(3);
						Log.e("수업명:", sangtext);
						// The block height is t2 - t1 units; sangtext is the detail text shown by
						// its tap dialog.
						addtime(i, t2 - t1, cur1.getString(1), cur1.getString(3), sangtext);
						ssa = t2;
					} catch (Exception e) {
						Log.e("error2", e.getMessage().toString());
						// If building or adding the block throws, filling resumes from the block's
						// start instead of its end.
						ssa = t1;
					}

				}
				cur1.close();
				cur2.moveToNext();
			}
			cur2.close();
			// Fills the rest of the column down to 240; a last block ending at 180 (18:00) leaves
			// a spacer of 60 units.
			addsay(i, 240 - ssa);
		}
		db.close();
		Log.e("yachk", Integer.toString(ya));
		// If nothing starts before 150 units (15:00), the view is scrolled to the bottom.
		if (ya > 150) {
			scr1.fullScroll(View.FOCUS_DOWN);
		}
		// The capture waits 500 ms so the views just added can be laid out before bthandler
		// measures and draws container.
		bthandler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Converts pixels to dp by dividing by densityDpi/160; at 320 dpi, 100 px gives 50 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Adds a spacer with the time0 background, cnt units tall, to column col. The pixel height is
	 * cnt/160 of col1's height, so with col1 at 800 px, 15 units give 75 px. Zero spans add
	 * nothing.
	 */
	public void addsay(int col, int cnt) {
		Log.e("addsay", Integer.toString(col) + ":" + Integer.toString(cnt));
		LinearLayout coline = null;
		if (col == 1) {
			coline = col1;
		}
		if (col == 2) {
			coline = col2;
		}
		if (col == 3) {
			coline = col3;
		}
		if (col == 4) {
			coline = col4;
		}
		if (col == 5) {
			coline = col5;
		}
		
		// col1's height is used for every column; before layout it is 0, which gives every spacer
		// height 0.
		int he = col1.getHeight();
		int cnth = (int) (((float) he) / 160 * cnt);
		Log.e("height", Integer.toString(he));
		Log.e("cnt", Integer.toString(cnth));
		// These checks come before coline is used, so a column number with no matching layout
		// returns before the null is reached.
		if (col > 5)
			return;
		if (col < 1)
			return;
		LinearLayout.LayoutParams linePW = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, cnth);
		LinearLayout line2 = new LinearLayout(this);
		line2.setOrientation(LinearLayout.VERTICAL);
		line2.setLayoutParams(linePW);
		line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time0));
		if(cnt!=0)
		coline.addView(line2);
	}

	
		
	/**
	 * Adds one coloured block to column col: a bold subject line over the room line, both opening
	 * a dialog with sangtext when tapped. cnt arrives in units and is scaled like addsay. It sets
	 * only the block's minimum height, so text taller than that can make the block taller and push
	 * later blocks down.
	 */
	public void addtime(int col, int cnt, String subject, String room, String sangtext) {
		// Advances the shared colour index before anything else, so even a call rejected for a bad
		// column uses up a colour.
		imgsun = imgsun + 1;
		if (imgsun > 15)
			imgsun = 1;
		Log.e("addtime", Integer.toString(col) + ":" + Integer.toString(cnt) + ":" + subject + ":" + room);

		int he = col1.getHeight();
		cnt = (int) (((float) he) / 160 * cnt);
		Log.e("cnt", Integer.toString(cnt));
		LinearLayout coline = null;
		String tyw = "";
		if (col == 1) {
			coline = col1;
			tyw = "월요일";
		}
		if (col == 2) {
			coline = col2;
			tyw = "화요일";
		}
		if (col == 3) {
			coline = col3;
			tyw = "수요일";
		}
		if (col == 4) {
			coline = col4;
			tyw = "목요일";
		}
		if (col == 5) {
			coline = col5;
			tyw = "금요일";
		}
		
		if (col > 5)
			return;
		if (col < 1)
			return;
		// Both text lines have weight 1, so they share the block's height evenly, the subject
		// anchored to the bottom of its half and the room to the top.
		LinearLayout.LayoutParams linePW = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams linePW2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		TextView text = new TextView(this);
		text.setLayoutParams(linePW);
		text.setGravity(Gravity.CENTER | Gravity.BOTTOM);

		text.setText(subject);
		text.setTextColor(Color.parseColor("#000000"));
		text.setTextSize(11);
		text.setTypeface(null, Typeface.BOLD);
		// Tapping the subject shows the block's details in a dialog whose OK button only closes
		// it.
		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s1 = getText(R.string.all_message23).toString();

				AlertDialog.Builder dlg = new AlertDialog.Builder(timetable3.this, AlertDialog.THEME_HOLO_LIGHT);
				dlg.setTitle("시간표");// 제목
				dlg.setMessage(sangtext);// 메시지
				dlg.setIcon(R.drawable.icon);// 아이콘 설정
				// 버튼 클릭시 동작
				dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				dlg.show();
			}

		});

		TextView text2 = new TextView(this);
		text2.setLayoutParams(linePW2);
		text2.setGravity(Gravity.CENTER | Gravity.TOP);
		text2.setText(room);
		// The room text colour follows imgsun, the same index that picks the time1 to time15
		// background below.
		switch (imgsun) {
		case 1:
			text2.setTextColor(Color.parseColor("#9B2D2A"));
			break;
		case 2:
			text2.setTextColor(Color.parseColor("#498113"));
			break;
		case 3:
			text2.setTextColor(Color.parseColor("#2D4D91"));
			break;
		case 4:
			text2.setTextColor(Color.parseColor("#A15329"));
			break;
		case 5:
			text2.setTextColor(Color.parseColor("#3D853D"));
			break;
		case 6:
			text2.setTextColor(Color.parseColor("#5046A4"));
			break;
		case 7:
			text2.setTextColor(Color.parseColor("#C0943A"));
			break;
		case 8:
			text2.setTextColor(Color.parseColor("#1C7958"));
			break;
		case 9:
			text2.setTextColor(Color.parseColor("#583881"));
			break;
		case 10:
			text2.setTextColor(Color.parseColor("#B8A334"));
			break;
		case 11:
			text2.setTextColor(Color.parseColor("#2B939D"));
			break;
		case 12:
			text2.setTextColor(Color.parseColor("#8F469A"));
			break;
		case 13:
			text2.setTextColor(Color.parseColor("#839F2B"));
			break;
		case 14:
			text2.setTextColor(Color.parseColor("#2B658B"));
			break;
		case 15:
			text2.setTextColor(Color.parseColor("#6F6F6F"));
			break;
		}
		text2.setTextSize(10);
		text2.setSingleLine(true);

		text2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String s1 = getText(R.string.all_message23).toString();

				AlertDialog.Builder dlg = new AlertDialog.Builder(timetable3.this, AlertDialog.THEME_HOLO_LIGHT);
				dlg.setTitle("시간표");// 제목
				dlg.setMessage(sangtext);// 메시지
				dlg.setIcon(R.drawable.icon);// 아이콘 설정
				// 버튼 클릭시 동작
				dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				dlg.show();
			}

		});

		LinearLayout.LayoutParams linePW4 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout line2 = new LinearLayout(this);
		line2.setOrientation(LinearLayout.VERTICAL);
		line2.setLayoutParams(linePW4);
		// A minimum rather than fixed height, so the block is at least cnt pixels tall.
		line2.setMinimumHeight(cnt);

		switch (imgsun) {
		case 1:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time1));
			break;
		case 2:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time2));
			break;
		case 3:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time3));
			break;
		case 4:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time4));
			break;
		case 5:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time5));
			break;
		case 6:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time6));
			break;
		case 7:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time7));
			break;
		case 8:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time8));
			break;
		case 9:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time9));
			break;
		case 10:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time10));
			break;
		case 11:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time11));
			break;
		case 12:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time12));
			break;
		case 13:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time13));
			break;
		case 14:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time14));
			break;
		case 15:
			line2.setBackgroundDrawable(getResources().getDrawable(R.drawable.time15));
			break;
		}

		line2.addView(text);
		line2.addView(text2);
		
		// Accessibility descriptions are prefixed with the weekday name, so screen readers
		// announce the day along with the subject, room and full detail text.
		text.setContentDescription(tyw+text.getText().toString());
		text2.setContentDescription(tyw+text2.getText().toString());
		line2.setContentDescription(tyw+sangtext);
		coline.addView(line2);
	}

	/**
	 * Turns HHmm into a 12-hour label with AM or PM: "0930" gives "AM 09:30", "1230" gives "PM
	 * 12:30", "1405" gives "PM 02:05" and "2230" gives "PM 10:30". Hours 00 to 11 keep their
	 * digits as given, so "0015" gives "AM 00:15".
	 */
	public String timechange(String tstro) {
		String res = "";
		String tstr = tstro.substring(0, 2);
		String tstr2 = tstro.substring(2, 4);
		if (Integer.parseInt(tstr) < 12) {
			res = "AM " + tstr + ":" + tstr2;
		} else if (Integer.parseInt(tstr) == 12) {
			res = "PM 12:" + tstr2;
		} else if (Integer.parseInt(tstr) - 12 < 10) {
			res = "PM 0" + Integer.toString(Integer.parseInt(tstr) - 12) + ":" + tstr2;
		} else {
			res = "PM " + Integer.toString(Integer.parseInt(tstr) - 12) + ":" + tstr2;
		}
		return res;
	}

	/**
	 * Returns true when there is no connection, after showing a message, and false when network
	 * type 0 or 1 (mobile or wifi) is connected. Any exception returns false, so the caller goes
	 * ahead with the request.
	 */
	public boolean get_internet() {
		try {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo returns null for a type the device does not support, so type 0 is
			// checked for presence first; without it, only type 1 is consulted.
			if (manager.getNetworkInfo(0) != null && manager.getNetworkInfo(0).getState() != null) {
				if (manager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
						|| manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					return true;
				}
			} else {
				if (manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * One row of the list: course title, start and end HHmm, room, professor name, day label, and
	 * the tchk flag that controls how the row is drawn.
	 */
	class Feed {
		private String tname, tstime, tetime, troom;
		private String tpname, tweek, tchk;

		public Feed(String mtname, String mtstime, String mtetime, String mtroom, String mtpname, String mtweek,
				String mtchk) {
			tname = mtname;
			tstime = mtstime;
			tetime = mtetime;
			troom = mtroom;
			tpname = mtpname;
			tweek = mtweek;
			tchk = mtchk;
		}

		public String gettname() {
			return tname;
		}

		public String gettstime() {
			return tstime;
		}

		public String gettetime() {
			return tetime;
		}

		public String gettroom() {
			return troom;
		}

		public String gettpname() {
			return tpname;
		}

		public String getweek() {
			return tweek;
		}

		public String getchk() {
			return tchk;
		}

		public void settname(String gt) {
			tname = gt;
		}

		public void settstime(String gt) {
			tstime = gt;
		}

		public void settetime(String gt) {
			tetime = gt;
		}

		public void settroom(String gt) {
			troom = gt;
		}

		public void settpname(String gt) {
			tpname = gt;
		}

		public void setweek(String gt) {
			tweek = gt;
		}

		public void setchk(String gt) {
			tchk = gt;
		}

	}

	/**
	 * Binds Feed rows to the timetableitem2 layout, reusing recycled row views.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {

		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			Feed o = items.get(position);
			// Inflation happens only when no recycled view is passed in; the found widgets are
			// checked for null before use.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.timetableitem2, null);
			}
			LinearLayout line = (LinearLayout) v.findViewById(R.id.subline);

			if (o != null) {
				// A "0" row shows only the day label; listshowtimetable creates only "1" and "2"
				// rows.
				if (o.getchk().equals("0")) {
					TextView wd = (TextView) v.findViewById(R.id.wd);
					if (wd != null) {
						wd.setText(o.getweek());
					}
				} else {
					TextView timetext = (TextView) v.findViewById(R.id.timetext);
					TextView roomtext = (TextView) v.findViewById(R.id.roomtext);
					TextView subtext = (TextView) v.findViewById(R.id.subtext);
					TextView protext = (TextView) v.findViewById(R.id.protext);
					TextView wd = (TextView) v.findViewById(R.id.wd);

					if (wd != null) {
						// A "1" row starts a day: it shows the day label and uses ttb_month_bg1 or
						// bg2, while "2" rows clear the label and use the _0 variants. The first,
						// third and fifth day labels take bg1 and the others bg2, so the day bands
						// alternate.
						if (o.getchk().equals("1")) {
							wd.setText(o.getweek());
							if (o.getweek().equals(getText(R.string.timetable_string1).toString())
									|| o.getweek().equals(getText(R.string.timetable_string3).toString())
									|| o.getweek().equals(getText(R.string.timetable_string5).toString()))
								line.setBackgroundResource(R.drawable.ttb_month_bg1);
							else
								line.setBackgroundResource(R.drawable.ttb_month_bg2);
						} else {
							wd.setText("");
							if (o.getweek().equals(getText(R.string.timetable_string1).toString())
									|| o.getweek().equals(getText(R.string.timetable_string3).toString())
									|| o.getweek().equals(getText(R.string.timetable_string5).toString()))
								line.setBackgroundResource(R.drawable.ttb_month_bg1_0);
							else
								line.setBackgroundResource(R.drawable.ttb_month_bg2_0);
						}
					}

					// Times are shown as 12-hour labels through timechange, e.g. "AM 09:00 - AM
					// 10:50".
					if (timetext != null) {
						timetext.setText(timechange(o.gettstime()) + " - " + timechange(o.gettetime()));
					}
					if (roomtext != null) {
						roomtext.setText(o.gettroom());
					}
					if (subtext != null) {
						subtext.setText(o.gettname());
					}
					if (protext != null) {
						protext.setText(o.gettpname());
					}

				}
			}
			return v;
		}
	}

	
}
