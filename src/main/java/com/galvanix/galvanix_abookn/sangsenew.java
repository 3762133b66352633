/*
 * Shows one screen of attendance records as an expandable list and lets staff change attendance
 * kinds, one row at a time or in bulk. onResume copies the intent extras into static fields and
 * picks a loader by gubun. Each loader posts the encrypted class codes, stages the reply in a
 * temporary SQLite table, reads it back sorted, and fills m_orders with group rows and m_ordersc
 * with child rows. Children are stored flat: child c of group g sits at index c × group count + g.
 * checkpv, checkchildpv and groupStatus run parallel to these lists, and each edit posts to the
 * server and then reloads or patches the list.
 */
package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sangsenew extends Activity implements View.OnTouchListener {	
    
    /**
     * Dialog id for the waiting spinner. showDialog with this id runs onCreateDialog once. Every
     * dismissal in the response handlers is paired with removeDialog, so the next showDialog
     * builds a fresh spinner instead of reusing the old one.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    /**
     * Headline prefix that each loader sets before appending the counts from suchkstr. sendmchkold
     * reuses it to rebuild the headline after a single change, without reloading, so it must still
     * hold the text of the current mode when a row is changed.
     */
    static String defaulttext = "";   
    
    /**
     * Encrypts every outgoing JSON body with sencrypt into the "key" request parameter and
     * decrypts every reply body with sdecrypt. It is created near the end of onCreate, so it
     * exists before any click handler can run and before onResume starts the first load.
     */
    kisa shinc;
    
    /**
     * Class title taken from the intent extras and shown in maintext1.
     */
    static String classname;
    /**
     * Class code from the extras. chk_complete reads it to set c_complete, and gethonamdchk
     * matches it to narrow the week range read in the single-student views.
     */
    static String classid;
    static String uname;
    /**
     * Its meaning follows gubun. In chkch it is "0", "1" or "2" and picks which attendance kinds
     * are listed. In the single-student views it is the student id posted as duser_id and used in
     * the photo URL. In week view it heads the headline text.
     */
    static String uid;
    static String roomno;
    /**
     * Starts as a one-element array holding roomno. getclasstime2 replaces it with the srno extra
     * when gubun is chkch or season_chkch.
     */
    static String[] srno;
    /**
     * Class codes that every loader posts, in order. The order fixes which block of m_ordersc each
     * class fills, so child c of any group always belongs to sclasslist[c]. Every loader reads
     * sclasslist[0] unguarded, so the array must hold at least one code.
     */
    static String[] sclasslist;
    static String[] placelist;
    /**
     * Time text for each class column. A child row whose own time text is null or at most four
     * characters long shows stimelist[childPosition] instead, as long as the array is long enough.
     */
    static String[] stimelist;
    
    public static ImageLoader imageLoader;
    /**
     * One downloader shared by the photos in group rows and the single-student photo. Each caller
     * sets Mode.CORRECT just before calling download.
     */
    private static final ImageDownloader imageDownloader = new ImageDownloader();
    
    /**
     * When this is non-empty at the end of a week load, the list jumps to the first student whose
     * id or name matches it. The text is then cleared, so it applies to that one load only.
     */
    static String searchtext = "";
    
    //listview
    static ExpandableListView mylistview;
    
    /**
     * Fourteen jump buttons. onCreate wires searchbtn1 through searchbtn14 to scrollh with the
     * Hangul initials ㄱ through ㅎ, in that order.
     */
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
	
	/**
	 * Single-student panel, hidden in onCreate and shown by listshowindi.
	 */
	static LinearLayout indiline;
    
 
	/**
	 * Bulk-action bar, found by the meditline id. It is hidden at start, and chkbline shows it
	 * only while at least one child row is ticked.
	 */
	static LinearLayout allline;
	
	/**
	 * Text of the imagecnt extra. Parsed as an int, its value mod 10 picks one of ten placeholder
	 * images when the imageurl resource is "local", so 23 picks check04. A non-numeric value
	 * throws inside the photo try block and is only logged.
	 */
	static String gpos = "0";
	
	/**
	 * Initial-consonant jump bar. The week and chkch loaders first set its visibility from
	 * Xidstory_main.sortkey and then hide it, and the single-student loaders hide it directly, so
	 * it ends hidden after each server load.
	 */
	static LinearLayout searchcholine;
	

	
	/**
	 * Name line of the single-student view. listshowindi sets it to uname and appends the suchkstr
	 * counts once the rows load; sendmchkold rebuilds it after a single change in staff indi mode.
	 */
	static TextView inditext;
	static LinearLayout indiimageline;
	static ImageView indiimage;
	
	static ImageButton backbutton;
	static Button homebutton;
	
	/**
	 * Memo row for the single-student view. onCreate hides it, and it is shown only in indi mode
	 * for staff. There memobutton opens a dialog that edits the text held in memotext.
	 */
	static LinearLayout memoline;
	static TextView memotext;
	static Button memobutton;
	
	/**
	 * Opens SangseFilter. It is hidden when Xidstory_main.studentgubun is 1.
	 */
	static Button homebutton1;
	
	/**
	 * maintext1 holds the class title; maintext2 holds the headline, with a second line for the
	 * counts in most modes.
	 */
	static TextView maintext1;
	static TextView maintext2;
	static TextView maintext3;
	static TextView maintext4;

	/**
	 * Target of the memo dialog. listshowindi overwrites both on every row it reads, and
	 * listshowindi_stu does the same, so after a load they hold the values of the last row
	 * processed.
	 */
	static String suganginfonum = "";
	static String sugangstudentid = "";
	
	/**
	 * First visible list position. It is saved before an action that reloads and passed to
	 * setSelection after the reload, so the user stays at the same place in the list.
	 */
	static int listpos = 0;
	/**
	 * Static first-load flag. While it is 0, the next load sizes groupStatus, checkpv and
	 * checkchildpv and expands every group, then sets it to 1. onCreate sets it back to 0.
	 */
	static int reloadchk = 0;
	
	//메모 체크
	static int michk = 1;
	
	/**
	 * Filter flags for the kind families, together with michk. A value of 1 keeps that family in
	 * listshowweeknew and listshowindi. All four are static, and onCreate sets them to 1, so every
	 * new screen starts by showing every family.
	 */
	static int chchk = 1;
	static int ggchk = 1;
	static int ghchk = 1;
	/**
	 * The one static Toast that toastshow reuses.
	 */
	static Toast t = null;
	
	/**
	 * Built only when Xidstory_main.sound is "1", like mRecognizer and micbtn. Every later use of
	 * them therefore sits behind the same sound check.
	 */
	Intent SttIntent;
	/**
	 * Spinner created by onCreateDialog. Response handlers dismiss it only when it exists and is
	 * showing, so a load run without showDialog leaves it alone.
	 */
	ProgressDialog dlgProgress;

	SpeechRecognizer mRecognizer;
	Button micbtn;
	/**
	 * Number of ticked child rows followed by 건, written by chkbline.
	 */
	static TextView sutext;
	String[] mSections;

	/**
	 * Group rows. Week and chkch views hold one per student; the single-student views hold one per
	 * week. Every loader except listshowindi_stu takes the groups from the first class only.
	 */
	static ArrayList<Feed_Sangse> m_orders = null;
	/**
	 * Child rows stored flat, one block of m_orders.size() rows for each class in sclasslist
	 * order. getChild and every tick loop index it as group + size × child, so with 3 groups the
	 * second child of group 2 is at 3 × 1 + 2 = 5. Every block must therefore list the same
	 * students in the same order.
	 */
	static ArrayList<Feed_Sangse> m_ordersc = null;
	/**
	 * Group tick states. After sizearrays has run, this array has the same length and order as
	 * m_orders.
	 */
	static boolean[] checkpv; //parent's check pointer array
	/**
	 * Child tick states, indexed exactly like m_ordersc. The bulk buttons send only the rows
	 * ticked here.
	 */
	static boolean[] checkchildpv; //child's check pointer array
	/**
	 * Filled by getclasstime2 as [class index][sugang_order − 1], holding the week numbers, dates,
	 * start times and end times.
	 */
	static String[][] rnolist = null;
    static String[][] rdatelist = null;
    static String[][] rstimelist = null;
    static String[][] retimelist = null;
    /**
     * Mode from the extras: week, chkch, indi and their season_ forms, plus indistu and
     * indi_profess. It selects the loader and the row layout, and when it contains season_ most
     * endpoint names gain that prefix.
     */
    static String gubun;
    static int chkitem;
    /**
     * Adapter over m_orders and m_ordersc. onResume creates a new one whenever the intent carries
     * extras, and every loader attaches it again with setAdapter after each load.
     */
    static MyExpandableListAdapter m_adapter_sangse ;
    /**
     * Select-all box that ticks every editable row at once.
     */
    static CheckBox secheck;
    /**
     * Bulk buttons. statusbtna, statusbtnb, statusbtnc and statusbtnd send kinds 12, 13, 14 and 11
     * for every ticked child row.
     */
    static Button statusbtna;
    static Button statusbtnb;
    static Button statusbtnc;
    static Button statusbtnd;
    /**
     * Expand state per group, 1 for expanded and 0 for collapsed. The listeners set in
     * setListEvent keep it current, and every loader replays it after a reload. It is an instance
     * field, so it stays null until the first load of this instance sizes it.
     */
    private int[] groupStatus;
    LinearLayout micline;
    /**
     * Set to 0 when chk_complete finds sedit "1" for the class, and 1 otherwise. The kind-changing
     * paths and the tick boxes all test it, so 0 locks attendance changes for the whole screen.
     */
    int c_complete = 1;
    public sangsenew() {	}
	
 
    //음성 명령 처리 (닫기/뒤로, 아래로, 위로)
    private RecognitionListener listener = new RecognitionListener(){
    
// The callbacks with empty bodies are required by RecognitionListener; nothing happens on them.
@Override
public void onBeginningOfSpeech() { }

@Override
public void onBufferReceived(byte[] buffer) { }

// The end of speech and any error both switch the mic icon off, and onReadyForSpeech switches it
// on, so the icon reads on only while the recognizer is waiting for or hearing speech.
@Override
public void onEndOfSpeech() {
micbtn.setBackgroundResource(R.drawable.mic_btn_off);
}

@Override
public void onError(int error) {
micbtn.setBackgroundResource(R.drawable.mic_btn_off);            
}

@Override
public void onEvent(int eventType, Bundle params) { }

@Override
public void onPartialResults(Bundle partialResults) { }

// Ready to listen: the icon turns on and a toast prompts the user to speak.
@Override
public void onReadyForSpeech(Bundle params) {
micbtn.setBackgroundResource(R.drawable.mic_btn);
toastshow("지금부터 말을 해주세요.");
}

// Only the first hypothesis is used, with its spaces removed, so "아래 로" still matches. Close or
// back words end the screen; failing that, down words move three groups down; failing that, 위로
// moves three groups up. A phrase holding both close and down words closes the screen. With group
// 10 at the top, a down command selects group 13.
@Override
public void onResults(Bundle results) {
	ArrayList<String> mResult = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
	String[] rs = new String[mResult.size()];
	mResult.toArray(rs);

	String tmpsu = rs[0];
	tmpsu = tmpsu.replaceAll(" ", "");
	Log.e("msg", tmpsu);

	//닫기 뒤로
	if(tmpsu.indexOf("닫기") != -1 || tmpsu.indexOf("닫아") != -1 ||  tmpsu.indexOf("뒤로") != -1)
	{		
		mRecognizer.stopListening();
		toastshow("뒤로 이동합니다.");
		finish();			
	}
	else if(tmpsu.indexOf("밑으로") != -1 || tmpsu.indexOf("아래") != -1 ||  tmpsu.indexOf("아래로") != -1)
	{
		toastshow("아래로 이동합니다.");	
		// getFirstVisiblePosition counts visible child rows as well as groups. The flat position
		// is therefore turned into a packed position and then into its group index, so the jump
		// counts groups, not rows.
		int fpos = ExpandableListView.getPackedPositionGroup(mylistview.getExpandableListPosition(mylistview.getFirstVisiblePosition()));
		mylistview.setSelectedGroup(fpos+3);
	}
	else if(tmpsu.indexOf("위로") != -1)
	{
		toastshow("위로 이동합니다.");	
		int fpos = ExpandableListView.getPackedPositionGroup(mylistview.getExpandableListPosition(mylistview.getFirstVisiblePosition()));
		mylistview.setSelectedGroup(fpos-3);
	}
}

@Override
public void onRmsChanged(float rmsdB) { }

    };

//토스트 메시지 표시    
public void toastshow(String msg)
{	

	// A single Toast is kept and its text replaced. A burst of messages then updates one toast
	// instead of queueing many.
	if (t == null) 
		t = 
	    Toast.makeText(this, msg , Toast.LENGTH_SHORT);
	else
		t.setText(msg);
	t.show();
}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Only views and listeners are set up here; onResume does the first load, once the extras
		// are read.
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
		// Each button jumps to the first student whose name starts with the button's consonant.
		// scrollh holds the matching logic.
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
		// Voice control exists only when sound is "1". Otherwise micline is hidden and mRecognizer
		// stays null, which is why the back button, onBackPressed and onResume test the same flag
		// before touching it.
		if (Xidstory_main.sound.equals("1")) {
			Log.e("mic","ONON");
			micline.setVisibility(View.VISIBLE);
			micbtn = (Button) findViewById(R.id.micbtn);
			SttIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			SttIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getApplicationContext().getPackageName());
			// Recognition is requested in Korean, matching the command words checked in onResults.
			SttIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
			mRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
			mRecognizer.setRecognitionListener(listener);
			micbtn = (Button) findViewById(R.id.micbtn);
			micbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 음성인식 사용자 권한  획득
					if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(sangsenew.this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
					} else {
						// 음성 인식 시작
						try {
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
		// The bulk bar starts hidden and appears only through chkbline once something is ticked.
		allline = (LinearLayout) findViewById(R.id.meditline);
		allline.setVisibility(View.GONE);
		indiline = (LinearLayout) findViewById(R.id.indiline);
		indiline.setVisibility(View.GONE);
		indiimageline = (LinearLayout) findViewById(R.id.indiimageline);
		indiimageline.setVisibility(View.GONE);
		inditext = (TextView) findViewById(R.id.inditext);
		indiimage = (ImageView) findViewById(R.id.indiimage);
		homebutton1 = (Button) findViewById(R.id.homebutton1);
		
		if (Xidstory_main.studentgubun==1) {
			homebutton1.setVisibility(View.GONE);
		}
		else {
			homebutton1.setVisibility(View.VISIBLE);
		}
		// The four kind filters start at 1 on every new screen, so all kinds show until they are
		// changed.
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


		
		// Select all. Ticking marks each group and child row that is editable for its class
		// number, not locked by c_complete, and not of kind 21, 22, 23, 24 or 92. Unticking clears
		// every flag. The first visible position is saved first and restored after the redraw.
		secheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				listpos = mylistview.getFirstVisiblePosition();
				if (secheck.isChecked()) {
					// Returns without doing anything when either list is empty.
					if ((m_ordersc != null && m_orders != null && m_ordersc.size() == 0)
							|| m_orders.size() == 0) {
						return;
					}
					int hchk = m_ordersc.size() / m_orders.size();
					// A group is judged by its own row, which is that student's row in the first
					// class.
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
					// Child rows are judged one by one, so a student whose kinds differ across
					// classes can end up with some rows ticked and others not.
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
					m_adapter_sangse.notifyDataSetChanged();
					mylistview.setSelection(listpos);
					// chkbline shows or hides the bulk bar and updates the count for the new tick
					// state.
					chkbline();
				} else {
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

		// Bulk change to kind 12. It gathers every ticked child that is editable and unlocked,
		// groups the rows by row number, and posts them all in one request to sendmchk4.
		statusbtna.setOnClickListener(new View.OnClickListener() {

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
				// Walks the class blocks in order, and the groups within each block; index N × a +
				// i is child a of group i. With 3 groups and 2 classes the visiting order is 0, 1,
				// 2, 3, 4, 5.
				for (int a = 0; a < m_ordersc.size() / m_orders.size(); a++) {
					for (int i = 0; i < m_orders.size(); i++) {
						if (checkchildpv[m_orders.size() * a + i]) {
							Feed_Sangse ops = m_ordersc.get(m_orders.size()
									* a + i);
							if (Xidstory_main.maineditchk(ops.gethrno()) == 1) {
								if (c_complete == 1) {

									// A new hrno closes the current list: the students gathered so
									// far go out under the previous number, and a fresh list
									// starts. With ticks on students 0 and 2 in class A and
									// student 1 in class B, the body is [{A, [s0, s2]}, {B,
									// [s1]}].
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
									// Consecutive rows for the same student under one number are
									// sent only once. hidp is reset at each number change, so the
									// same student can appear again under the next number.
									if (!hidp.equals(ops.gethid())) {
										try {
											job = new JSONObject();
											job.put("sugang_student_id",
													ops.gethid());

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
				// The list still open after the loops is flushed here.
				try {
					if (jarray2.length() > 0) {
						JSONObject jo = new JSONObject();
						jo.put("sugang_week_info_num", hrno);
						jo.put("attendKindList", jarray2);
						jarray.put(jo);
					}
				} catch (JSONException e) {

				}

				// When nothing is ticked, or nothing ticked is editable, all_message12 is shown
				// and no request is sent.
				if (jarray.length() == 0) {
					toastshow(getText(R.string.all_message12).toString());
					return;
				}
				listpos = mylistview.getFirstVisiblePosition();

				String mgubun = "";
				// A season_ mode posts to season_sendmchk4 instead.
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
					// The whole list travels as one encrypted string in the key parameter.
					json = shinc.sencrypt(jsonObj.toString());
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params.put("key", json);

				AsyncHttpClient client = new AsyncHttpClient();
				client.setCookieStore(Xidstory_main.myCookieStoremain);
				// 타임아웃 설정
				client.setTimeout(25000);

				// On an Ok reply the spinner is dismissed by the handler of the reload started
				// below; on any other reply the else branch dismisses it.
				showDialog(DEFAULT_PROGRESS_BAR);
				client.post(url, params, new AsyncHttpResponseHandler() {

					// A network failure shows all_message1 and closes the screen.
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
						// An empty or undecryptable reply shows all_message1. The JSON parse below
						// then fails, and the exception is only logged.
						if (json.equals("")) {
							toastshow(getText(R.string.all_message1).toString());
						}
						try {
							JSONObject jObject = new JSONObject(json);

							JSONObject xidedu = jObject
									.getJSONObject("xidedu");
							String xmsg = xidedu.getString("xmsg");
							// NoLogin shows all_message4 at most once every 10 seconds, timed by
							// the shared Xidstory_main.logouttime.
							if (xmsg.equals("NoLogin")) {
								if (System.currentTimeMillis()
										- Xidstory_main.logouttime > 10000) {
									Xidstory_main.logouttime = System
											.currentTimeMillis();
									toastshow(getText(R.string.all_message4)
											.toString());
								}
							}
							// Ok reloads the list for the current mode. chkch mode also clears
							// every tick before the redraw, and sub1.editchk is set to 1 in every
							// mode afterwards.
							if (xmsg.equals("Ok")) {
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
								// A reply that is not Ok dismisses the progress dialog. The generic error shows only
								// when it is not NoLogin either, which has its own message above.
								if (dlgProgress != null
										&& dlgProgress.isShowing()) {
									dlgProgress.dismiss();
									removeDialog(DEFAULT_PROGRESS_BAR);
								}
								if (!xmsg.equals("NoLogin"))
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

		// Same gathering, grouping and reply handling as statusbtna, but each entry carries kind
		// 13.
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

				showDialog(DEFAULT_PROGRESS_BAR);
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
							String xmsg = xidedu.getString("xmsg");
							if (xmsg.equals("NoLogin")) {
								if (System.currentTimeMillis()
										- Xidstory_main.logouttime > 10000) {
									Xidstory_main.logouttime = System
											.currentTimeMillis();
									toastshow(getText(R.string.all_message4)
											.toString());
								}
							}
							if (xmsg.equals("Ok")) {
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
									removeDialog(DEFAULT_PROGRESS_BAR);
								}
								if (!xmsg.equals("NoLogin"))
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

		// Same gathering, grouping and reply handling as statusbtna, but each entry carries kind
		// 14.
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

				showDialog(DEFAULT_PROGRESS_BAR);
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
							String xmsg = xidedu.getString("xmsg");
							if (xmsg.equals("NoLogin")) {
								if (System.currentTimeMillis()
										- Xidstory_main.logouttime > 10000) {
									Xidstory_main.logouttime = System
											.currentTimeMillis();
									toastshow(getText(R.string.all_message4)
											.toString());
								}
							}
							if (xmsg.equals("Ok")) {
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
									removeDialog(DEFAULT_PROGRESS_BAR);
								}
								if (!xmsg.equals("NoLogin"))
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

		// Same gathering, grouping and reply handling as statusbtna, but each entry carries kind
		// 11.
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

				showDialog(DEFAULT_PROGRESS_BAR);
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
							String xmsg = xidedu.getString("xmsg");
							if (xmsg.equals("NoLogin")) {
								if (System.currentTimeMillis()
										- Xidstory_main.logouttime > 10000) {
									Xidstory_main.logouttime = System
											.currentTimeMillis();
									toastshow(getText(R.string.all_message4)
											.toString());
								}
							}
							if (xmsg.equals("Ok")) {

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
									removeDialog(DEFAULT_PROGRESS_BAR);
								}
								if (!xmsg.equals("NoLogin"))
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

		// A tap on a group whose edit line is open (editchk "1") closes it and consumes the tap,
		// so the group neither expands nor collapses. Any other tap returns false and the list
		// toggles the group as usual.
		mylistview.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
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
				// Uses the same flat index as the adapter: group + child × group count.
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

		// The memo row stays hidden until onResume selects the indi view for staff.
		memoline.setVisibility(View.GONE);
		listpos = 0;
		reloadchk = 0;
		// shinc is created here, after the listeners are set but before any of them can run and
		// before onResume loads.
		shinc = new kisa();

		backbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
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

		// Memo dialog. It is prefilled with the current memo, and OK posts the new text for
		// suganginfonum and sugangstudentid, the values left by the last row that listshowindi
		// read.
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
								// mss is final because the response handler writes it into
								// memotext on an Ok reply.
								final String mss = input.getText().toString();
								String url = Xidstory_main.MainURL(
										getApplicationContext(), "")
										+ "etc_professor_write_sugang_info";

								RequestParams params = new RequestParams();
								JSONArray jarraysi = new JSONArray();
								jarraysi.put(suganginfonum);
								JSONArray jarraysid = new JSONArray();
								jarraysid.put(sugangstudentid);
								JSONObject jsonObj = new JSONObject();
								try {
									jsonObj.put("sugang_info_numList", jarraysi);
									jsonObj.put("dridList", jarraysid);
									try {
										// The memo is URL-encoded as UTF-8 inside the JSON, and
										// then the whole body is encrypted.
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

								// No spinner is shown for the memo request. A failure is silent,
								// and the memo text stays as it was.
								client.post(url, params,
										new AsyncHttpResponseHandler() {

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
													String xmsg = xidedu
															.getString("xmsg");
													// Only an Ok reply writes the new memo into
													// memotext, so a refused memo leaves the old text on
													// screen.
													if (xmsg
															.equals("Ok")) {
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

		// Toggles between text and image view, saves the choice to the local option table, then
		// refreshes the current mode. The button's label always names the mode that the next tap
		// switches to.
		homebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (Xidstory_main.viewgubun.equals("text")) {
					Xidstory_main.viewgubun = "image";
					homebutton.setText("Text");
					SQLiteDatabase myDB = null;
					myDB = openOrCreateDatabase("xid_menu",
							Context.MODE_PRIVATE, null);
					// The option table is created if missing before it is read, so the first
					// toggle also works on a new database.
					myDB.execSQL("create table if not exists xidoption"
							+ "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "optname TEXT," + "optvalue TEXT,"
							+ "gita TEXT);");

					Cursor result = myDB
							.rawQuery(
									" select * from xidoption where optname='view'",
									null);

					result.moveToFirst();
					// Only one 'view' row is kept: it is updated when present and inserted when
					// absent.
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

				// Week and chkch modes reload so that rows are drawn with the other layout. Indi
				// mode only swaps the photo panel here, without reloading.
				if (gubun.equals("week") || gubun.equals("season_week")) {
					listshowweeknew();
				} else if (gubun.equals("indi") || gubun.equals("season_indi")) {

					if (Xidstory_main.viewgubun.equals("image")) {
						indiimageline.setVisibility(View.VISIBLE);
						indiimage.setVisibility(View.VISIBLE);
						try {
							String imgurl = getResources().getString(
									R.string.imageurl)
									+ uid + ".jpg";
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
								// gpos picks the placeholder image: 23 % 10 = 3 selects
								// id_check04, 0 selects id_check01, and 9 falls through to
								// id_check10.
								int gpos1 = Integer.parseInt(gpos);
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
		// imageLoader is static and is replaced by every onCreate.
		imageLoader = new ImageLoader(getApplicationContext());
	}

    /**
     * Selects the first group whose name's first character matches selcode according to
     * SoundSearcher.matchString. lastcount keeps only the first hit even though the loop runs to
     * the end. With no match the list stays where it is. Every group name needs at least one
     * character, because substring(0, 1) reads it.
     */
    public void scrollh(String selcode) {
        int lastcount = -1;

        for (int j = 0; j < m_orders.size(); j++) {

            if (SoundSearcher.matchString(
                    m_orders.get(j).gethname().substring(0, 1), selcode) == true) {
                if (lastcount == -1) {
                    lastcount = j;
                }
            }
        }

        if (lastcount != -1) {
            mylistview.setSelectedGroup(lastcount);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 1 and 2 are the values onOptionsItemSelected switches on.
        menu.add(0, 1, 0, "접어서보기");
        menu.add(0, 2, 0, "펼쳐서보기");
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 collapses every group and item 2 expands every group. Each call fires the
        // setListEvent listeners, so groupStatus follows the change and later reloads keep it. Any
        // other id returns false.
        switch (item.getItemId()) {
            case 1: // 메뉴1 항목을 선택했을 경우
                for (int i = 0; i < m_orders.size(); i++) {
                    mylistview.collapseGroup(i);
                }
                return true;
            case 2: // 메뉴2 항목을 선택했을 경우
                for (int i = 0; i < m_orders.size(); i++) {
                    mylistview.expandGroup(i);

                }
                return true;

        }
        return false;

    }
    @Override
    public void onBackPressed() {

        // Stops listening when voice control is on, after the default back handling.
        super.onBackPressed();
        if (Xidstory_main.sound.equals("1")) {
            try {
                mRecognizer.stopListening();

            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }
    }

    /**
     * Reloads the login row and the cache tables from the local database, then reads the extras
     * and runs the loader for gubun. Since this runs on every resume, coming back to the screen,
     * for example from SangseFilter, reloads the list with the current filter flags.
     */
    public void onResume() {

        super.onResume();
        PersistentCookieStore myCookieStore = Xidstory_main.myCookieStoremain;

        SQLiteDatabase domenu = openOrCreateDatabase("xid_menu",
                android.content.Context.MODE_PRIVATE, null);

        // Only the first stored login row is read; its reid column is copied into
        // Xidstory_main.did.
        Cursor demenu = domenu
                .rawQuery(
                        "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",
                        null);
        demenu.moveToFirst();
        if (demenu.getCount() > 0) {
            Xidstory_main.xidid = demenu.getString(0); // id값
            Xidstory_main.xidpass = demenu.getString(1); // 비밀번호값
            Xidstory_main.xidname = demenu.getString(2); // 이름값
            Xidstory_main.did = demenu.getString(3); // 소속 값
        }
        demenu.close();
        // 출석 데이터 베이스의 데이터 가지고 오는 부분

        if (Xidstory_main.m_time == null || Xidstory_main.m_time.size() == 0) {
            // Class times are read from the local table only while the shared cache is empty. The
            // create statement lets the query run even when the table has never been written.
            Xidstory_main.m_time = new ArrayList<EditTimeClass>(1);
            domenu.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,"
                    + "week_attend_policy TEXT,week_attend_detail TEXT);");
            Cursor demenuattend = domenu
                    .rawQuery(
                            "select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2",
                            null);
            demenuattend.moveToFirst();
            // Each classtime2 row becomes one EditTimeClass, built from its eight columns in query
            // order.
            for (int j = 0; j < demenuattend.getCount(); j++) {
                // 데이터를 리스트에 넣어주는 부분
                String just1 = demenuattend.getString(0);
                String just2 = demenuattend.getString(1);
                String just3 = demenuattend.getString(2);
                String just4 = demenuattend.getString(3);
                String just5 = demenuattend.getString(4);
                String just6 = demenuattend.getString(5);
                String just7 = demenuattend.getString(6);
                String just8 = demenuattend.getString(7);
                EditTimeClass edf = new EditTimeClass(just1, just2, just3,
                        just4, just5, just6, just7, just8);

                Xidstory_main.m_time.add(edf);
                demenuattend.moveToNext();
            }
            demenuattend.close();
        }

        // Edit-rule rows load the same way into Xidstory_main.m_edit, again only while that cache
        // is empty.
        if (Xidstory_main.m_edit == null || Xidstory_main.m_edit.size() == 0) {
            Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);
            domenu.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT"
                    + ",modify_sugang_end_date TEXT"
                    + ");");
            Cursor demenuattend = domenu
                    .rawQuery(
                            "select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit",
                            null);
            demenuattend.moveToFirst();
            for (int j = 0; j < demenuattend.getCount(); j++) {
                // 데이터를 리스트에 넣어주는 부분
                String just1 = demenuattend.getString(0);
                String just2 = demenuattend.getString(1);
                String just3 = demenuattend.getString(2);
                String just4 = demenuattend.getString(3);
                String just5 = demenuattend.getString(4);
                String just6 = demenuattend.getString(5);

                EditRuleClass edf = new EditRuleClass(just1, just2, just3,
                        just4, just5, just6);

                Xidstory_main.m_edit.add(edf);
                demenuattend.moveToNext();
            }
            demenuattend.close();
        }
        domenu.close();

        // The button label names the mode a tap switches to, and image mode shows the photo panel.
        if (Xidstory_main.viewgubun.equals("text")) {
            homebutton.setText("Image");
            indiimageline.setVisibility(View.GONE);

        } else {
            homebutton.setText("Text");
            indiimageline.setVisibility(View.VISIBLE);
        }
        // Students never get the toggle, and their view is forced to text.
        if(Xidstory_main.studentgubun==1){
            homebutton.setVisibility(View.GONE);
            Xidstory_main.viewgubun="text";
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A new adapter is made only when the intent carries extras; without extras no loader
            // runs at all.
            m_adapter_sangse = new MyExpandableListAdapter(sangsenew.this); // 어댑터
            // 할당 해주고

            gubun = extras.getString("gubun"); // 데이터 순서
            classid = extras.getString("classid"); // 데이터 순서
            // c_complete is set before any loader runs, so rows are drawn with the right lock
            // state.
            c_complete = chk_complete(classid); // 데이터 순서
            classname = extras.getString("classname");

            maintext1.setText(classname); // 넘어오는 과목에 대한 명칭값을 가져왔고
            roomno = extras.getString("roomno");
            uid = extras.getString("uid");
            uname = extras.getString("uname");

            gpos = extras.getString("imagecnt");

            srno = new String[1];
            sclasslist = new String[1];
            stimelist = new String[1];
            srno[0] = roomno;
            sclasslist[0] = classid;
            // The sclass and stime extras replace the one-element arrays built just above.
            sclasslist = extras.getStringArray("sclass");
            stimelist = extras.getStringArray("stime");

            if (gubun.equals("week") || gubun.equals("season_week")) { // 넘어 오는
                // 것이 주차별
                // > 폴더에
                // 데이터 받아서
                // 넘기기
                String[] sclassliststr = extras.getStringArray("sclass");
                String[] stimeliststr = extras.getStringArray("stime");

                // 선택 가능한 강좌만 남긴다
                int rucount=0;
                // Week mode keeps only the classes for which Xidstory_main.mainrnochk returns 1.
                // It works in two passes: a count to size the arrays, then an ordered copy that
                // keeps each time with its class. sclass [A, B, C] with B rejected gives
                // sclasslist [A, C] and stimelist [tA, tC].
                for (int j=0; j<sclassliststr.length; j++) {
                    if(Xidstory_main.mainrnochk(sclassliststr[j])==1){
                        rucount++;
                    }
                }
                sclasslist = new String[rucount];
                stimelist = new String[rucount];
                int oi=0;
                for (int j=0; j<sclassliststr.length; j++) {
                    Log.e("count", Integer.toString(j) + sclassliststr[j]);
                    if(Xidstory_main.mainrnochk(sclassliststr[j])==1){
                        Log.e("count1", Integer.toString(j));
                        sclasslist[oi]=sclassliststr[j];
                        stimelist[oi]=stimeliststr[j];
                        oi++;
                    }
                }
                listshowweeknew();

            } else {
                // In indi mode students get their own view, while staff get listshowindi and the
                // memo row.
                if (gubun.equals("indi") || gubun.equals("season_indi")) {
                    if (Xidstory_main.studentgubun == 1) {
                        listshowindi_stu();


                    } else {
                        listshowindi();
                        memoline.setVisibility(View.VISIBLE); // 메모 표시
                    }

                } else {
                    if (gubun.equals("chkch") || gubun.equals("season_chkch")) {
                        listshowchkch();
                    } else {
                        if (gubun.equals("indistu")){
                            listshowindi();
                    }else {
                            // indi_profess reads local data only, hides the view toggle and forces
                            // text view.
                            if (gubun.equals("indi_profess")){
                                listshowindi_stu_profess();
                                homebutton.setVisibility(View.GONE); // 그림버튼 숨기기
                                Xidstory_main.viewgubun = "text"; // 텍스트 설정
                            }
                        }
                    }
                }
            }

        }

        // Listening starts again on every resume while voice control is on. A SecurityException is
        // printed and the screen carries on.
        if (Xidstory_main.sound.equals("1")) {
            try {
                mRecognizer.startListening(SttIntent); // 받아쓰기 시작

            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }

    }

    /**
     * Builds the rows from the local imsi_user_stu table rather than the server, with one query
     * per class code. The first class gives the groups and every class gives a child block. No
     * spinner is shown because nothing is posted.
     */
    public void listshowindi_stu_profess() {
        // get_internet returns true when offline, so this local view is skipped as well when there
        // is no network.
        if (get_internet() == true) {
            return;
        }

        defaulttext = "> " + uname + " "
                + getText(R.string.sangse_string2).toString();
        maintext2.setText("> " + uname + " "
                + getText(R.string.sangse_string2).toString());
        gubun.indexOf("season_");

        secheck.setVisibility(View.GONE);
        m_orders = new ArrayList<Feed_Sangse>(1); // 리스트 초기화
        m_ordersc = new ArrayList<Feed_Sangse>(1); // 리스트 초기화
        m_orders.clear();
        m_ordersc.clear();
        SQLiteDatabase stu;
        stu = openOrCreateDatabase("xid_menu",
                android.content.Context.MODE_PRIVATE, null);

        for (int j = 0; j < sclasslist.length; j++) {
            Cursor classin2 = stu
                    .rawQuery(
                            "select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade from imsi_user_stu where scode=? order by sugang_order",
                            new String[] { sclasslist[j] });
            classin2.moveToFirst();
            // For each row the class time is looked up in classtime2 by its row number. With no
            // match, the time and date text stay empty.
            if (classin2.getCount() > 0) { //강의 시간 추가
                for (int i = 0; i < classin2.getCount(); i++) {
                    Cursor classin = stu
                            .rawQuery(
                                    "select rstime,retime,rdate from classtime2 where sugang_week_info_num=?",
                                    new String[] { classin2.getString(0) });
                    classin.moveToFirst();
                    String stime = "";
                    String rdate = "";
                    if (classin.getCount() > 0) {
                        // rstime and retime are HHMM text, so 0930 and 1045 give "09:30 ~ 10:45".
                        // rdate gives the month from characters 4–5 and the day from characters
                        // 6–7, followed by 월 and 일.
                        stime = classin.getString(0).substring(0, 2) + ":"
                                + classin.getString(0).substring(2, 4) + " ~ "
                                + classin.getString(1).substring(0, 2) + ":"
                                + classin.getString(1).substring(2, 4);
                        rdate = classin.getString(2).substring(4, 6) + "월"
                                + classin.getString(2).substring(6, 8) + "일";
                    }
                    classin.close();
                    Feed_Sangse feed = new Feed_Sangse(classin2
                            .getString(0), classin2.getString(1), classin2
                            .getString(2), classin2.getString(3), classin2
                            .getString(4), classin2.getString(5), classin2
                            .getString(6), "", "0", stime, rdate, "0");
                    Feed_Sangse feedc = new Feed_Sangse(classin2
                            .getString(0), classin2.getString(1), classin2
                            .getString(2), classin2.getString(3), classin2
                            .getString(4), classin2.getString(5), classin2
                            .getString(6), "", "0", stime, rdate, "0");
                    // Groups and children get separate Feed_Sangse objects, so changing the edit
                    // state of one does not change the other.
                    if (j == 0) {
                        m_orders.add(feed);
                    }
                    m_ordersc.add(feedc);
                    classin2.moveToNext();
                }
            }
            classin2.close();
        }
        stu.close();


        // 어댑터 할당 해주고 갱신 해놓고

        setListEvent();

        Log.e("group", Integer.toString(m_orders.size()));
        Log.e("child", Integer.toString(m_ordersc.size()));
        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter_sangse);

        m_adapter_sangse.notifyDataSetChanged();
        // we want all groups to be open on the first load
        if (reloadchk == 0) {
            // Runs on the first load of each screen, as onCreate sets reloadchk back to 0. Later
            // loads size the flag arrays again in sizearrays() when the counts change.
            groupStatus = new int[m_orders.size()];
            checkpv = new boolean[m_orders.size()];
            checkchildpv = new boolean[m_ordersc.size()];
            reloadchk = 1;
            for (int i = 0; i < m_orders.size(); ++i) {
                mylistview.expandGroup(i);
            }
        }
        // sizearrays makes the tick arrays match this load's counts, covering reloads after the
        // first.
        sizearrays();
        maintext2.setText(defaulttext + "\n> " + suchkstr());
        // Replays the saved expand states onto the freshly attached adapter.
        for (int i = 0; i < m_orders.size(); ++i) {
            // groupStatus belongs to the instance; it is sized on the first load above.
            if (null != groupStatus) {
                if (groupStatus.length > i) {
                    if (groupStatus[i] == 1) {
                        mylistview.expandGroup(i);
                    }
                }
            }
        }

        mylistview.setSelection(listpos);


    }


    /**
     * Week view: one group per student from the first class and one child per class. It posts the
     * class codes, keeps the students that the kind filters allow, stages the rows in imsi_user
     * and reads them back sorted. It then attaches the adapter, sizes the arrays, and restores the
     * expansion and scroll position, or jumps to searchtext.
     */
    public void listshowweeknew() {

        boolean intnetcheckchk = get_internet();
        if (intnetcheckchk == true) {

            return;

        }

        defaulttext = "> " + uid + getText(R.string.sangse_string1).toString() + " " + getText(R.string.sangse_string2).toString();
        maintext2.setText("> " + uid + getText(R.string.sangse_string1).toString() + " " + getText(R.string.sangse_string2).toString());

        // season_week posts to season_sangsechkch, and every other gubun here posts to classhk2.
        String classurl = "season_week";
        if (gubun.equals("season_week")) {
            classurl = "season_sangsechkch";
        } else {
            classurl = "classhk2";
        }


        if (Xidstory_main.sortkey.equals("1")) {
            searchcholine.setVisibility(View.GONE);
        } else {
            searchcholine.setVisibility(View.VISIBLE);
        }

        // Whatever sortkey says, the jump bar ends hidden.
        searchcholine.setVisibility(View.GONE);

        //해당그룹을 돌면서 학번들 긁어옴
        org.json.JSONArray scpid = new org.json.JSONArray();

        // All codes go into one drnoList array, in sclasslist order.
        scpid.put(sclasslist[0]);

        for (int i = 1; i < sclasslist.length; i++) {
            scpid.put(sclasslist[i]);
        }

        JSONObject parat = new JSONObject();
        try {
            parat.put("drnoList", scpid);
        } catch (JSONException e) {
            e.printStackTrace();
        } // 가져온 리스트들 json에 저장


        //post전송
        String sangsestr = Xidstory_main.MainURL(getApplicationContext(), "") + classurl;

        RequestParams paramsclass = new RequestParams();

        String ssjstr = "";
        try {
            ssjstr = shinc.sencrypt(parat.toString());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        paramsclass.put("key", ssjstr);

        AsyncHttpClient client_scl = new AsyncHttpClient();

        client_scl.setCookieStore(Xidstory_main.myCookieStoremain);
        client_scl.setTimeout(25000);

        client_scl.post(sangsestr, paramsclass, new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                // The spinner is dismissed first, whatever the reply says.
                                if ((dlgProgress != null) && dlgProgress.isShowing()) {
                                    dlgProgress.dismiss();
                                    removeDialog(DEFAULT_PROGRESS_BAR);
                                }

                                String response2 = "";
                                if (response != null) {
                                    try {
                                        response2 = shinc.sdecrypt(new String(response));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (response2.equals("")) {
                                    toastshow(getText(R.string.all_message1).toString());

                                }

                                SQLiteDatabase idbs = null;
                                try {
                                    JSONObject jAry = new JSONObject(response2);
                                    JSONObject jsono = jAry.getJSONObject("xidedu");
                                    String xmsg = jsono.getString("xmsg");
                                    // NoLogin opens loginActivity in prelogin mode, at most once
                                    // every 10 seconds through the shared logouttime. The Ok check
                                    // still follows.
                                    if (xmsg.equals("NoLogin")) {
                                        if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                                            Xidstory_main.logouttime = System.currentTimeMillis();
                                            Intent intent_login = new Intent(getApplicationContext(), loginActivity.class);
                                            intent_login.putExtra("mode", "prelogin");
                                            startActivity(intent_login);
                                        }
                                    }

                                    // Only an Ok reply rebuilds the lists. Any other message
                                    // leaves the old rows on screen.
                                    if (xmsg.equals("Ok")) {

                                        //상세내용 리스트 데이터 생성
                                        m_orders = new ArrayList<Feed_Sangse>(1);
                                        if (m_orders != null) {
                                            m_orders.clear();
                                        }

                                        m_ordersc = new ArrayList<Feed_Sangse>(1);
                                        if (m_ordersc != null) {
                                            m_ordersc.clear();
                                        }

                                        //가져온 리스트를 sqilte에 담음
                                        idbs = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                        // imsi_user is recreated empty for each load and dropped
                                        // again before the commit, so it holds only this reply
                                        // while the rows are read back.
                                        idbs.execSQL("drop table if exists imsi_user");
                                        idbs.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,dept TEXT,grade TEXT,etcinfo TEXT);");
                                        // The transaction covers both the inserts and the reads. A
                                        // JSONException ends it unsaved through enddb.
                                        idbs.beginTransaction();

                                        JSONObject roolsang = jAry.getJSONObject("rollbooksang");

                                        // Kinds 2/12/22/92 follow chchk. Kinds 1/11/21/91/0
                                        // follow ghchk. Kinds 3/13/23/93/4/14/24/94 follow
                                        // ggchk. "NONE" follows michk. A student stays when any
                                        // of their rows this week passes, and then all of their
                                        // rows are stored, so every group has all its sessions.
                                        java.util.HashSet<String> keep = new java.util.HashSet<String>();
                                        for (int i = 0; i < sclasslist.length; i++) {
                                            org.json.JSONArray jsonAry = roolsang.getJSONArray(sclasslist[i]);
                                            for (int j = 0; j < jsonAry.length(); j++) {
                                                String nokkind = jsonAry.getJSONObject(j).getString("sugang_attend_kind");
                                                if (((nokkind.equals("2") || nokkind.equals("12") || nokkind.equals("22") || nokkind.equals("92")) && chchk == 1) || ((nokkind.equals("1") || nokkind.equals("11") || nokkind.equals("21") || nokkind.equals("91") || nokkind.equals("0")) && ghchk == 1) || ((nokkind.equals("3") || nokkind.equals("13") || nokkind.equals("23") || nokkind.equals("93") || nokkind.equals("4") || nokkind.equals("14") || nokkind.equals("24") || nokkind.equals("94")) && ggchk == 1) || (nokkind.equals("NONE") && michk == 1)) {
                                                    keep.add(jsonAry.getJSONObject(j).getString("sugang_student_id"));
                                                }
                                            }
                                        }

                                        for (int i = 0; i < sclasslist.length; i++) {

                                            org.json.JSONArray jsonAry = roolsang.getJSONArray(sclasslist[i]);

                                            int len = jsonAry.length();

                                            for (int j = 0; j < len; j++) {


                                                Log.e("etcinfo2", jsonAry.getJSONObject(j).optString("etc_info_2"));
                                                Log.e("etcinfo3", jsonAry.getJSONObject(j).optString("etc_info_3"));


                                                // etc_info_2 and etc_info_3 are optional; a missing
                                                // key counts as empty.
                                                String eti2 = "";
                                                if (jsonAry.getJSONObject(j).has("etc_info_2")) {
                                                    eti2 = jsonAry.getJSONObject(j).getString("etc_info_2").replaceAll("null", "");
                                                }
                                                String eti3 = "";
                                                if (jsonAry.getJSONObject(j).has("etc_info_3")) {
                                                    eti3 = jsonAry.getJSONObject(j).getString("etc_info_3").replaceAll("null", "");
                                                }

                                                // A memo M with extras E2 and E3 becomes "M\nE2 -
                                                // E3", or "E2 - E3" when M is empty. Quotes become
                                                // backticks, and every "null" substring is removed,
                                                // even one inside a word.
                                                String etinf = jsonAry.getJSONObject(j).getString("sugang_attend_memo").replaceAll("'", "`").replaceAll("null", "");
                                                if (etinf.length() > 0) {
                                                    etinf = etinf + "\n" + eti2 + " - " + eti3;
                                                } else {
                                                    etinf = eti2 + " - " + eti3;
                                                }

                                                // When the memo and both extras are empty, only " -
                                                // " is left, and it is cleared to "".
                                                if (etinf.equals(" - ")) {
                                                    etinf = "";
                                                }

                                                Log.e("etcinfo22", eti2);
                                                Log.e("etcinfo23", eti3);

                                                // URL-encoding keeps the newline and any special
                                                // characters inside one text column. Rows are
                                                // decoded again when they are read back.
                                                String encodeInf = URLEncoder.encode(etinf, "UTF-8");


                                                // Only students in keep are stored, with the values
                                                // bound as parameters and "null" removed from the
                                                // department, grade and etc_info_1.
                                                if (keep.contains(jsonAry.getJSONObject(j).getString("sugang_student_id"))) {
                                                    idbs.execSQL("insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo) values(?,?,?,?,?,?,?,?);",
                                                            new Object[]{
                                                                    jsonAry.getJSONObject(j).getString("sugang_week_info_num"),
                                                                    jsonAry.getJSONObject(j).getString("sugang_student_id"),
                                                                    jsonAry.getJSONObject(j).getString("sugang_student_name"),
                                                                    jsonAry.getJSONObject(j).getString("sugang_attend_kind"),
                                                                    encodeInf,
                                                                    jsonAry.getJSONObject(j).getString("sugang_department_name").replaceAll("null", ""),
                                                                    jsonAry.getJSONObject(j).getString("sugang_grade").replaceAll("null", ""),
                                                                    jsonAry.getJSONObject(j).getString("etc_info_1").replaceAll("null", "")});
                                                }

                                            }

                                            String snm = "sugang_student_id";
                                            // sortkey "1" orders the rows by student id, anything
                                            // else by name and then id. Every class block uses the
                                            // same order, so the child blocks line up with the
                                            // groups.
                                            if (Xidstory_main.sortkey.equals("1")) {
                                                searchcholine.setVisibility(View.GONE);
                                            } else {
                                                searchcholine.setVisibility(View.VISIBLE);

                                                snm = "sugang_student_name,sugang_student_id";
                                            }

                                            searchcholine.setVisibility(View.GONE);

                                            // Reads back only this class's rows, matching
                                            // sugang_week_info_num to the class code.
                                            Cursor d = idbs.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by " + snm, new String[]{sclasslist[i]});
                                            d.moveToFirst();

                                            if (d.getCount() > 0) {
                                                for (int j = 0; j < d.getCount(); j++) {

                                                    // Time and date come from the classtime2 row for
                                                    // this number, formatted as in the other loaders.
                                                    Cursor cc = idbs.rawQuery("select rstime,retime,rdate from classtime2 where sugang_week_info_num=?", new String[]{d.getString(0)});
                                                    cc.moveToFirst();

                                                    String rst = "";
                                                    String redate = "";
                                                    if (cc.getCount() > 0) {
                                                        rst = cc.getString(0).substring(0, 2) + ":" + cc.getString(0).substring(2, 4)
                                                                + " ~ " + cc.getString(1).substring(0, 2) + ":" + cc.getString(1).substring(2, 4);
                                                        redate = cc.getString(2).substring(4, 6) + "월" + cc.getString(2).substring(6, 8) + "일";
                                                    }

                                                    cc.close();

                                                    // The name is shown as "name (id)", and the memo is
                                                    // decoded from its stored form.
                                                    Feed_Sangse fsdata = new Feed_Sangse(d.getString(0), d.getString(1), d.getString(2) + " (" + d.getString(1) + ")", d.getString(3), URLDecoder.decode(d.getString(4), "UTF-8"), d.getString(5), d.getString(6), d.getString(7), "0", rst, redate, "0");

                                                    Feed_Sangse fssdata = new Feed_Sangse(d.getString(0), d.getString(1), d.getString(2) + " (" + d.getString(1) + ")", d.getString(3), URLDecoder.decode(d.getString(4), "UTF-8"), d.getString(5), d.getString(6), d.getString(7), "0", rst, redate, "0");

                                                    // Only the first class supplies groups, while every
                                                    // class, the first included, supplies children.
                                                    if (i == 0) {
                                                        m_orders.add(fsdata);
                                                    }


                                                    if (sclasslist.length > 0) {
                                                        m_ordersc.add(fssdata);
                                                    }

                                                    d.moveToNext();

                                                }
                                            }

                                            d.close();
                                        }


                                        // The table is dropped inside the transaction, then the
                                        // transaction commits and the database closes.
                                        idbs.execSQL("drop table if exists imsi_user");
                                        idbs.setTransactionSuccessful();
                                        idbs.endTransaction();
                                        idbs.close();

                                        // The headline is defaulttext plus the counts from
                                        // suchkstr.
                                        maintext2.setText(defaulttext+"\n> "+suchkstr());
                                        setListEvent();
                                        mylistview.setDividerHeight(1);
                                        mylistview.setAdapter(m_adapter_sangse);
                                        m_adapter_sangse.notifyDataSetChanged();  // listview 갱신

                                        // First load: size the state arrays to this load's counts
                                        // and expand every group. Later loads resize them only
                                        // when the counts change (sizearrays).
                                        if (reloadchk == 0) {
                                            groupStatus = new int[m_orders.size()];
                                            checkpv = new boolean[m_orders.size()];
                                            checkchildpv = new boolean[m_ordersc.size()];

                                            reloadchk = 1;
                                            for (int i = 0; i < m_orders.size(); i++) {
                                                mylistview.expandGroup(i);
                                            }
                                        }
                                        // Resizes the arrays for reloads whose counts differ from
                                        // the first load.
                                        sizearrays();

                                        for (int i = 0; i < m_orders.size(); i++) {
                                            if (groupStatus != null && groupStatus.length > i) {
                                                if (groupStatus[i] == 1) {
                                                    mylistview.expandGroup(i);
                                                }
                                            }

                                        }


                                        if (searchtext.equals("")) {

                                            mylistview.setSelection(listpos);

                                        } else {

                                            // The matching group itself is selected, whether the
                                            // groups before it are expanded or collapsed.
                                            int findposition = -1;
                                            // An exact id or name match comes first. Only when
                                            // nothing matches exactly does a substring pass run,
                                            // and in both passes the first hit in group order
                                            // wins.
                                            for (int j = 0; j < m_orders.size(); j++) {
                                                Feed_Sangse o = m_orders.get(j);
                                                String pid = o.gethid();
                                                String pname = o.gethname();

                                                if (searchtext.equals(pid) || searchtext.equals(pname)) {
                                                    if (findposition == -1) {
                                                        findposition = j;
                                                    }
                                                }

                                            }

                                            if (findposition == -1) {

                                                for (int j = 0; j < m_orders.size(); j++) {
                                                    Feed_Sangse o = m_orders.get(j);
                                                    String pid = o.gethid();
                                                    String pname = o.gethname();

                                                    if (pid.contains(searchtext) || pname.contains(searchtext)) {
                                                        if (findposition == -1) {
                                                            findposition = j;
                                                        }
                                                    }

                                                }


                                            }

                                            if (findposition != -1) {
                                                mylistview.setSelectedGroup(findposition);
                                            } else {
                                                toastshow("검색결과가 없습니다.");
                                            }

                                            // searchtext is cleared so the next reload restores
                                            // listpos instead of searching again.
                                            searchtext = "";

                                        }

                                    }

                                } catch (JSONException e) {
                                    // A malformed reply or a missing key is logged, and the open
                                    // transaction is ended unsaved through enddb.
                                    Log.e("shin", e.getMessage());
                                    enddb(idbs);
                                } catch (final UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Network failure: the spinner is dismissed, all_message1 is shown and
                            // the screen closes.
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                //메모리에 할당된 dialog 해제

                                if (dlgProgress != null && dlgProgress.isShowing()) {
                                    dlgProgress.dismiss();
                                    removeDialog(DEFAULT_PROGRESS_BAR);
                                }

                                // 네트워크 오류 메시지

                                toastshow(getText(R.string.all_message1).toString());
                                finish();
                                return;
                            }
                        }
        );

    }

    /**
     * Single-student view for staff. It shows the student panel and photo, then posts the class
     * codes along with the student id. Each class's attendance log is read into imsi_user1, only
     * kinds allowed by the filters are kept, and groups (weeks) come from the first response
     * entry, with one child block per entry.
     */
    public void listshowindi()
    {
        indiline.setVisibility(View.VISIBLE);
        searchcholine.setVisibility(View.GONE);

        // Image mode shows the photo, either downloaded from imageurl + uid + ".jpg" or, when the
        // imageurl resource is "local", a placeholder picked by gpos.
        if(Xidstory_main.viewgubun.equals("image"))
        {
            indiimageline.setVisibility(View.VISIBLE);
            indiimage.setVisibility(View.VISIBLE);
            try{
                String url = getResources().getString(R.string.imageurl)+uid+".jpg";

                if(!getResources().getString(R.string.imageurl).equals("local")) {
                    imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
                    imageDownloader.download(url, indiimage);
                } else {
                    Bitmap bg=  BitmapFactory.decodeResource(getResources(), R.drawable.id_photobg);
                    Bitmap bs1=  BitmapFactory.decodeResource(getResources(), R.drawable.check01);
                    Bitmap bs2=  BitmapFactory.decodeResource(getResources(), R.drawable.check02);
                    Bitmap bs3=  BitmapFactory.decodeResource(getResources(), R.drawable.check03);
                    Bitmap bs4=  BitmapFactory.decodeResource(getResources(), R.drawable.check04);
                    Bitmap bs5=  BitmapFactory.decodeResource(getResources(), R.drawable.check05);
                    Bitmap bs6=  BitmapFactory.decodeResource(getResources(), R.drawable.check06);
                    Bitmap bs7=  BitmapFactory.decodeResource(getResources(), R.drawable.check07);
                    Bitmap bs8=  BitmapFactory.decodeResource(getResources(), R.drawable.check08);
                    Bitmap bs9=  BitmapFactory.decodeResource(getResources(), R.drawable.check09);
                    Bitmap bs10=  BitmapFactory.decodeResource(getResources(), R.drawable.check10);

                    indiimage.setImageBitmap(bg);

                    if(Integer.parseInt(gpos)%10==0)
                        indiimage.setImageBitmap(bs1);
                    else if(Integer.parseInt(gpos)%10==1)
                        indiimage.setImageBitmap(bs2);
                    else if(Integer.parseInt(gpos)%10==2)
                        indiimage.setImageBitmap(bs3);
                    else if(Integer.parseInt(gpos)%10==3)
                        indiimage.setImageBitmap(bs4);
                    else if(Integer.parseInt(gpos)%10==4)
                        indiimage.setImageBitmap(bs5);
                    else if(Integer.parseInt(gpos)%10==5)
                        indiimage.setImageBitmap(bs6);
                    else if(Integer.parseInt(gpos)%10==6)
                        indiimage.setImageBitmap(bs7);
                    else if(Integer.parseInt(gpos)%10==7)
                        indiimage.setImageBitmap(bs8);
                    else if(Integer.parseInt(gpos)%10==8)
                        indiimage.setImageBitmap(bs9);
                    else
                        indiimage.setImageBitmap(bs10);
                }
            } catch (Exception e) {
                Log.e("imageerror2", e.getMessage());
            }
        } else {
            indiimage.setVisibility(View.GONE);
        }
        // The panel shows the name, and the counts are appended once the rows load.
        defaulttext=uname;
        inditext.setText(defaulttext);
        maintext2.setText("");

        // When offline only the panel is drawn and no request is sent.
        if(!get_internet()) {
            String server_url = "";

            // indistu posts to season_sangseindi_student, season_indi to season_sangseindi, and
            // every other mode to sangseindi2.
            if(gubun.equals("indistu")) {
                server_url = "season_sangseindi_student";
            } else if(gubun.equals("season_indi")) {
                server_url = "season_sangseindi";
            } else {
                server_url = "sangseindi2";
            }

            server_url = Xidstory_main.MainURL(getApplicationContext(), "") + server_url;

            JSONArray jarray = new JSONArray();
            jarray.put(sclasslist[0]);
            for (int i = 1; i < sclasslist.length; i++) {
                jarray.put(sclasslist[i]);
            }

            RequestParams params = new RequestParams();
            JSONObject mainObj = new JSONObject();

            try {
                mainObj.put("dridList", jarray);
                // duser_id is sent only when the viewer is not a student.
                if(Xidstory_main.studentgubun!=1)
                {
                    mainObj.put("duser_id", uid);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            String es="";
            try {
                es = shinc.sencrypt(mainObj.toString());
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            params.put("key", es);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setCookieStore(Xidstory_main.myCookieStoremain);
            client.setTimeout(25000);

            client.post(server_url, params, new AsyncHttpResponseHandler() {
                // Network failure: the spinner is dismissed, all_message1 is shown and the screen
                // closes.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (dlgProgress != null) {
                        if (dlgProgress.isShowing()) {
                            dlgProgress.dismiss();
                            removeDialog(DEFAULT_PROGRESS_BAR);
                        }
                    }

                    toastshow(getText(R.string.all_message1).toString());
                    finish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (dlgProgress != null) {
                        if (dlgProgress.isShowing()) {
                            dlgProgress.dismiss();
                            removeDialog(DEFAULT_PROGRESS_BAR);
                        }
                    }

                    String resString = "";

                    if (responseBody != null) {
                        try {
                            resString = shinc.sdecrypt(new String(responseBody));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    if (resString.equals("")) {
                        toastshow(getText(R.string.all_message1).toString());
                    }

                    SQLiteDatabase db = null;
                    try {
                        JSONObject mainObj = new JSONObject(resString);
                        String xmsg = (mainObj.getJSONObject("xidedu")).getString("xmsg");

                        if (xmsg.equals("NoLogin")) {
                            if(System.currentTimeMillis()-Xidstory_main.logouttime>10000) {
                                Xidstory_main.logouttime = System.currentTimeMillis();

                                Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                                intent.putExtra("mode", "prelogin");
                                startActivity(intent);
                            }
                        }

                        // Only an Ok reply rebuilds the lists; other replies leave the old rows.
                        if (xmsg.equals("Ok")) {
                            m_orders = new ArrayList<Feed_Sangse>(1);
                            if (m_orders != null)
                                m_orders.clear();

                            m_ordersc = new ArrayList<Feed_Sangse>(1);
                            if (m_ordersc != null)
                                m_ordersc.clear();

                            JSONArray cjrarray = mainObj.getJSONArray("rollbookweek");

                            int ccount = cjrarray.length();
                            db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                            db.beginTransaction();

                            // Response entries are handled in turn. imsi_user1 is dropped and
                            // recreated for each, so it holds one class's rows at a time.
                            for (int iid = 0; iid < ccount; iid++) {
                                db.execSQL("drop table if exists " + "imsi_user1");
                                db.execSQL("create table if not exists " + "imsi_user1" + "(" +
                                        "sun" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                        "sugang_week_info_num" + " TEXT," +
                                        "sugang_student_id" + " TEXT," +
                                        "sugang_student_name" + " TEXT," +
                                        "sugang_attend_kind" + " TEXT," +
                                        "sugang_attend_memo" + " TEXT," +
                                        "sugang_department_name" + " TEXT," +
                                        "sugang_grade" + " TEXT," +
                                        "sugang_order" + " TEXT," +
                                        "etcinfo" + " TEXT," +
                                        "timetext" + " TEXT," +
                                        "datetext" + " TEXT);");

                                // index of the response entry whose sugang_code matches this class
                                int classpos = iid;
                                // When no entry's code matches, classpos stays at iid.
                                for (int ii = 0; ii < sclasslist.length; ii++) {
                                    if (sclasslist[iid].equals(cjrarray.getJSONObject(ii).getString("sugang_code")))
                                        classpos = ii;
                                }
                                int icount = 0;
                                JSONArray jarray = cjrarray.getJSONObject(classpos).getJSONArray("sangseIndi2_AttendLogList");
                                icount = jarray.length();

                                int sjj = 0;
                                int ejj = icount;

                                // gethonamdchk narrows the rows read: 1 reads entries 0 to 7, 2
                                // reads from entry 8 to the end, and 0 reads all. Code 1 needs at
                                // least eight entries.
                                if (gethonamdchk(classid) == 1) {
                                    sjj = 0;
                                    ejj = 8;
                                } else if (gethonamdchk(classid) == 2) {
                                    sjj = 8;
                                }

                                for (int j = sjj; j < ejj; j++) {
                                    // sugang_date MMDD becomes "MM월 DD일"; values of three
                                    // characters or fewer are kept as they are.
                                    String ddd = jarray.getJSONObject(j).getString("sugang_date");
                                    if (ddd != null && ddd.length() > 3) {
                                        ddd = ddd.substring(0, 2) + "월 " + ddd.substring(2, 4) + "일";
                                    }

                                    // Group label: the week number, the sangse_string1 text, and
                                    // the date in parentheses.
                                    String dad = jarray.getJSONObject(j).getString("sugang_order") + getText(R.string.sangse_string1).toString() + " ( " + ddd + " )";
                                    // Overwritten on every row, so the memo dialog targets the
                                    // last row read.
                                    suganginfonum = jarray.getJSONObject(j).getString("sugang_info_num");
                                    sugangstudentid = uid;

                                    // A row without is_interlock counts as "1", and only rows with
                                    // "1" are stored.
                                    String isinterlock = "1";
                                    if (jarray.getJSONObject(j).has("is_interlock"))
                                        isinterlock = jarray.getJSONObject(j).getString("is_interlock");

                                    Log.e("interlock", isinterlock);

                                    // memotext ends up holding etc_professor_1 from the last row
                                    // read.
                                    memotext.setText(jarray.getJSONObject(j).getString("etc_professor_1").replaceAll("null", ""));

                                    String stringorder = jarray.getJSONObject(j).getString("sugang_order");

                                    // One-digit week numbers get a leading zero so that the text
                                    // sort on sugang_order puts 02 before 10.
                                    if (stringorder != null && stringorder.length() == 1) {
                                        stringorder = "0" + stringorder;
                                    }

                                    String etc_2 = "";
                                    String etc_3 = "";

                                    if (jarray.getJSONObject(j).has("etc_info_2"))
                                        etc_2 = jarray.getJSONObject(j).getString("etc_info_2").replaceAll("null", "");
                                    if (jarray.getJSONObject(j).has("etc_info_3"))
                                        etc_3 = jarray.getJSONObject(j).getString("etc_info_3").replaceAll("null", "");

                                    // The memo is built as in listshowweeknew: quotes become
                                    // backticks, "null" is removed, the extras are appended, a
                                    // bare " - " is cleared, and the result is URL-encoded.
                                    String sugang_attend_memo = jarray.getJSONObject(j).getString("sugang_attend_memo").replaceAll("'", "`").replaceAll("null", "");
                                    if (sugang_attend_memo.length() > 0) {
                                        sugang_attend_memo += "\n";
                                    }
                                    sugang_attend_memo += etc_2 + " - " + etc_3;
                                    if (sugang_attend_memo.equals(" - "))
                                        sugang_attend_memo = "";

                                    sugang_attend_memo = URLEncoder.encode(sugang_attend_memo, "UTF-8");
                                    String sanguga = jarray.getJSONObject(j).getString("sugang_attend_kind");

                                    // keep only the attendance kinds whose filter flag is switched on
                                    if ((sanguga.equals("2") || sanguga.equals("12") || sanguga.equals("22") || sanguga.equals("92")) && chchk == 1 ||
                                            (sanguga.equals("1") || sanguga.equals("11") || sanguga.equals("21") || sanguga.equals("91") || sanguga.equals("0")) && ghchk == 1 ||
                                            (sanguga.equals("3") || sanguga.equals("13") || sanguga.equals("23") || sanguga.equals("93") ||
                                                    sanguga.equals("4") || sanguga.equals("14") || sanguga.equals("24") || sanguga.equals("94")) && ggchk == 1
                                            || sanguga.equals("NONE") && michk == 1) {

                                        String rsche = "insert into " + "imsi_user1" + "(" +
                                                "sugang_week_info_num" + "," +
                                                "sugang_student_id" + "," +
                                                "sugang_student_name" + "," +
                                                "sugang_attend_kind" + "," +
                                                "sugang_attend_memo" + "," +
                                                "sugang_department_name" + "," +
                                                "sugang_grade" + "," +
                                                "sugang_order" + "," +
                                                "etcinfo" + ")" +
                                                " values(?,?,?,?,?,?,?,?,?);";
                                        // The student id is uid on every row, and the department
                                        // and grade are single spaces, which the group view treats
                                        // as absent.
                                        Object[] rscheargs = new Object[] {
                                                jarray.getJSONObject(j).getString("sugang_week_info_num"),
                                                uid,
                                                dad,
                                                jarray.getJSONObject(j).getString("sugang_attend_kind"),
                                                sugang_attend_memo,
                                                " ",
                                                " ",
                                                stringorder,
                                                "" };

                                        if (isinterlock.equals("1"))
                                            db.execSQL(rsche, rscheargs);
                                    }
                                }

                                // Rows are read back in week order.
                                Cursor schecursor = db.rawQuery("select " +
                                                "sugang_week_info_num,sugang_student_id," +
                                                "sugang_student_name," +
                                                "sugang_attend_kind," +
                                                "sugang_attend_memo," +
                                                "sugang_department_name," +
                                                "sugang_grade," + "etcinfo," + "sugang_order" + " from " +
                                                "imsi_user1" + " order by " + "sugang_order",
                                        null);

                                schecursor.moveToFirst();
                                if (schecursor.getCount() > 0) {
                                    for (int j = 0; j < schecursor.getCount(); j++) {

                                        String timetext = "";
                                        String datetext = "";

                                        // Time and date text come from classtime2 for the row's
                                        // number.
                                        Cursor schecursor2 = db.rawQuery("select rstime,retime,rdate" + " from " +
                                                "classtime2" + " where " + "sugang_week_info_num" + "=?", new String[] { schecursor.getString(0) });
                                        schecursor2.moveToFirst();

                                        if (schecursor2.getCount() > 0) {
                                            timetext = schecursor2.getString(0).substring(0, 2) + ":" + schecursor2.getString(0).substring(2, 4) + " ~ "
                                                    + schecursor2.getString(1).substring(0, 2) + ":" + schecursor2.getString(1).substring(2, 4);
                                            datetext = schecursor2.getString(2).substring(4, 6) + "월" + schecursor2.getString(2).substring(6, 8) + "일";
                                        }
                                        schecursor2.close();

                                        Feed_Sangse o = new Feed_Sangse(schecursor.getString(0),
                                                schecursor.getString(1),
                                                schecursor.getString(2), schecursor.getString(3),
                                                URLDecoder.decode(schecursor.getString(4), "UTF-8"),
                                                schecursor.getString(5), schecursor.getString(6),
                                                schecursor.getString(7), "0", timetext, datetext, schecursor.getString(8));

                                        Feed_Sangse ic = new Feed_Sangse(schecursor.getString(0),
                                                schecursor.getString(1),
                                                schecursor.getString(2), schecursor.getString(3),
                                                URLDecoder.decode(schecursor.getString(4), "UTF-8"),
                                                schecursor.getString(5), schecursor.getString(6),
                                                schecursor.getString(7), "0", timetext, datetext, schecursor.getString(8));

                                        // Only the first entry's rows become groups, while every
                                        // entry's rows become children.
                                        if (iid == 0)
                                            m_orders.add(o);
                                        m_ordersc.add(ic);

                                        schecursor.moveToNext();
                                    }
                                }
                                schecursor.close();
                            }

                            db.setTransactionSuccessful();
                            db.endTransaction();
                            db.close();

                            setListEvent();

                            mylistview.setDividerHeight(1);
                            mylistview.setAdapter(m_adapter_sangse);
                            m_adapter_sangse.notifyDataSetChanged();

                            // reloadchk is static and set back to 0 in onCreate, so each new
                            // instance sizes groupStatus and expands every group on its first
                            // load.
                            if(reloadchk==0) {
                                groupStatus = new int[m_orders.size()];
                                checkpv = new boolean[m_orders.size()];
                                checkchildpv = new boolean[m_ordersc.size()];

                                reloadchk = 1;
                                for (int j = 0; j < m_orders.size(); j++) {
                                    mylistview.expandGroup(j);
                                }
                            }
                            sizearrays();

                            // The counts go under the name in inditext, not in maintext2.
                            inditext.setText(defaulttext + "\n" + suchkstr());

                            for (int i=0; i<m_orders.size(); i++) {
                                if (groupStatus != null && groupStatus.length > i) {
                                    if (groupStatus[i] == 1)
                                        mylistview.expandGroup(i);
                                }
                            }

                            mylistview.setSelection(listpos);

                        }
                    } catch (JSONException e) {
                        Log.e("shinindi", e.getMessage());
                        enddb(db);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
	
	//출결 정보 보여주기
	public void listshowindi_stu() {
		// When offline nothing loads.
		if(get_internet())
		{
			return;
		}
		defaulttext  = "> "+uname	+" "+getText(R.string.sangse_string2).toString();
		maintext2.setText("> "+uname+" "+getText(R.string.sangse_string2).toString());
		// A season_ mode posts to season_sangseindi_student2.
		int intindex  = gubun.indexOf("season_");
		String seasonstr = "";
		if(intindex==-1)
		{
			seasonstr = "";
		}
		else {
			seasonstr = "season_";
		}
		secheck.setVisibility(View.GONE);
		searchcholine.setVisibility(View.GONE);
		String murl= Xidstory_main.MainURL(getApplicationContext(), "");
		
		String weburl = murl+seasonstr+"sangseindi_student2";
		//전송할 값 입력하기
		RequestParams rparam = new RequestParams();
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(sclasslist[0]);
		for(int i=1;i<sclasslist.length;i++)
		{
			jsonArray.put(sclasslist[i]);
		}
		JSONObject sJsonObject = new JSONObject();//json오브젝트
		try {
			sJsonObject.put("dridList", jsonArray);
		} catch (JSONException sje) {
			sje.printStackTrace();
		}
		String tmpstr = "";
		try {
			tmpstr = shinc.sencrypt(sJsonObject.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		rparam.put("key", tmpstr);
	    AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(weburl, rparam, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (dlgProgress != null) {
					if (dlgProgress.isShowing()) {
						dlgProgress.dismiss();
						removeDialog(DEFAULT_PROGRESS_BAR);
					}
				}
				String result="";
				if(responseBody!=null)
				{
					try {
						result = shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				if(result.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}
				try {
					JSONObject tl = new JSONObject(result);
					String xmsg = tl.getJSONObject("xidedu").getString("xmsg");
					if(xmsg.equals("NoLogin"))
					{
						if(System.currentTimeMillis()-Xidstory_main.logouttime>10000) {
							Xidstory_main.logouttime=System.currentTimeMillis();
							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode",	"prelogin");
							startActivity(intent);
						}
					}
					if(xmsg.equals("Ok")) {
						
						m_orders = new ArrayList<Feed_Sangse>(1);
						if(m_orders != null){
							m_orders.clear(); }
						
						m_ordersc = new ArrayList<Feed_Sangse>(1);
						if(m_ordersc != null){
							m_ordersc.clear(); } 
						JSONArray contacts = tl.getJSONArray("rollbookuser");
						// Groups are weeks 1 to 20. For each week every contact is scanned, and
						// the last contact with a usable date for that week sets the group row.
						for (int ii = 1; ii <= 20; ii++) {
							String tmphstatus = "";
							String tmpnum = "";
							String tmporderdet = "";
							String tmpdatetext = "";
							String tmpmemo = "";
							String orderstr = "";
							
							for (int jj = 0; jj < contacts.length(); jj++) {
								JSONObject c = contacts.getJSONObject(jj);
								JSONObject studentlog = c.getJSONObject("sugangStudentLog");
								String dateval = "";
								if(studentlog.has("sugang_order_"+Integer.toString(ii)+"_date"))
								{
									dateval= studentlog.getString("sugang_order_"+Integer.toString(ii)+"_date");
									String dateval2= studentlog.getString("sugang_order_"+Integer.toString(ii)+"_modify_date");
									studentlog.getString("sugang_order_"+Integer.toString(ii)+"_modify_stime");
									studentlog.getString("sugang_order_"+Integer.toString(ii)+"_modify_etime");
									String dateval5=dateval;
									String dateval7="";
									// A modify_date of 00000000 means the original MMDD date is
									// used. Otherwise an 8-character modify_date gives "MM월 DD일"
									// from its last four digits, and a 4-character one is read as
									// MMDD.
									if(dateval2.equals("00000000")) {
										if(dateval!=null&&dateval.length()>3) {
											dateval5=dateval.substring(0, 2)+"월 "+dateval.substring(2, 4)+"일";
										}
										dateval7 = Integer.toString(ii)+getText(R.string.sangse_string1).toString()+" ( "+dateval5+" )";
									}
									else {
										if(dateval2!=null&&dateval2.length()==8) {
											dateval2=dateval2.substring(4, 6)+"월 "+dateval2.substring(6, 8)+"일";
										}
										if(dateval2!=null&&dateval2.length()==4) {
											dateval5=dateval2.substring(0, 2)+"월 "+dateval2.substring(2, 4)+"일";
										}
										else {
											dateval5=dateval2;
										}
										dateval7 = Integer.toString(ii)+getText(R.string.sangse_string1).toString()+" ( "+dateval5+" )";
									}
									// A week whose date reads 00월 00일 produces no group row.
									if(!dateval5.equals("00월 00일")) {
											tmpdatetext = dateval5;
											tmpnum = Integer.toString(ii);
											// Week numbers are zero-padded, so 3 becomes "03".
											// This must match the orderno checked below and the
											// text ordering of sugang_order in the query.
											if(tmpnum!=null&&tmpnum.length()==1)
											{
												tmpnum = "0"+tmpnum;
											}
											tmporderdet = studentlog.getString("sugang_order_"+Integer.toString(ii));
											tmphstatus = (studentlog.getString("sugang_order_"+Integer.toString(ii)+"_kind"));
											tmpmemo= studentlog.getString("sugang_order_"+Integer.toString(ii)+"_memo").replaceAll("'", "`");
											orderstr = dateval7;
										}
								}
							
								
							}
							if(tmpdatetext.equals("")||tmpdatetext.equals("00월 00일"))
							{
							}
							else
							{
								// Group row fields: the sugang_order_N value as hrno, the date
								// text as hid and datetext, the label as the name, and the padded
								// week number as grade and orderno.
								Feed_Sangse tmpf = new Feed_Sangse(tmporderdet,tmpdatetext,orderstr,tmphstatus,tmpmemo,"",tmpnum,"","0","",tmpdatetext,tmpnum);
								m_orders.add(tmpf);
							}
							
						}
						// Children are built in one pass per contact, each with a freshly made
						// imsi_user1 and its own transaction. The rows are appended to m_ordersc
						// in order.
						for(int j=0;j<contacts.length();j++) {
							SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
							String tmpsql = "drop table if exists imsi_user1";
							db.execSQL(tmpsql);
							String sql ="create table if not exists imsi_user1";
							sql +="(sun INTEGER PRIMARY KEY AUTOINCREMENT,";
							sql +="sugang_week_info_num TEXT,";
							sql +="sugang_student_id TEXT,";//사용자 id
							sql +="sugang_student_name TEXT,";//사용자 이름
							sql +="sugang_attend_kind TEXT,";
							sql +="sugang_attend_memo TEXT,";
							sql +="sugang_department_name TEXT,";
							sql +="sugang_grade TEXT,";
							sql +="sugang_order TEXT,";
							sql +="timetext TEXT,";
							sql +="datetext TEXT);";
							db.execSQL(sql);
							db.beginTransaction();
							
							// gethonamdchk code 2 starts the weeks at 8; any other code starts at
							// 1.
							int ssi=1;
							if(gethonamdchk(classid)==1) {
								ssi=1;
							}
							else if(gethonamdchk(classid)==2) {
								ssi=8;
							}
							JSONObject studentlog = contacts.getJSONObject(j).getJSONObject("sugangStudentLog");
							int endi = (studentlog.length()-28)/8;
							for(int i=ssi;i<=20;i++)
							{ //for시작부분
								if(studentlog.has("sugang_order_"+Integer.toString(i)+"_date"))
								{
									String dateval2=studentlog.getString("sugang_order_"+Integer.toString(i)+"_date");
									String dateval5=dateval2;
									String dateval3=studentlog.getString("sugang_order_"+Integer.toString(i)+"_modify_date");
									String dateval3_time1=studentlog.getString("sugang_order_"+Integer.toString(i)+"_modify_stime");
									String dateval3_time2=studentlog.getString("sugang_order_"+Integer.toString(i)+"_modify_etime");
									String dateval7="";
									if(dateval3.equals("00000000")) {
										if(dateval5!=null&&dateval5.length()>3) {
											dateval5=dateval5.substring(0, 2)+"월 "+dateval5.substring(2, 4)+"일";
										}
										dateval7 = Integer.toString(i)+getText(R.string.sangse_string1).toString()+" ( "+dateval5+" )";
									}
									else {
										if(dateval3!=null&&dateval3.length()==8) {
											dateval3=dateval3.substring(4, 6)+"월 "+dateval3.substring(6, 8)+"일";
										}
										if(dateval3!=null&&dateval3.length()==4) {
											dateval5=dateval3.substring(0, 2)+"월 "+dateval3.substring(2, 4)+"일";
										}
										else {
											dateval5=dateval3;
										}
										dateval7 = Integer.toString(i)+getText(R.string.sangse_string1).toString()+" ( "+dateval5+" )";
									}
									String lasttime="";
									// lasttime is empty when either modify time is 0000. Otherwise
									// it is "HH:MM ~ HH:MM", so 0930 and 1045 give "09:30 ~
									// 10:45".
									if(dateval3_time1.equals("0000")||dateval3_time2.equals("0000")) {
										lasttime ="";
									}
									else if(dateval3_time1!=null&&dateval3_time2!=null&&dateval3_time1.length()>3&&dateval3_time2.length()>3) {
										lasttime = dateval3_time1.substring(0, 2)+":"+dateval3_time1.substring(2, 4)+" ~ "+dateval3_time2.substring(0, 2)+":"+dateval3_time2.substring(2, 4);
									}
									
									suganginfonum = studentlog.getString("sugang_order_"+Integer.toString(i));
									sugangstudentid= uid;
									dateval2 = Integer.toString(i);
									if(dateval2!=null&&dateval2.length()==1)
									{
										dateval2 = "0"+dateval2;
									}
									// sameno becomes 1 when a group has the same padded week
									// number. Only those weeks store a child, so the children line
									// up with the groups.
									int sameno=0;
									
									for(int ki=0;ki<m_orders.size();ki++)
									{//for시작2
										if(m_orders.get(ki).getorderno().equals(dateval2))
										{
											sameno=1;
										}
									}//for종료2
									// only weeks that are in the group list are stored
									if(sameno==1)
									{
										if(studentlog.getString("sugang_order_"+Integer.toString(i)+"_date").equals("0000")) {
											String sugang_order = studentlog.getString("sugang_order_"+Integer.toString(i));
											String sugang_order_kind = studentlog.getString("sugang_order_"+Integer.toString(i)+"_kind");
											String sugang_order_memo = studentlog.getString("sugang_order_"+Integer.toString(i)+"_memo").replaceAll("'", "`");
											// Bound parameters keep quotes in values from breaking
											// the statement. The columns are read back by position
											// in the query below.
											db.execSQL("insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,timetext,datetext) values(?,?,?,?,?,?,?,?,?,?);",
													new Object[]{sugang_order,dateval5,dateval7,sugang_order_kind,sugang_order_memo,"","",dateval2,lasttime,dateval5});
										}
										else {
									// The stored row has the same columns whether or not the date
									// is 0000.
									String sugang_order = studentlog.getString("sugang_order_"+Integer.toString(i));
									String sugang_order_kind = studentlog.getString("sugang_order_"+Integer.toString(i)+"_kind");
									String sugang_order_memo = studentlog.getString("sugang_order_"+Integer.toString(i)+"_memo").replaceAll("'", "`");
									db.execSQL("insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,timetext,datetext) values(?,?,?,?,?,?,?,?,?,?);",
											new Object[]{sugang_order,dateval5,dateval7,sugang_order_kind,sugang_order_memo,"","",dateval2,lasttime,dateval5});
										}
									}
								}
							}//for종료

							// Rows are ordered by padded week number, then by the stored date
							// text.
							Cursor cursor = db.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,timetext,datetext,sugang_order from imsi_user1 order by sugang_order,sugang_student_id", null);
							cursor.moveToFirst();
							if(cursor.getCount()>0)
							{
								for(int k=0;k<cursor.getCount();k++)
								{
									// Columns are read back by position: 7 is timetext, 8 is
									// datetext, and 9 is the padded week number, stored as
									// orderno.
									Feed_Sangse tmpf = new Feed_Sangse(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),"","0",cursor.getString(7),cursor.getString(8),cursor.getString(9));
									m_ordersc.add(tmpf);
									cursor.moveToNext();
								}
							}
							cursor.close();
							db.setTransactionSuccessful();
							db.endTransaction();
				    		db.close();
						}

						setListEvent();
						mylistview.setDividerHeight(1);
						mylistview.setAdapter(m_adapter_sangse);
						m_adapter_sangse.notifyDataSetChanged();
						if(reloadchk==0)
						{
					    groupStatus = new int[m_orders.size()];
					    
					    checkpv = new boolean[m_orders.size()];
					    checkchildpv = new boolean[m_ordersc.size()];
					    
					    
							reloadchk=1;
							int i=0;
							while(i<m_orders.size()){
								mylistview.expandGroup(i);
								i++;
							}
						}
						sizearrays();
				    	
				    	maintext2.setText(defaulttext+"\n> "+suchkstr());
					    for(int i=0; i < m_orders.size(); i++){   
				           if(groupStatus != null && groupStatus.length > i && groupStatus[i] == 1){  
				        	   mylistview.expandGroup(i);  
				           }  
				       }
				       mylistview.setSelection(listpos);  
					
					return;
					}
				}  catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				if (dlgProgress != null) {
					if (dlgProgress.isShowing()) {
						dlgProgress.dismiss();
						removeDialog(DEFAULT_PROGRESS_BAR);
					}
				}
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

		});
	}  
	/**
	 * Counts child rows by kind for the headline. 출석 counts 2, 12, 22, 92, 5, 6 and OUT; 지각,조퇴
	 * counts 3, 13, 23, 4, 14, 24, 35 and 36; 결석 counts 0, 1, 11 and 21. NONE and any other kind
	 * are counted nowhere. Kinds [12, 3, NONE, 11] give 1, 1 and 1.
	 */
	public String suchkstr() {
		int h1=0,h2=0,h3=0;
		for(int ki=0;ki<m_ordersc.size();ki++)
		{
			String tmpchkc = m_ordersc.get(ki).gethstatus();
			
			if(tmpchkc.equals("0")||tmpchkc.equals("1")||tmpchkc.equals("11")||tmpchkc.equals("21")) {
				h3++;
			}
			if (tmpchkc.equals("3")||tmpchkc.equals("13")||tmpchkc.equals("23")||tmpchkc.equals("4")||tmpchkc.equals("14")||tmpchkc.equals("24")||tmpchkc.equals("35")||tmpchkc.equals("36")) {
				h2++;
			}
			if (tmpchkc.equals("2")||tmpchkc.equals("12")||tmpchkc.equals("22")||tmpchkc.equals("92")||tmpchkc.equals("5")||tmpchkc.equals("6")||tmpchkc.equals("OUT")) {
				h1++;
			}
		}
		
		String maintextstr = "출석: "+Integer.toString(h1)+"  지각,조퇴: "+Integer.toString(h2)+"  결석: "+Integer.toString(h3);
		return maintextstr;
	}
  
	/**
	 * Filtered view by kind family: uid "0", "1" or "2" picks the headline and the kinds kept. It
	 * posts the class codes to classhk2 and stages every row in imsi_user. It then walks the first
	 * class and each class side by side, keeping a student's row in each class when that student's
	 * row in the first class has a kept kind.
	 */
	public void listshowchkch()
	{
		
		if(get_internet()){
			return;
		}
		
		// Any other uid leaves the headline unchanged, and the filter below then keeps no rows.
		if(uid.equals("0")){
	      	maintext2.setText("> "+getText(R.string.sangse_string3).toString());
	      	defaulttext="> "+getText(R.string.sangse_string3).toString();
		}
        else if(uid.equals("1")){
        	maintext2.setText("> "+getText(R.string.sangse_string4).toString()); 
        	defaulttext="> "+getText(R.string.sangse_string4).toString();
        }
        else if(uid.equals("2")){
        	maintext2.setText("> "+getText(R.string.sangse_string5).toString());
        	defaulttext="> "+getText(R.string.sangse_string5).toString();
        }
		
		
		
		String mchk_url="";
		
		int semline=-1;
		semline=gubun.indexOf("season_");
		if(semline!=-1){
			mchk_url="season_"; 
		}
		
		// A season_ mode posts to season_classhk2.
		final String url=Xidstory_main.MainURL(getApplicationContext(),"")+mchk_url+"classhk2";

		
		final JSONArray jarr=new JSONArray();
		jarr.put(sclasslist[0]);
		
		for(int i=1;i<sclasslist.length;i++)
        {
			jarr.put(sclasslist[i]);
        }
		
		JSONObject obj=new JSONObject();
		try {
			obj.put("drnoList", jarr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		RequestParams params = new RequestParams();
		String enkey="";
		try {                                                 
			enkey=shinc.sencrypt(obj.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("key",enkey);
		
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.setSSLSocketFactory(cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory.getSocketFactory());
		} catch (Exception e) {                                                                                                     
			e.printStackTrace();
		}                                                                                               

		client.setCookieStore(Xidstory_main.myCookieStoremain);                            
		client.setTimeout(25000);
		
		client.post(url, params, new AsyncHttpResponseHandler() { 
            @Override 
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            
            if(dlgProgress!=null){
        		if(dlgProgress.isShowing()){
        			dlgProgress.dismiss();
        			removeDialog(DEFAULT_PROGRESS_BAR);
        		}
        	}
            
          String reatxt="";
          if(responseBody!=null)
          try {
        	  reatxt=shinc.sdecrypt(new String(responseBody));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
			  if(reatxt.equals(""))
		    		toastshow(getText(R.string.all_message1).toString()); 
            
             SQLiteDatabase usedb = null;
             try { 
            	 
            	 JSONObject jObj=new JSONObject(reatxt);
            	 		jObj=jObj.getJSONObject("xidedu");
            	 String resultmsg=jObj.getString("xmsg");
            	 
            	 if (resultmsg.equals("NoLogin")){
              		 if (System.currentTimeMillis()-Xidstory_main.logouttime>10000)
              		 {
              			 Xidstory_main.logouttime=System.currentTimeMillis(); 
              			 Intent intent=new Intent(getApplicationContext(),loginActivity.class);
              			 intent.putExtra("mode", "prelogin");
              			 startActivity(intent); 
              		 }
              	 }
            	 
            	 if(resultmsg.equals("Ok")){
            		   
            		 m_orders = new ArrayList<Feed_Sangse>(1);
        			 if (m_orders != null) {
        			    m_orders.clear();
        			 }
        			 m_ordersc = new ArrayList<Feed_Sangse>(1);
        			 if (m_ordersc != null) {
        			    m_ordersc.clear();
        			 }
        			 
            		usedb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            		
            		usedb.execSQL("drop table if exists imsi_user");

            		usedb.execSQL("create table if not exists imsi_user("
            				+"sun INTEGER PRIMARY KEY AUTOINCREMENT,"
            				+"sugang_week_info_num TEXT,"
            				+"sugang_student_id TEXT,"
            				+"sugang_student_name TEXT,"
            				+"sugang_attend_kind TEXT,"
            				+"sugang_attend_memo TEXT,"
            				
            				+"dept TEXT,"  
            				+"grade TEXT,"  
            				+"etcinfo TEXT"
            				+");");
            		
            		
            		usedb.beginTransaction(); 
            		
            		JSONObject jobj2;
    				jobj2=new JSONObject(reatxt).getJSONObject("rollbooksang"); 
                    
            		int jobji=0;
            		
             		JSONArray jarr2sang;

					for(int slarr=0;slarr<sclasslist.length;slarr++) 
		    		{
        				// Every class number must appear as a key under rollbooksang. A missing
        				// key throws JSONException, which is logged, the open transaction is
        				// ended without saving and the list is not refreshed.
        				jarr2sang =jobj2.getJSONArray(sclasslist[slarr]);
        			
                        int liie=jarr2sang.length();
                        jobji=0;
                        String imsiss="";
        			while(jobji<liie)  
        				{	
        					
        					//etc_info_2 , etc_info_3
        					String ectinfo2="";
        					String ectinfo3="";
        					if(jarr2sang.getJSONObject(jobji).has("etc_info_2"))
        					{		ectinfo2=jarr2sang.getJSONObject(jobji).getString("etc_info_2").replaceAll("null", "");}
        					if(jarr2sang.getJSONObject(jobji).has("etc_info_3"))
        					{		ectinfo3=jarr2sang.getJSONObject(jobji).getString("etc_info_3").replaceAll("null", "");}
        					
        					
        					// The memo is built as in the week view: quotes become backticks,
        					// "null" is removed, the extras are appended, a bare " - " is cleared,
        					// and the result is URL-encoded.
        					imsiss=jarr2sang.getJSONObject(jobji).getString("sugang_attend_memo");
        					imsiss=imsiss.replaceAll("'", "`");                                                       
        					imsiss=imsiss.replaceAll("null", "");
        					
        					if(imsiss.length()>0){
        						imsiss=imsiss+"\n"+ectinfo2+" - "+ectinfo3;
        					}
        					else{
        						imsiss=ectinfo2+" - "+ectinfo3;
        					}
        					
        					//null 이면 '' 공백일때는, " - " 로 들어옴
        					if(imsiss.equals(" - "))
        					{
        					
        						imsiss="";
        					}
        						
							imsiss=URLEncoder.encode(imsiss,"UTF-8");

        					// Every row is stored without the kind filter; filtering happens
        					// during the read-back.
        					usedb.execSQL("insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo) values(?,?,?,?,?,?,?,?);",
        							new Object[]{jarr2sang.getJSONObject(jobji).getString("sugang_week_info_num"),jarr2sang.getJSONObject(jobji).getString("sugang_student_id"),jarr2sang.getJSONObject(jobji).getString("sugang_student_name"),jarr2sang.getJSONObject(jobji).getString("sugang_attend_kind"),imsiss,jarr2sang.getJSONObject(jobji).getString("sugang_department_name").replaceAll("null", ""),jarr2sang.getJSONObject(jobji).getString("sugang_grade").replaceAll("null", ""),jarr2sang.getJSONObject(jobji).getString("etc_info_1").replaceAll("null", "")});
        					jobji++;
        				}

                    // sortkey "1" sorts by student id, anything else by name and then id. Both
                    // cursors use the same order, so their rows pair up by student.
                    String sortstr="sugang_student_id"; 
                    
        			if(Xidstory_main.sortkey.equals("1")) searchcholine.setVisibility(View.GONE);
        			else {
        				searchcholine.setVisibility(View.VISIBLE);
        				sortstr="sugang_student_name,sugang_student_id";
        			}

					searchcholine.setVisibility(View.GONE); 

        				// sangsessql always reads the first class and sql2ss the current one, so
        				// for the first class both cursors read the same rows.
        				Cursor sangsessql=usedb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by "+sortstr,new String[]{sclasslist[0]});
        				sangsessql.moveToFirst();
        			
        				Cursor sql2ss=usedb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by "+sortstr,new String[]{sclasslist[slarr]});
        				sql2ss.moveToFirst();
        			
        				// A class with no rows, or an empty first class, is skipped after both
        				// cursors are closed.
        				if((sangsessql.getCount()<=0) || (sql2ss.getCount()<=0)){
        					sql2ss.close();
        					sangsessql.close();
        					continue;
        				}
        			
        				String dstrs2="";
       	            	 String dstrs="";           	            	 
        				
        				for(int ss=0;ss<sangsessql.getCount();ss++) 
		    			{
        					dstrs="";
        					dstrs2="";
        						  
        					// Time and date are looked up by the current class row's number.
        					Cursor timecursor=usedb.rawQuery("select rstime,retime,rdate from classtime2 where sugang_week_info_num=?",new String[]{sql2ss.getString(0)});
        					timecursor.moveToFirst();
        								    								     
        				      if(timecursor.getCount()>0){
     		        				 
     		        				 dstrs=timecursor.getString(0).substring(0, 2)+":"+timecursor.getString(0).substring(2, 4)+" ~ "+timecursor.getString(1).substring(0,2)+":"+timecursor.getString(1).substring(2, 4);
     		        				 dstrs2=timecursor.getString(2).substring(4,6)+"월"+timecursor.getString(2).substring(6, 8)+"일";

     		        		  }
        					 timecursor.close();
     		        	  
        					  String memo=URLDecoder.decode(sql2ss.getString(4),"UTF-8");
        	           				  		
        	          				  Feed_Sangse feeda = new Feed_Sangse(sql2ss.getString(0),sql2ss.getString(1),sql2ss.getString(2)+" ("+sql2ss.getString(1)+")",sql2ss.getString(3),memo,sql2ss.getString(5),sql2ss.getString(6),sql2ss.getString(7),"0",dstrs,dstrs2,"0");
        	          				  	
        			      		      Feed_Sangse feeda2 = new Feed_Sangse(sql2ss.getString(0),sql2ss.getString(1),sql2ss.getString(2)+" ("+sql2ss.getString(1)+")",sql2ss.getString(3),memo,sql2ss.getString(5),sql2ss.getString(6),sql2ss.getString(7),"0",dstrs,dstrs2,"0");
        	          		  		 
        	          				  // The kind tested is that of the first class's row at the
        	          				  // same position. uid 0 keeps 0, 1, 11, 21 and NONE; uid 1
        	          				  // keeps 2, 12, 22, 92 and 5; uid 2 keeps 3, 13, 23, 4, 14,
        	          				  // 24 and 35. A student kept this way keeps a row in every
        	          				  // class, so the blocks stay aligned.
        	          				  if(uid.equals("0") && (sangsessql.getString(3).equals("0") || sangsessql.getString(3).equals("1") || (sangsessql.getString(3).equals("11") ||  sangsessql.getString(3).equals("21") || sangsessql.getString(3).equals("NONE")))   
        	          				  || (uid.equals("1") && (sangsessql.getString(3).equals("2") || sangsessql.getString(3).equals("12") || sangsessql.getString(3).equals("22") || (sangsessql.getString(3).equals("92") || sangsessql.getString(3).equals("5"))))
        	          				  || (uid.equals("2") && (sangsessql.getString(3).equals("3") || sangsessql.getString(3).equals("13") ||  sangsessql.getString(3).equals("23") ||	sangsessql.getString(3).equals("4") || sangsessql.getString(3).equals("14") || sangsessql.getString(3).equals("24") || sangsessql.getString(3).equals("35")))){

        	          					  
        	          					  // The first class gives the groups, and every class
        	          					  // gives children.
        	          					  if(slarr==0) m_orders.add(feeda);
        	                 				if(sclasslist.length >0 )m_ordersc.add(feeda2);
        			      		  }
        	              	
        				sangsessql.moveToNext();
        				sql2ss.moveToNext();
        							
		    			}
        				
        				sql2ss.close();
                        sangsessql.close();

		    		}
        			
        			//transaction 
            		usedb.execSQL("drop table if exists imsi_user");
            		
            		usedb.setTransactionSuccessful();
            		usedb.endTransaction();
        			
            		
            		usedb.close();
           	 
           	 setListEvent();
  		     
  		   mylistview.setDividerHeight(1);
  		 mylistview.setAdapter(m_adapter_sangse);
 			m_adapter_sangse.notifyDataSetChanged();
  		     
  		     if(reloadchk==0)
           {
  		    	 groupStatus = new int[m_orders.size()];
       			
       			checkpv = new boolean[m_orders.size()];
       			checkchildpv = new boolean[m_ordersc.size()];
     		  for (int i = 0; i < m_orders.size(); i++) {
               	 mylistview.expandGroup(i);  
					
	           } 
     		  reloadchk=1;
           }
  		     sizearrays();
  		     // Unlike the other loaders, this one also refreshes the bulk bar for the ticks that
  		     // remain.
  		     chkbline();
     		     
  		     //펼치기 상태 유지
			    for (int j = 0; j < m_orders.size(); j++) {
					if (groupStatus != null) {
						if ((groupStatus.length > j) && (groupStatus[j] == 1)) {
							mylistview.expandGroup(j);
						}

					}
					
					
				}
			    
			    mylistview.setSelection(listpos);
			    
              
          }
            
            }catch(JSONException e){
            Log.e("shin",e.getMessage()); 
            enddb(usedb);
            }catch(UnsupportedEncodingException e){
            e.printStackTrace();
            } 
        
          }
        
          @Override
          public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
          if(dlgProgress!=null){
      		if(dlgProgress.isShowing()){
      			dlgProgress.dismiss();
      			removeDialog(DEFAULT_PROGRESS_BAR);
      		}
      	}
          
          toastshow(getText(R.string.all_message1).toString());
          finish();
        
        }
        
        }); //client.post ends
		
	}
	
	
			/**
			 * Changes one child row. It posts the row's number (drno), the student (drid) and the
			 * new kind to sendmchk, and on an Ok reply patches that row in place without
			 * reloading. childid is the flat index into m_ordersc.
			 */
			public void sendmchkold(int childid,String drno,String drid,String chk)
			{
				if(get_internet()){
					return;
				}
				// Editing can be locked after the edit line opened, so the lock is checked again here.
				if((Xidstory_main.maineditchk(drno)==0)||(c_complete==0)){
					toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
					return;
				}
				
				// A season_ mode posts to season_sendmchk.
				String mchk_url="";
				
				int semline=-1;
				semline=gubun.indexOf("season_");
				if(semline!=-1){
					mchk_url="season_"; 
				}
				
				final String url=Xidstory_main.MainURL(getApplicationContext(),"")+mchk_url+"sendmchk";
			
				
				RequestParams params = new RequestParams();
				
				 JSONObject obj=new JSONObject();
					try {
						// dsayu is always "0" here.
						obj.put("drno", drno);
						obj.put("drid", drid);
						obj.put("dstatus", chk);
						obj.put("dsayu", "0");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				 
					String enkey="";
					try {
						enkey=shinc.sencrypt(obj.toString());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					params.put("key",enkey);

					AsyncHttpClient client = new AsyncHttpClient();
					try {
						client.setSSLSocketFactory(cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory.getSocketFactory());
					} catch (Exception e) {
						e.printStackTrace();
					}

					client.setCookieStore(Xidstory_main.myCookieStoremain);
					client.setTimeout(25000);

					client.post(url, params, new AsyncHttpResponseHandler() {
						@Override 
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

							String reatxt="";
				            if(responseBody!=null)
				            try {
				          	  reatxt=shinc.sdecrypt(new String(responseBody));
				  		} catch (UnsupportedEncodingException e) {
				  			e.printStackTrace();
				  		}

				  			  if(reatxt.equals(""))
				  		    		toastshow(getText(R.string.all_message1).toString());

							try {

								JSONObject jObj=new JSONObject(reatxt);
								jObj=jObj.getJSONObject("xidedu");
								String resultmsg=jObj.getString("xmsg");

								if (resultmsg.equals("NoLogin")){
									if (System.currentTimeMillis()-Xidstory_main.logouttime>10000)
									{
										Xidstory_main.logouttime=System.currentTimeMillis();
										toastshow(getText(R.string.all_message4).toString());
									}
								}

								if(resultmsg.equals("Ok")){

								// Only the kind and the edit state change, and the row keeps its
								// other fields until the next reload.
								Feed_Sangse vvv=m_ordersc.get(childid);
								vvv.sethstatus(chk);
								vvv.seteditchk("0"); 
								
								m_adapter_sangse.notifyDataSetChanged();
								
								// Headline refresh: week view and the student's own view update
								// maintext2, staff indi view updates inditext, and chkch only sets
								// sub1.editchk.
								if(!gubun.equals("week") && !gubun.equals("season_week")){
									if(gubun.equals("indi") || gubun.equals("season_indi")){
										
										if(Xidstory_main.studentgubun==1){ 
											maintext2.setText(defaulttext+"\n> "+suchkstr());
										}
										else{
											sub3.editchk=1;
											inditext.setText(defaulttext+"\n"+suchkstr());
										}
										
									}
									else{
										if(gubun.equals("chkch") || gubun.equals("season_chkch"))
											sub1.editchk=1;
									}
								}
								else{
									maintext2.setText(defaulttext+"\n> "+suchkstr());
									sub2.editchk=1;
								}
								
								}
								
							}catch(JSONException e){
								Log.e("shin",e.getMessage());
							}

						}//onSuccess ends    
						// A network failure closes the screen.
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							toastshow(getText(R.string.all_message1).toString());
							finish();

						}

					}); //client.post ends 
					
			}

    /**
     * Applies one kind to one student in every class listed in drnoList, which the group buttons
     * pass as sclasslist. It posts to sendmchk2 and, on an Ok reply, reloads the list for gubun.
     */
    public void sendmchk(final String [] drnoList,String drid,String dstatus){
        if (get_internet()==true) return;
        // Editing can be locked after the edit line opened, so the lock is checked again here.
        if ((Xidstory_main.maineditchk(drnoList[0])==0)||(c_complete==0)) {
            toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
            return;
        }

        // The spinner is shown before the post, and onSuccess dismisses it before reading the
        // reply.
        showDialog(DEFAULT_PROGRESS_BAR);

        JSONArray chklist = new JSONArray();

        chklist.put(drnoList[0]);
        for (int i = 1; i < drnoList.length; i++){
            chklist.put(drnoList[i]);
        }

        String gubun2="";
        if(gubun.indexOf("season_")==-1){
            gubun2="";
        }else{
            gubun2 = "season_";
        }

        // A season_ mode posts to season_sendmchk2.
        String URL = Xidstory_main.MainURL(getApplicationContext(),"")+gubun2 +"sendmchk2";

        RequestParams params = new RequestParams();

        JSONObject obj = new JSONObject();

        try {
            obj.put("drnoList", chklist);
            obj.put("drid", drid);
            obj.put("dstatus",dstatus);
            obj.put("dsayu","0");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        String dsaveper = "";
        try {
            dsaveper = shinc.sencrypt(obj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", dsaveper);

        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);

        client.setTimeout(25000);

        client.post(URL, params, new AsyncHttpResponseHandler() {

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if ((dlgProgress != null) && dlgProgress.isShowing()) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                }

                String str = "";
                if (responseBody != null) {
                    try {
                        str = new String(responseBody);
                        str=shinc.sdecrypt(str);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        str = "";
                    }
                }

                if(str.equals("")) toastshow(getText(R.string.all_message1).toString());

                try {
                    JSONObject json = new JSONObject(str);

                    JSONObject json_xidedu = json.getJSONObject("xidedu");
                    String chkstr = json_xidedu.getString("xmsg");

                    // On NoLogin the message shows and the handler returns. Within the 10-second
                    // window it falls through to the Ok test instead.
                    if (chkstr.equals("NoLogin")) {

                        long nowtime= System.currentTimeMillis();
                        if(nowtime-Xidstory_main.logouttime>10000) {
                            Xidstory_main.logouttime=System.currentTimeMillis();
                            toastshow(getText(R.string.all_message4).toString());
                            return;
                        }
                    }

                    if (chkstr.equals("Ok")) {

                        if(gubun.equals("week")||gubun.equals("season_week"))
                            listshowweeknew();
                        else if(gubun.equals("indi")||gubun.equals("season_indi")){
                            if (Xidstory_main.studentgubun == 1) { // 학생일때
                                listshowindi_stu();
                            } else {
                                listshowindi();
                            }
                        }
                        else if(gubun.equals("chkch")||gubun.equals("season_chkch"))
                            listshowchkch();
                        else if(gubun.equals("indistu"))
                            listshowindi();
                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }
            }
        });

    }

    /**
     * Fetches class times for all codes as one comma-joined dclass string and fills rnolist,
     * rdatelist, rstimelist and retimelist. It then runs the loader for gubun.
     */
    public void getclasstime2(){
        if (get_internet() == true) return;


        String URL = Xidstory_main.MainURL(getApplicationContext(),"")+"classtime2";

        RequestParams params = new RequestParams();

        JSONObject obj = new JSONObject();

        try {
            // [A, B, C] is sent as "A,B,C".
            String sclass=sclasslist[0];
            for(int i=1;i<sclasslist.length;i++){
                sclass+=","+sclasslist[i];
            }
            obj.put("dclass",sclass);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        String dsaveper = "";
        try {
            dsaveper = shinc.sencrypt(obj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", dsaveper);

        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);

        client.setTimeout(25000);

        client.post(URL, params, new AsyncHttpResponseHandler() {

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String str = "";
                if (responseBody != null) {
                    try {
                        str = new String(responseBody);
                        str=shinc.sdecrypt(str);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        str = "";
                    }
                }

                if(str.equals("")) toastshow(getText(R.string.all_message1).toString());

                try {
                    JSONObject json = new JSONObject(str);

                    JSONObject json_xidedu = json.getJSONObject("xidedu");
                    String chkstr = json_xidedu.getString("xmsg");

                    if (chkstr.equals("NoLogin")) {

                        long nowtime= System.currentTimeMillis();
                        if(nowtime-Xidstory_main.logouttime>10000) {
                            Xidstory_main.logouttime=System.currentTimeMillis();

                            Intent intent00 = new Intent(getApplicationContext(), loginActivity.class);
                            intent00.putExtra("mode", "prelogin");
                            startActivity(intent00);
                        }
                    }

                    if (chkstr.equals("Ok")) {
                        json = json.getJSONObject("rollbooksang");

                        rnolist=new String[sclasslist.length][20];
                        rdatelist=new String[sclasslist.length][20];
                        rstimelist=new String[sclasslist.length][20];
                        retimelist=new String[sclasslist.length][20];

                        for(int i=0;i<sclasslist.length;i++) {

                            JSONArray json_classlist = json.getJSONArray(sclasslist[i]);

                            String[] rnolist1 = new String[json_classlist.length()];
                            String[] rdatelist1 = new String[json_classlist.length()];
                            String[] rstimelist1 = new String[json_classlist.length()];
                            String[] retimelist1 = new String[json_classlist.length()];

                            // entries are placed by their 1-based "sugang_order"
                            for (int j = 0; j < json_classlist.length(); j++) {
                                // The sugang_order values must run from 1 to the entry count,
                                // because each entry goes to index order − 1 of an array that
                                // long. Dates pass through Xidstory_main.maindatechk.
                                rnolist1[Integer.parseInt(json_classlist.getJSONObject(j).getString("sugang_order")) - 1] = json_classlist.getJSONObject(j).getString("sugang_week_info_num");
                                rdatelist1[Integer.parseInt(json_classlist.getJSONObject(j).getString("sugang_order")) - 1] = Xidstory_main.maindatechk(json_classlist.getJSONObject(j).getString("rdate"));
                                rstimelist1[Integer.parseInt(json_classlist.getJSONObject(j).getString("sugang_order")) - 1] = json_classlist.getJSONObject(j).getString("rstime");
                                retimelist1[Integer.parseInt(json_classlist.getJSONObject(j).getString("sugang_order")) - 1] = json_classlist.getJSONObject(j).getString("retime");
                            }

                            rnolist[i] = rnolist1;
                            rdatelist[i] = rdatelist1;
                            rstimelist[i] = rstimelist1;
                            retimelist[i] = retimelist1;
                        }

                        Intent intent=getIntent();
                        Bundle extras=intent.getExtras();

                        if(gubun.equals("week")||gubun.equals("season_week"))
                            listshowweeknew();
                        else if(gubun.equals("indi")||gubun.equals("season_indi")){
                            if (Xidstory_main.studentgubun == 1) { // 학생일때
                                listshowindi_stu();
                            } else {
                                listshowindi();
                                memoline.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(gubun.equals("chkch")||gubun.equals("season_chkch")) {
                            // chkch mode also takes srno from the intent extras before loading.
                            sangsenew.srno = extras.getStringArray("srno");
                            listshowchkch();
                        }
                        else if(gubun.equals("indistu"))
                            listshowindi();
                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }
            }
        });

    }

    /**
     * The progress dialog is a cancelable spinner, so the user can dismiss it while a request is
     * in flight.
     */
    protected Dialog onCreateDialog(int id) {
        // Any other id falls back to the platform default.
        switch (id) {
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage("잠시만 기다려 주세요...");
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(true);
                return dlgProgress;

            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Returns true when there is no usable connection, after showing a chmsg_str4 toast, and false
     * when connected, so callers return early on true. Any exception yields false, and the request
     * is then tried anyway.
     */
    public boolean get_internet() {

        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // When mobile info and its state are present, either mobile or Wi-Fi being connected
            // counts as online. Without mobile info only Wi-Fi is checked.
            if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                    && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        .getState() != null) {
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        .getState() == NetworkInfo.State.CONNECTED
                        || manager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }

            } else {
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState() == NetworkInfo.State.CONNECTED)
                    return false;
                else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }
        } catch (Exception ex) {

            return false;
        }
    }

    /**
     * Returns 2 when class1 contains any code in the second group, else 1 when it contains any
     * code in the first group, else 0. Later checks overwrite earlier ones, so 2 wins.
     * listshowindi reads entries 0–7 for 1 and from entry 8 for 2; listshowindi_stu starts at week
     * 8 for 2.
     */
    public int gethonamdchk(String class1) {
        int chk = 0;

        if (class1.indexOf("2015-1-R80-3-01-140794") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-02-140794") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-01-140785") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-02-140785") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-01-140784") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-02-140784") != -1) chk = 1;

        if (class1.indexOf("2015-1-R80-3-01-140820") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-02-140820") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-01-140790") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-02-140790") != -1) chk = 1;

        if (class1.indexOf("2015-1-R80-4-01-140919") != -1) chk = 2;
        if (class1.indexOf("2015-1-R80-4-02-140919") != -1) chk = 2;

        if (class1.indexOf("2015-1-R80-4-01-141066") != -1) chk = 2;
        if (class1.indexOf("2015-1-R80-4-02-141066") != -1) chk = 2;

        if (class1.indexOf("2015-1-R80-4-01-140826") != -1) chk = 2;
        if (class1.indexOf("2015-1-R80-4-02-140826") != -1) chk = 2;

        if (class1.indexOf("2015-1-R80-4-01-141069") != -1) chk = 2;
        if (class1.indexOf("2015-1-R80-4-02-141069") != -1) chk = 2;

        return chk;
    }

    /**
     * Counts the ticked child rows, shows the bulk bar only when there is at least one, and writes
     * the count with 건 into sutext. Three ticks give "3건 ".
     */
    void chkbline() {
        int count1 = 0;
        for (int i = 0; i < checkchildpv.length; i++) {
            if (checkchildpv[i]) {
                count1++;
            }
        }

        if (count1 > 0) allline.setVisibility(View.VISIBLE);
        else allline.setVisibility(View.GONE);

        sutext.setText(Integer.toString(count1) + "건 ");
    }

    /**
     * Keeps groupStatus in step with the list. Loaders call this before setAdapter, so the
     * expansions that follow, including the first-load expand-all, are recorded.
     */
    private void setListEvent() {
        mylistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition) {

                // groupStatus is null until the first load sizes it, and expansions made before
                // then are not recorded.
                if (groupStatus != null) {
                    groupStatus[groupPosition] = 1;
                }
            }
        });

        // 지정 그룹을 닫을 때 호출되는 메서드
        mylistview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(final int groupPosition) {

                if (groupStatus != null) {
                    groupStatus[groupPosition] = 0;
                }
            }
        });
    }

    /**
     * Adapter that reads the shared static lists directly. Groups come from m_orders, and each
     * group has m_ordersc.size() / m_orders.size() children, taken one from each class block.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        Context ctx;

        public MyExpandableListAdapter(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * Child c of group g is m_ordersc[g + size × c]; with 4 groups, child 2 of group 1 is
         * index 9.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return m_ordersc.get(groupPosition+m_orders.size()* childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Every group has the same child count, since each class block holds one row per group; 12
         * children over 4 groups gives 3 each.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return m_ordersc.size()/m_orders.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return m_orders.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return m_orders.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Builds a child row: visibility by viewer type, the tick box, time, the memo line, the
         * edit line, the per-row kind buttons, and the status button styled by kind.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            View v = convertView;
            if ( v == null ) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.sangseitemc, null);
            }

            // Uses the same flat index as getChild.
            final Feed_Sangse child =  m_ordersc.get((m_orders.size() * childPosition) + groupPosition );

            if (child != null)
            {
                TextView suntext = (TextView) v.findViewById(R.id.suntext); //년,월,일
                TextView nametext = (TextView) v.findViewById(R.id.nametext); //시간타임
                TextView statetext = (TextView) v.findViewById(R.id.statetext); //사유

                final Button btnSeCheck_child = (Button) v.findViewById(R.id.statusbtn); //변경
                final LinearLayout editlinec = (LinearLayout) v.findViewById(R.id.editline); //셀렉라인
                final LinearLayout suntextx = (LinearLayout) v.findViewById(R.id.widgetx111);
                final LinearLayout suntextx2 = (LinearLayout) v.findViewById(R.id.widgetx11);
                final LinearLayout suntextx3 = (LinearLayout) v.findViewById(R.id.widgetx112);
                final LinearLayout suntextx5 = (LinearLayout) v.findViewById(R.id.sayuline);
                final LinearLayout suntextx4 = (LinearLayout) v.findViewById(R.id.Line4);

                // For studentgubun 2, the row's parts hide when mainrnochk returns 0 for its
                // number. In indi_profess mode the date test below decides instead.
                if (Xidstory_main.studentgubun == 2)
                {
                    int returncheck = Xidstory_main.mainrnochk(child.gethrno());

                    if (returncheck == 0) {  //내 학생이 아니면
                        suntextx.setVisibility(LinearLayout.GONE);
                        suntextx2.setVisibility(LinearLayout.GONE);
                        suntextx3.setVisibility(LinearLayout.GONE);
                        suntextx5.setVisibility(LinearLayout.GONE);
                        suntextx4.setVisibility(LinearLayout.GONE);
                    }
                    else
                    {
                        suntextx.setVisibility(LinearLayout.VISIBLE);
                        suntextx2.setVisibility(LinearLayout.VISIBLE);
                        suntextx3.setVisibility(LinearLayout.VISIBLE);
                        suntextx5.setVisibility(LinearLayout.VISIBLE);
                        suntextx4.setVisibility(LinearLayout.VISIBLE);
                    }

                    if(gubun.equals("indi_profess")){
                        if (child.getdatetext().equals("00월 00일"))
                        {
                            suntextx.setVisibility(LinearLayout.GONE);
                            suntextx2.setVisibility(LinearLayout.GONE);
                            suntextx3.setVisibility(LinearLayout.GONE);
                            suntextx5.setVisibility(LinearLayout.GONE);
                            suntextx4.setVisibility(LinearLayout.GONE);
                        }
                        else
                        {
                            suntextx.setVisibility(LinearLayout.VISIBLE);
                            suntextx2.setVisibility(LinearLayout.VISIBLE);
                            suntextx3.setVisibility(LinearLayout.VISIBLE);
                            suntextx5.setVisibility(LinearLayout.VISIBLE);
                            suntextx4.setVisibility(LinearLayout.VISIBLE);
                        }
                    }

                }
                else if (Xidstory_main.studentgubun == 1)
                {
                    // Students see no row parts for sessions dated 00월 00일.
                    if (child.getdatetext().equals("00월 00일"))
                    {
                        suntextx.setVisibility(LinearLayout.GONE);
                        suntextx2.setVisibility(LinearLayout.GONE);
                        suntextx3.setVisibility(LinearLayout.GONE);
                        suntextx5.setVisibility(LinearLayout.GONE);
                        suntextx4.setVisibility(LinearLayout.GONE);
                    }
                    else
                    {
                        suntextx.setVisibility(LinearLayout.VISIBLE);
                        suntextx2.setVisibility(LinearLayout.VISIBLE);
                        suntextx3.setVisibility(LinearLayout.VISIBLE);
                        suntextx5.setVisibility(LinearLayout.VISIBLE);
                        suntextx4.setVisibility(LinearLayout.VISIBLE);
                    }
                }

                final Button statusbtna = (Button) v.findViewById(R.id.statusbtna); //출석처리
                final Button statusbtnb = (Button) v.findViewById(R.id.statusbtnb); //지각처리
                final Button statusbtnc = (Button) v.findViewById(R.id.statusbtnc); //조퇴처리
                final Button statusbtnd = (Button) v.findViewById(R.id.statusbtnd); //결석처리
                final LinearLayout sayuline = (LinearLayout) v.findViewById(R.id.sayuline);
                final ImageView asimage = (ImageView) v.findViewById(R.id.asimage);

                final CheckBox ckbox_child = (CheckBox) v.findViewById(R.id.secheck1);

                //키 컨트롤
                btnSeCheck_child.setFocusable(false);
                ckbox_child.setFocusable(false);

                statusbtna.setFocusable(false);
                statusbtnb.setFocusable(false);
                statusbtnc.setFocusable(false);
                statusbtnd.setFocusable(false);

                final String hrno = child.gethrno();
                final String hid = child.gethid();
                final String hstatus = child.gethstatus();

                LinearLayout listLine = (LinearLayout) v.findViewById(R.id.widgetx1);
                // The accessibility text names the row as group-child.
                listLine.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째");


                if(ckbox_child != null) {
                    ckbox_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 선택상자");
                    // The box state comes from checkchildpv at the row's flat index, so it
                    // survives redraws and recycled views.
                    ckbox_child.setChecked(checkchildpv[(m_orders.size() * childPosition) + groupPosition]);
                    ckbox_child.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (((CheckBox) v).isChecked()) {
                                // check
                                checkchildpv[groupPosition+(m_orders.size() * childPosition)] = true;
                            } else {
                                // 다시 체크 해제된 상태
                                checkchildpv[groupPosition+(m_orders.size() * childPosition)] = false;
                            }
                            // After a tick, the group's box follows its children: with 3 children
                            // and 2 ticked, checkpv stays false, and the third tick sets it to
                            // true.
                            int countck = 0;

                            for(int i = 0; i < (m_ordersc.size()/m_orders.size()); i++)
                            {
                                if (checkchildpv[groupPosition+(m_orders.size() * i)])
                                {
                                    countck = countck + 1;
                                }
                            }

                            // 그룹의 모든 항목이 선택되었을 때만 그룹 선택
                            if(countck == (m_ordersc.size()/m_orders.size()))
                            {
                                checkpv[groupPosition] = true;

                            }
                            else
                            {
                                checkpv[groupPosition] = false;
                            }

                            m_adapter_sangse.notifyDataSetChanged();

                            chkbline();
                        }
                    });
                }

                if (suntext != null) {
                    suntext.setText(child.getdatetext());


                }

                if (nametext != null) {
                    // A time text of four characters or fewer falls back to this column's
                    // stimelist entry, when the list has one for this child.
                    if (child.gettimetext() == null || child.gettimetext().length() <= 4)
                    {
                        if(stimelist != null)
                        {
                            if (stimelist.length > childPosition)
                            {
                                nametext.setText(stimelist[childPosition]);
                            }
                        }
                    }
                    else
                    {
                        nametext.setText(child.gettimetext());
                    }
                }

                if (statetext != null) {
                    // The memo line is hidden for memo values 0, 1, "null" or empty, and shown
                    // with the sangse_string6 label otherwise.
                    if(child.gethsayu().equals("0") || child.gethsayu().equals("1") || child.gethsayu().equals("null") || child.gethsayu().equals("")){
                        sayuline.setVisibility(LinearLayout.GONE); //라인
                    }
                    else
                    {
                        sayuline.setVisibility(LinearLayout.VISIBLE); //라인
                    }
                    statetext.setText(getText(R.string.sangse_string6).toString() + " : " + child.gethsayu());
                }

                // editchk "1" keeps the kind buttons open across redraws. Otherwise the status
                // button shows, and the box appears only for editable, unlocked rows.
                if(child.geteditchk().equals("1")){
                    btnSeCheck_child.setVisibility(LinearLayout.GONE); //soft 버튼
                    ckbox_child.setVisibility(LinearLayout.GONE); //soft 버튼
                    editlinec.setVisibility(LinearLayout.VISIBLE);
                }else{

                    btnSeCheck_child.setVisibility(LinearLayout.VISIBLE); //soft 버튼

                    if (Xidstory_main.maineditchk(hrno) == 1)
                    {
                        if(c_complete == 1)
                        {
                        ckbox_child.setVisibility(LinearLayout.VISIBLE);
                        }else
                        {
                            ckbox_child.setVisibility(LinearLayout.GONE);
                        }
                    }
                    else
                    {
                        ckbox_child.setVisibility(LinearLayout.GONE);
                    }

                    editlinec.setVisibility(LinearLayout.GONE);
                }//end if

                //공결처리된 사용자는 체크 박스가 사라졌다가, 다른 상태값이 되면 다시 나타나야 한다.
                if (hstatus.equals("21") || hstatus.equals("22") || hstatus.equals("23") || hstatus.equals("24") || hstatus.equals("92"))
                {
                    ckbox_child.setVisibility(LinearLayout.GONE);
                }

                statusbtna.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 출석처리");
                statusbtnb.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 지각처리");
                statusbtnc.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 조퇴처리");
                statusbtnd.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 결석처리");

                final LinearLayout editlinecc = editlinec;

                // The row buttons send kinds 12, 13, 14 and 11 through sendmchkold at this row's
                // flat index. The edit line closes at once, before the reply arrives.
                statusbtna.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        sendmchkold((m_orders.size() * childPosition) + groupPosition , child.gethrno(), child.gethid(), "12");

                        editlinecc.setVisibility(LinearLayout.GONE); //라인
                        btnSeCheck_child.setVisibility(LinearLayout.VISIBLE); //soft 버튼

                    }
                });

                statusbtnb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendmchkold((m_orders.size() * childPosition) + groupPosition, child.gethrno(), child.gethid(), "13");
                        editlinecc.setVisibility(LinearLayout.GONE); //라인
                        btnSeCheck_child.setVisibility(LinearLayout.VISIBLE); //soft 버튼

                    }
                });

                statusbtnc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendmchkold((m_orders.size() * childPosition) + groupPosition, child.gethrno(), child.gethid(), "14");
                        editlinecc.setVisibility(LinearLayout.GONE); //라인
                        btnSeCheck_child.setVisibility(LinearLayout.VISIBLE); //soft 버튼

                    }
                });

                statusbtnd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendmchkold((m_orders.size() * childPosition) + groupPosition, child.gethrno(), child.gethid(), "11");

                        editlinecc.setVisibility(LinearLayout.GONE); //라인
                        btnSeCheck_child.setVisibility(LinearLayout.VISIBLE); //soft 버튼

                    }
                });

                // Students and indi_profess mode never see a child tick box.
                if (Xidstory_main.studentgubun == 1 || gubun.equals("indi_profess")) {
                    ckbox_child.setVisibility(LinearLayout.GONE); //soft 버튼
                }

                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.auto_save_icon);
                Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.passive_save_icon);

                // Kind 2 shows auto_save_icon, kinds 12, 22 and 92 show passive_save_icon, and
                // every other kind shows no icon.
                if (child.gethstatus().equals("2")){
                    asimage.setVisibility(ImageView.VISIBLE);
                    asimage.setImageBitmap(bitmap1);
                }else if (child.gethstatus().equals("12") || child.gethstatus().equals("22") || child.gethstatus().equals("92")){
                    asimage.setVisibility(ImageView.VISIBLE);
                    asimage.setImageBitmap(bitmap2);
                }else{
                    asimage.setVisibility(ImageView.GONE);
                }

                if(btnSeCheck_child != null) {

                    if(Xidstory_main.studentgubun == 1 || gubun.equals("indi_profess"))
                    {
                        btnSeCheck_child.setEnabled(false);
                    }
                    else
                    {
                        btnSeCheck_child.setEnabled(true);
                    }


                    final CheckBox ckboxx_child = ckbox_child;

                    // Only staff outside indi_profess can open the edit line. A tap does nothing
                    // for kinds 21–24 and 92, and shows a message when the row is locked.
                    // Otherwise it saves listpos, opens the edit line, sets editchk to "1" and
                    // hides the box.
                    if((Xidstory_main.studentgubun == 0 || Xidstory_main.studentgubun == 2) && !gubun.equals("indi_profess"))
                    {
                            btnSeCheck_child.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if(hstatus.equals("21") || hstatus.equals("22") || hstatus.equals("23") || hstatus.equals("24") || hstatus.equals("92"))
                                        return;

                                    if (Xidstory_main.maineditchk(hrno) == 0 || c_complete == 0)
                                    {
                                        //내 수강중인 학생이 아니여도 시간이 지나면, 출결처리 못하게 막음
                                        toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
                                        return;
                                    }

                                    btnSeCheck_child.setVisibility(LinearLayout.GONE); //soft 버튼

                                    listpos = mylistview.getFirstVisiblePosition();
                                    editlinecc.setVisibility(LinearLayout.VISIBLE); //라인
                                    child.seteditchk("1");

                                    ckboxx_child.setVisibility(LinearLayout.GONE); //soft 버튼
                                }
                            });

                    }

                    // Status button style by kind: 0, 1, 11, 21 and NONE use imagebtn15 with white
                    // text, labelled sub3_string21 for NONE and sub3_string19 for the others.
                    if( child.gethstatus().equals("NONE") || child.gethstatus().equals("0") || child.gethstatus().equals("1") || child.gethstatus().equals("11") || child.gethstatus().equals("21"))
                    {
                        btnSeCheck_child.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.imagebtn15));
                        btnSeCheck_child.setTextColor(Color.parseColor("#ffffff"));
                        btnSeCheck_child.setEnabled(true); //활성화 해준다.

                        if(child.gethstatus().equals("NONE"))  //현재 none 로 넘어옴, 아직 완료 안됨
                        {
                            btnSeCheck_child.setTextColor(Color.parseColor("#ffffff"));
                            btnSeCheck_child.setText(getText(R.string.sub3_string21).toString());
                            btnSeCheck_child.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.none_btn));
                        }
                        else
                        {
                            btnSeCheck_child.setText(getText(R.string.sub3_string19).toString());
                        }
                        btnSeCheck_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 현재값 결석");
                    }
                    else
                    {
                        // Kinds 3, 13 and 23 are labelled sub3_string18, and kinds 4, 14 and 24
                        // sub3_string22, both in blue text on imagebtn115.
                        if (child.gethstatus().equals("3") || child.gethstatus().equals("13") || child.gethstatus().equals("23"))
                        {

                            btnSeCheck_child.setTextColor(Color.parseColor("#33a2c5"));
                            btnSeCheck_child.setEnabled(true); //활성화 해준다.

                            btnSeCheck_child.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.imagebtn115));
                            btnSeCheck_child.setText(getText(R.string.sub3_string18).toString());
                            btnSeCheck_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 현재값 지각");
                        }
                        else if(child.gethstatus().equals("4") || child.gethstatus().equals("14") || child.gethstatus().equals("24"))
                        {
                            btnSeCheck_child.setTextColor(Color.parseColor("#33a2c5"));
                            btnSeCheck_child.setEnabled(true); //활성화 해준다.

                            btnSeCheck_child.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.imagebtn115));
                            btnSeCheck_child.setText(getText(R.string.sub3_string22).toString());
                            btnSeCheck_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 현재값 조퇴");
                        }
                        else
                        {
                            // Kinds 5, 6, 35, 36 and 92 get fixed labels, and any other kind falls
                            // through to sub3_string17 in blue.
                            if (child.gethstatus().equals("5"))
                            {
                                btnSeCheck_child.setEnabled(true);
                                btnSeCheck_child.setTextColor(Color.parseColor("#ffffff"));

                                btnSeCheck_child.setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.imagebtn1115));

                                btnSeCheck_child.setText("출석(1차)");
                                btnSeCheck_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 현재값 출석1차");
                            }
                            else if (child.gethstatus().equals("6"))
                            {
                                btnSeCheck_child.setEnabled(true);
                                btnSeCheck_child.setTextColor(Color.parseColor("#ffffff"));

                                btnSeCheck_child.setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.imagebtn1115));

                                btnSeCheck_child.setText("출석(위치X)");
                                btnSeCheck_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 현재값 출석위치X");
                            }
                            else if (child.gethstatus().equals("35"))
                            {
                                btnSeCheck_child.setEnabled(true);
                                btnSeCheck_child.setTextColor(Color.parseColor("#ffffff"));

                                btnSeCheck_child.setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.imagebtn1115));

                                btnSeCheck_child.setText("지각(1차)");
                                btnSeCheck_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 현재값 지각1차");
                            }
                            else if (child.gethstatus().equals("36"))
                            {
                                btnSeCheck_child.setEnabled(true);
                                btnSeCheck_child.setTextColor(Color.parseColor("#ffffff"));

                                btnSeCheck_child.setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.imagebtn1115));

                                btnSeCheck_child.setText("지각(위치X)");
                                btnSeCheck_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 현재값 지각위치X");
                            }
                            else if (child.gethstatus().equals("92"))
                            {
                                btnSeCheck_child.setEnabled(true);
                                btnSeCheck_child.setTextColor(Color.parseColor("#ffffff"));

                                btnSeCheck_child.setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.imagebtng15));

                                btnSeCheck_child.setText("출석(공결)");
                                btnSeCheck_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 현재값 공결");
                            }
                            else  //현재 출석처리가 된놈.
                            {
                                btnSeCheck_child.setEnabled(true);
                                btnSeCheck_child.setTextColor(Color.parseColor("#33a2c5"));

                                btnSeCheck_child.setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.imagebtn115));

                                btnSeCheck_child.setText(getText(R.string.sub3_string17).toString());
                                btnSeCheck_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 현재값 출석");
                            }
                        }
                    }
                }
            }

            return v;
        }




		/**
		 * Builds a group row: the layout by view mode, the tick box, the four group kind buttons,
		 * the photo, the name with extra info and per-group counts, and the status button styled
		 * by kind.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        	final View v1;

				if (convertView == null)
				{	LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Image mode outside indi and indistu uses sangseitemimage, and everything
					// else uses sangseitem. A recycled view is reused as it is.
					if (!Xidstory_main.viewgubun.equals("text"))
					{
						if (gubun.equals("indi")||gubun.equals("indistu"))
    					{
							v1 = vi.inflate(R.layout.sangseitem, null);
    					}
    				else
    				{
        				v1 = vi.inflate(R.layout.sangseitemimage, null);
    				}
					}
    				else
    				{
    					v1 = vi.inflate(R.layout.sangseitem, null);
    				}
					
				}
				else
				{
					v1 = convertView;
				}
				
		
				// In the single-student views the group is a week; in the others it is a student.
				final Feed_Sangse o = m_orders.get(groupPosition);
				if (o != null) {

                    final Button statusbtna=(Button)v1.findViewById(R.id.statusbtna);
                    final Button statusbtnb=(Button)v1.findViewById(R.id.statusbtnb);
                    final Button statusbtnc=(Button)v1.findViewById(R.id.statusbtnc);
                    final Button statusbtnd=(Button)v1.findViewById(R.id.statusbtnd);
                    final LinearLayout linestatus=(LinearLayout)v1.findViewById(R.id.linestatus);
                    final CheckBox secheck1=(CheckBox)v1.findViewById(R.id.secheck1);
                    final Button statusbtn=(Button)v1.findViewById(R.id.statusbtn);
					final LinearLayout editline=(LinearLayout)v1.findViewById(R.id.editline);
                    final Feed_Sangse t = o;
                    final String hhrno=t.gethrno();
                    final String hid=t.gethid();
                   
                    secheck1.setFocusable(false);
                    
                 
            		if (secheck1 != null) {
            			secheck1.setContentDescription(Integer.toString(groupPosition)+"번째 선택상자");
                		 // The box is hidden for students, for rows whose number is not editable,
                		 // and when the class is locked.
                		 if ((Xidstory_main.studentgubun==1)||(Xidstory_main.maineditchk(hhrno)==0)||(c_complete==0)) {
                			 secheck1.setVisibility(View.GONE);//비정상 상태있을 경우 체크박스 선택 못하게 처리
                		 }

                		secheck1.setChecked(checkpv[groupPosition]);
                		
            			secheck1.setOnClickListener(new View.OnClickListener() {//부분 선택을 위한 시작
            				public void onClick(View v) {
            					// Ticks take effect only on editable, unlocked rows. Each tick
            					// redraws the list and refreshes the bulk bar.
            					if ((Xidstory_main.maineditchk(hhrno)==1)&&(c_complete==1))
            					{
	            					if (secheck1.isChecked())
	             					{//선택된 경우
	             						checkpv[groupPosition]=true;//해당 출결부 선택상태 true로 변경
	             						//해당학생 부분선택시작		


	             						for (int j=0;j<m_ordersc.size()/m_orders.size();j++)
	             						{
	
	             			    		    String hstatus=m_ordersc.get(groupPosition+(j*m_orders.size())).gethstatus();
	             			    		    Log.e("hstatus",hstatus);
	             			    		    // Codes 21, 22, 23, 24 and 92 are never auto-selected
	             			    		    // when the student's box is ticked. Clearing the box
	             			    		    // clears every lecture, these included.
	             			    		    if ((hstatus.equals("21"))||(hstatus.equals("22"))||(hstatus.equals("23"))||(hstatus.equals("24"))||(hstatus.equals("92")))
	             			    		    {//자동 선택에서 제외
	             			    		    	
	             			    		    }
	         								else
	         								{
	         									// Children of this group sit at groupPosition + N ×
	         									// j, one in each class block.
	         									checkchildpv[groupPosition+(m_orders.size()*j)]=true;
	         								}
	             						}
	             						

	             						m_adapter_sangse.notifyDataSetChanged();
	
	             					}
	             					else
	             					{//선택이 해제된 경우
	             						checkpv[groupPosition]=false;//해당학생 선택상태를 false로 변경

	         							for (int j=0;j<m_ordersc.size()/m_orders.size();j++)
	         							{
	         								checkchildpv[groupPosition+(m_orders.size()*j)]=false;
	         							}
	         							m_adapter_sangse.notifyDataSetChanged();	             								
	             					}

	             					chkbline();
            					}
            				}

            			});
     
            			
            		}

            		// The group buttons send kinds 12, 13, 14 and 11 for this student in every
            		// class through sendmchk. The edit line closes, and the status button and box
            		// show again, before the reply arrives.
            		statusbtna.setOnClickListener(new View.OnClickListener() {
	            	    
	            	    public void onClick(View v) {
	    	    	    	sendmchk(sclasslist,t.gethid(),"12");	    	    		    
	    	    	    	t.seteditchk("0");
	            	    	editline.setVisibility(View.GONE);
    						statusbtn.setVisibility(View.VISIBLE);

    						secheck1.setVisibility(View.VISIBLE);
	    	    	    	
						}
	            	});
	            	statusbtnb.setOnClickListener(new View.OnClickListener() {
	            	    
	            	    public void onClick(View v) {
	            	    	sendmchk(sclasslist,t.gethid(),"13");
	            	    	t.seteditchk("0");
	            	    	editline.setVisibility(View.GONE);
						
    						statusbtn.setVisibility(View.VISIBLE);

    						secheck1.setVisibility(View.VISIBLE);
						}
	            	});
	            	statusbtnc.setOnClickListener(new View.OnClickListener() {

	            	    
	            	    public void onClick(View v) {

	            	    	sendmchk(sclasslist,t.gethid(),"14");
	            	    	t.seteditchk("0");
	            	    	editline.setVisibility(View.GONE);
    						statusbtn.setVisibility(View.VISIBLE);

    						secheck1.setVisibility(View.VISIBLE);
						}
	            	});
	            	statusbtnd.setOnClickListener(new View.OnClickListener() {

	            	    
	            	    public void onClick(View v) {
	            			sendmchk(sclasslist,t.gethid(),"11");
	            			t.seteditchk("0");
	            			editline.setVisibility(View.GONE);
    						statusbtn.setVisibility(View.VISIBLE);

    						secheck1.setVisibility(View.VISIBLE);
						}
	            	});
	            	
	            	


						LinearLayout asline=(LinearLayout)v1.findViewById(R.id.sayuline);//사유 표시 line
            			
            			ImageView asimage=(ImageView)v1.findViewById(R.id.asimage);//자동/수동 저장 표시 아이콘
            			
            			// Photos appear only in image mode, and never in indi or indistu.
            			if (Xidstory_main.viewgubun.equals("image"))//이미지출석일때만 동작하도록
                    	{
                			if ((!gubun.equals("indi"))&&(!gubun.equals("indistu")))//indi, indistu 조회에서는 왼쪽 이미지 부분을 처리하지 않는다.
                			{	
                				try{
                		            
                				    ImageView profile1 = (ImageView) v1.findViewById(R.id.profileimage);
                				     if (profile1 != null) {
                				    	 final String url=getResources().getString(R.string.imageurl)+o.gethid()+".jpg";
                					
                				    	 Log.e("URL",url);
                					

                					 if (getResources().getString(R.string.imageurl).equals("local"))
                					 {
                						 
                						 Bitmap photo_bg=BitmapFactory.decodeResource(getResources(),R.drawable.id_photobg);
                	                		
                	                		Bitmap check01=BitmapFactory.decodeResource(getResources(),R.drawable.check01);
                	                		Bitmap check02=BitmapFactory.decodeResource(getResources(),R.drawable.check02);
                	                		Bitmap check03=BitmapFactory.decodeResource(getResources(),R.drawable.check03);
                	                		Bitmap check04=BitmapFactory.decodeResource(getResources(),R.drawable.check04);
                	                		Bitmap check05=BitmapFactory.decodeResource(getResources(),R.drawable.check05);
                	                		Bitmap check06=BitmapFactory.decodeResource(getResources(),R.drawable.check06);
                	                		Bitmap check07=BitmapFactory.decodeResource(getResources(),R.drawable.check07);
                	                		Bitmap check08=BitmapFactory.decodeResource(getResources(),R.drawable.check08);
                	                		Bitmap check09=BitmapFactory.decodeResource(getResources(),R.drawable.check09);
                	                		Bitmap check10=BitmapFactory.decodeResource(getResources(),R.drawable.check10);

                						 	 profile1.setImageBitmap(photo_bg);
                				     		
                				    		try{
                    				    	// In local mode the placeholder is picked by group
                    				    	// position mod 10, so group 13 shows check04.
                    				    	if (groupPosition%10==0)
                    				    	{
                    				    		profile1.setImageBitmap(check01);
                    				    	}
                    				    	if (groupPosition%10==1)
                    				    	{
                    				    		profile1.setImageBitmap(check02);
                    				    	}
                            			
                				    		if (groupPosition%10==2)
                				    		{
                				    			profile1.setImageBitmap(check03);
                				    		}
                				    		
                				    		if (groupPosition%10==3)
                				    		{
                				    			profile1.setImageBitmap(check04);
                				    		}
                				    		
                				    		if (groupPosition%10==4)
                				    		{
                				    			profile1.setImageBitmap(check05);
                				    		}
                				    		
                				    		if (groupPosition%10==5)
                				    		{
                				    			profile1.setImageBitmap(check06);
                				    		}
                				    		
                				    		if (groupPosition%10==6)
                				    		{
                				    			profile1.setImageBitmap(check07);
                				    		}
                				    		if (groupPosition%10==7)
                				    		{
                				    			profile1.setImageBitmap(check08);
                				    		}

                				    		if (groupPosition%10==8)
                				    		{
                				    			profile1.setImageBitmap(check09);
                				    		}

                				    		if (groupPosition%10==9)
                				    		{
                				    			profile1.setImageBitmap(check10);
                				    		}
                				    		
                				    		
                				    	
                				    	}catch(Exception e)
                				    	{
                				    		
                				    	}
                                			
                					 }
                					 else
                					 {
                						 // Otherwise the photo is downloaded from imageurl + the
                						 // student id + ".jpg".
                						 imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
            					 
                						 imageDownloader.download(url, profile1);
                						
                					 }
                					 
                				     }
                					 
                				}//이미지처리부분 try{} 끝
                				catch(Exception e)
                				{
                					
                				}
                				
                			}
                		
                    			
            			}

            			
            			
                    // editchk "1" keeps the kind buttons open. Otherwise the status button shows,
                    // and the box reappears only for staff on editable, unlocked rows.
                    if (t.geteditchk().equals("1"))
                    {
                    	statusbtn.setVisibility(View.GONE);

						secheck1.setVisibility(View.GONE);
						editline.setVisibility(View.VISIBLE);
                    	
                    }
            		else
            		{
	                	statusbtn.setVisibility(View.VISIBLE);
	                	if ((Xidstory_main.studentgubun!=1)&&(Xidstory_main.maineditchk(hhrno)!=0)&&(c_complete!=0))
	                	 {//교수, 관리자가 접속했을 때
	                		
	               			secheck1.setVisibility(View.VISIBLE);
	               		 
	               	 
	               		 }
	                	 editline.setVisibility(View.GONE);
            		}


                    statusbtna.setFocusable(false);
                    statusbtnb.setFocusable(false);
                    statusbtnc.setFocusable(false);
                    statusbtnd.setFocusable(false);
                    statusbtn.setFocusable(false);
					
                    TextView suntext=(TextView)v1.findViewById(R.id.suntext);
                    if (suntext != null) {
                    	
                    	// One-based row number.
                    	suntext.setText(Integer.toString(groupPosition+1));
                    }
                    TextView nametext=(TextView)v1.findViewById(R.id.nametext);
                    
                    if (nametext != null) {//이름과 특기생,학과,학년,출결정보 처리
                    	nametext.setText(t.gethname());

                    	// Extra info is shown in red, but not in indi or indistu: ※ becomes 특기생, ◈
                    	// becomes 외국인, and anything else is shown as it is.
                    	if((t.getetcinfo()!=null)&&(!t.getetcinfo().equals(""))&&(!t.getetcinfo().equals("null"))&&(!gubun.equals("indi"))&&(!gubun.equals("indistu")))
                    	{//indi, indistu 화면에서는 etc정보를 표시하지 않는다.
                    		String etcinfoagu;
                    		if (t.getetcinfo().equals("※"))
                    		{
                    			etcinfoagu=" 특기생";
                    		}
                    		else if (t.getetcinfo().equals("◈"))
                    		{
                    			etcinfoagu=" 외국인";
                    		}
                    		else
                    		{
                    			etcinfoagu=" "+t.getetcinfo();	
                    		}
                    		
                    		SpannableStringBuilder span1 = new SpannableStringBuilder(etcinfoagu);
                        	// The span starts at index 1, so the leading space or newline stays
                        	// uncoloured.
                        	span1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 1, etcinfoagu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        	nametext.append(span1);
                    	}
                    	
                    	// The department and grade line is shown in grey, and skipped when the
                    	// department is empty or a space, or the grade is a space.
                    	if (!(t.getdept().equals(""))&&(!t.getdept().equals(" "))&&(!t.getgrade().equals(" ")))
                    	{
                    		
    	                    String agu="\n"+t.getdept()+"  "+t.getgrade();
    	                    SpannableStringBuilder span1 = new SpannableStringBuilder(agu);
    	                    span1.setSpan(new ForegroundColorSpan(Color.parseColor("#878787")), 1, agu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	                    nametext.append(span1); //학과와 학년정보를 회색으로 처리한다.
                    	}

						// Counts this group's children. 결석 takes 0, 1, 11 and 21; 지각,조퇴 takes 3,
						// 13, 23, 35, 36, 4, 14 and 24; 출석 takes 2, 12, 22, 92, 5 and 6. Kinds
						// such as NONE or OUT are not counted here, whereas suchkstr counts OUT as
						// 출석.
						int count_chul=0,late_cnt=0,count_kyul=0;

						for (int j=0;j<m_ordersc.size()/m_orders.size();j++)
						{
							Feed_Sangse d=m_ordersc.get(groupPosition+(m_orders.size()*j));
							if (!(d.gethstatus().equals("0"))&&(!d.gethstatus().equals("1"))&&(!d.gethstatus().equals("11"))&&(!d.gethstatus().equals("21")))
							{//결석 제외
								if (!(d.gethstatus().equals("3"))&&(!d.gethstatus().equals("13"))&&(!d.gethstatus().equals("23"))&&(!d.gethstatus().equals("35"))&&(!d.gethstatus().equals("36")))
								{//지각, 조퇴 제외
									if ((!d.gethstatus().equals("4"))&&(!d.gethstatus().equals("14"))&&(!d.gethstatus().equals("24")))
									{//지각, 조퇴 제외
										if ((!(d.gethstatus().equals("2")))&&(!d.gethstatus().equals("12"))&&(!d.gethstatus().equals("22"))&&(!d.gethstatus().equals("92"))&&(!d.gethstatus().equals("5"))&&(!d.gethstatus().equals("6")))
										{

										}
										else
										{
											count_chul++;
										}
										
										
									}
									else
									{
										late_cnt++;
									}
								}
								else
								{
									late_cnt++;
								}
							}
							else
							{
								count_kyul++;
							}
							
   						}//출결부구간출석 분류		
						
						
						String agu="\n출석:"+Integer.toString(count_chul);

						String agu1="  지각,조퇴:"+Integer.toString(late_cnt);

						String agu2="  결석:"+Integer.toString(count_kyul);
						SpannableStringBuilder span1 = new SpannableStringBuilder(agu);
						span1.setSpan(new ForegroundColorSpan(Color.parseColor("#93c214")), 1, agu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						SpannableStringBuilder span2 = new SpannableStringBuilder(agu1);
						span2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 1, agu1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						SpannableStringBuilder span3 = new SpannableStringBuilder(agu2);
						span3.setSpan(new ForegroundColorSpan(Color.parseColor("#F19A17")), 1, agu2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						nametext.append(span1);
						nametext.append(span2);
						nametext.append(span3);
						
                    }

                    TextView statetext=(TextView)v1.findViewById(R.id.statetext);//사유 처리
                    if (statetext != null) {
                    	
						if ((t.gethsayu().equals("0"))||(t.gethsayu().equals("1"))||(t.gethsayu().equals("null"))||(t.gethsayu().equals("")))
						{
							asline.setVisibility(View.GONE);
								
							
						}
						else
						{
							
							asline.setVisibility(View.VISIBLE);	
							
						}
							
						asline.setVisibility(View.GONE);//사유 line은 항상 숨김

	                    statetext.setText(getText(R.string.sangse_string6).toString()+" : "+t.gethsayu());

                    }

     
                    Bitmap autosave = BitmapFactory.decodeResource(getResources(), R.drawable.auto_save_icon);
                    
           					
           					Bitmap passivesave = BitmapFactory.decodeResource(getResources(), R.drawable.passive_save_icon);
           					
           				  // Uses the same icon rule as child rows.
           				  if (t.gethstatus().equals("2"))
           				{
           					  asimage.setVisibility(View.VISIBLE);
 
           					  asimage.setImageBitmap(autosave);
           				}
           				else if((t.gethstatus().equals("12"))||(t.gethstatus().equals("22"))||(t.gethstatus().equals("92")))
           				{
           					asimage.setVisibility(View.VISIBLE);
           					
           					asimage.setImageBitmap(passivesave);
           					
           				}
           				else
           				{
           				
           					asimage.setVisibility(View.GONE);
           				}
           				  
           				
                    if (statusbtn != null) {
    					
			                	
			                	if (Xidstory_main.studentgubun==1)
			                	{//학생인 경우
			                		statusbtn.setEnabled(false);
			                	}
			                	else
			                	{//교수님인 경우
			                		statusbtn.setEnabled(true);
			                	}

				                // A staff tap opens the edit line only for editable, unlocked
				                // rows, saving listpos and setting editchk to "1"; otherwise it
				                // shows a message.
				                if ((Xidstory_main.studentgubun==0)||(Xidstory_main.studentgubun==2))//교수님이 변경할때만 변경할 수 있는 버튼(학생은 개인별로 확인만 가능)
				                {
									final LinearLayout editLineCopy= editline;
									final CheckBox checkBoxCopy= secheck1;
									final Button statusBtnCopy = statusbtn;

				                	statusbtn.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {

											if ((Xidstory_main.maineditchk(hhrno)!=0)&&(c_complete!=0))
					           				{

												listpos = mylistview.getFirstVisiblePosition();

												editLineCopy.setVisibility(View.VISIBLE);

												t.seteditchk("1");

												checkBoxCopy.setVisibility(View.GONE);
												statusBtnCopy.setVisibility(View.GONE);

					           				}
					           				else
					           				{
					           					toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
					           				}
										}
									});
				                	
				                }
				                
                    	// Uses the same style mapping as the child status button.
                    	if ((t.gethstatus().equals("NONE"))||(t.gethstatus().equals("0"))||((t.gethstatus().equals("1")))||(t.gethstatus().equals("11"))||(t.gethstatus().equals("21")))
                    	{
                    		
                    		statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn15));
                    		statusbtn.setTextColor(Color.parseColor("#ffffff"));//버튼색의 상태에따른 표시
                    		
                    		statusbtn.setEnabled(true);
                    		if (t.gethstatus().equals("NONE"))
                    		{
                    			statusbtn.setText(getText(R.string.sub3_string21).toString());
                    		}
                    		else
                    		{
                    			statusbtn.setText(getText(R.string.sub3_string19).toString());	
                    		}
                    		
                    	}
                    	else if ((t.gethstatus().equals("3"))||(t.gethstatus().equals("13"))||(t.gethstatus().equals("23")))
                    	{
                    		statusbtn.setEnabled(true);
                    		statusbtn.setTextColor(Color.parseColor("#33a2c5"));
                    		statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
                    		statusbtn.setText(getText(R.string.sub3_string18).toString());
                    		
                    		
                    	}
                    	else if ((t.gethstatus().equals("4"))||(t.gethstatus().equals("14"))||(t.gethstatus().equals("24")))
                    	{
                    		statusbtn.setEnabled(true);
                    		statusbtn.setTextColor(Color.parseColor("#33a2c5"));
                    		statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
                    		statusbtn.setText(getText(R.string.sub3_string22).toString());
                    		
                    	}
						else if ((t.gethstatus().equals("5")))
						{//1차 출석
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn1115));
							statusbtn.setText("출석(1차)");
						}
						else if ((t.gethstatus().equals("6")))
						{//위치X 출석
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn1115));
							statusbtn.setText("출석(위치X)");
						}

						else if ((t.gethstatus().equals("35")))
						{//1차 지각
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn1115));
							statusbtn.setText("지각(1차)");
						}
						 else if ((t.gethstatus().equals("36")))
						{//위치X 지각
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn1115));
							statusbtn.setText("지각(위치X)");
						}
						else if ((t.gethstatus().equals("92")))
						{
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtng15));
							statusbtn.setText("출석(공결)");
						}
                    	else
                    	{
                    		statusbtn.setEnabled(true);
                    		statusbtn.setTextColor(Color.parseColor("#33a2c5"));
                    		statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));;
                    		statusbtn.setText(getText(R.string.sub3_string17).toString());
                    		
                    	}

			                		
                    }

            // The image-mode status line is hidden in text mode and in indi and indistu.
            if ((Xidstory_main.viewgubun.equals("text")||(gubun.equals("indi"))||(gubun.equals("indistu")) ))
			{
				linestatus.setVisibility(View.GONE);
					
			}
                    
                }

            return v1;
		}

        /**
         * The ids are positions, so they change whenever a reload changes the lists.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }


        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        /**
         * getSections returns mSections as it is, getSectionForPosition always returns 0, and
         * getPositionForSection returns its argument.
         */
        public Object[] getSections() {
            return mSections;
        }

        public int getSectionForPosition(int curPosition) {
            return 0;
        }

        public int getPositionForSection(int sectionIndex) {
            return sectionIndex;
        }
    }

    // 목록 크기가 바뀐 뒤(필터, 일괄 변경 후 재조회)에는 선택 배열을 새 크기로 다시 만든다
    void sizearrays() {
        // Each array is checked against the current counts. Any mismatch replaces both tick arrays
        // with all-false ones, so ticks survive a reload only when both counts are unchanged.
        // groupStatus is resized with its existing entries kept, and stays null if it was null.
        if (checkpv == null || checkpv.length != m_orders.size() || checkchildpv == null
                || checkchildpv.length != m_ordersc.size() || (groupStatus != null && groupStatus.length != m_orders.size())) {
            checkpv = new boolean[m_orders.size()];
            checkchildpv = new boolean[m_ordersc.size()];
            if (groupStatus != null) {
                int old = groupStatus.length;
                groupStatus = java.util.Arrays.copyOf(groupStatus, m_orders.size());
                // 다시 나타난 그룹은 첫 조회처럼 펼친 상태로 시작한다
                if (old < groupStatus.length)
                    java.util.Arrays.fill(groupStatus, old, groupStatus.length, 1);
            }
        }
    }

    // 응답을 읽다가 오류가 나면 열린 트랜잭션을 저장하지 않고 끝내고 데이터베이스를 닫는다
    void enddb(SQLiteDatabase db) {
        // Does nothing for a null or closed database, which is the case when the reply fails
        // before the database is opened.
        if (db != null && db.isOpen()) {
            if (db.inTransaction()) db.endTransaction();
            db.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer made in onCreate is released with the screen.
        if (mRecognizer != null) {
            mRecognizer.destroy();
        }
    }

    /**
     * Returns 0 when roll_book_subject has sedit "1" for the code, and 1 otherwise, including when
     * no row exists. onResume stores the result in c_complete.
     */
    public int chk_complete(String numstr){
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("select sedit from roll_book_subject where scode=?", new String[]{String.valueOf(numstr)});
        c.moveToFirst();
        int returnnum=1;
        if(c.getCount()<=0);
        else{
            String dkind1 = c.getString(0);
            if(dkind1.equals("1")) returnnum=0;
            else returnnum=1;
        }
        c.close();

        db.close();
        return returnnum;
    }

    /**
     * Returns 1 for every code; scode is not read.
     */
    public int editchk(String scode){
        int editchk=1;

        return editchk;
    }

    /**
     * Returns false so that touches pass on to normal handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Row holder shared by groups and children, whose field meanings follow the loader. In week
     * and chkch views hrno holds the row number, hid the student id and hname "name (id)". In the
     * student's own view hid holds the date text and grade the padded week number. editchkc "1"
     * marks an open edit line.
     */
    class Feed_Sangse{

        private String hrno;
        private String hid;
        private String hname;
        private String hstatus;
        private String hsayu;
        private String dept;
        private String grade;
        private String etcinfo;
        private String editchkc;
        private String timetext;
        private String datetext;
        private String orderno;

        /**
         * The arguments go to the fields in declaration order: hrno, hid, hname, hstatus, hsayu,
         * dept, grade, etcinfo, editchkc, timetext, datetext, orderno.
         */
        public Feed_Sangse(String set0, String set1, String set2, String set3, String set4, String set5,
                           String set6, String set7, String set8, String set9, String set10, String set11){
            this.hrno = set0;
            this.hid = set1;
            this.hname = set2;
            this.hstatus = set3;
            this.hsayu = set4;
            this.dept = set5;
            this.grade = set6;
            this.etcinfo = set7;
            this.editchkc = set8;
            this.timetext = set9;
            this.datetext = set10;
            this.orderno = set11;
        }

        public String gethrno(){
            return hrno;
        }
        public String gethid(){
            return hid;
        }
        public String gethname(){
            return hname;
        }
        public String gethstatus(){
            return hstatus;
        }
        public String gethsayu(){
            return hsayu;
        }
        public String getdept(){
            return dept;
        }
        public String getgrade(){
            return grade;
        }
        public String getetcinfo(){
            return etcinfo;
        }
        public String geteditchk(){
            return editchkc;
        }
        public String gettimetext(){
            return timetext;
        }
        public String getdatetext(){
            return datetext;
        }
        public String getorderno(){
            return orderno;
        }

        public void sethrno(String data){
            this.hrno = data;
        }
        public void sethid(String data){
            this.hid = data;
        }
        public void sethname(String data){
            this.hname = data;
        }
        public void sethstatus(String data){
            this.hstatus = data;
        }
        public void sethsayu(String data){
            this.hsayu = data;
        }
        public void setdept(String data){
            this.dept = data;
        }
        public void setgrade(String data){
            this.grade = data;
        }
        public void setetcinfo(String data){
            this.etcinfo = data;
        }
        public void seteditchk(String data){
            this.editchkc = data;
        }
        public void settimetext(String data){
            this.timetext = data;
        }
        public void setdatetext(String data){
            this.datetext = data;
        }
        public void setorderno(String data){
            this.orderno = data;
        }
    }

}
