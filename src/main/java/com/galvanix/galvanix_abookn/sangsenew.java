package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

/**
 * Screen with an expandable list that can also be driven by voice. Most state is static, so it is
 * shared by every instance of this activity.
 */
public class sangsenew extends Activity implements View.OnTouchListener {	
    
    final int DEFAULT_PROGRESS_BAR = 1;
    static String defaulttext = "";   
    
    kisa shinc;
    
    static String classname;
    static String classid;
    static String uname;
    static String uid;
    static String roomno;
    static String[] srno;
    static String[] sclasslist;
    static String[] placelist;
    static String[] stimelist;
    
    public static ImageLoader imageLoader;
    private static final ImageDownloader imageDownloader = new ImageDownloader();
    
    static String searchtext = "";
    
    //listview
    static ExpandableListView mylistview;
    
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
	
	static LinearLayout indiline;
    
 
	static LinearLayout allline;
	
	static String gpos = "0";
	
	static LinearLayout searchcholine;
	

	
	static TextView inditext;
	static LinearLayout indiimageline;
	static ImageView indiimage;
	
	static ImageButton backbutton;
	static Button homebutton;
	
	static LinearLayout memoline;
	static TextView memotext;
	static Button memobutton;
	
	static Button homebutton1;
	
	static TextView maintext1;
	static TextView maintext2;
	static TextView maintext3;
	static TextView maintext4;

	static String suganginfonum = "";
	static String sugangstudentid = "";
	
	static int listpos = 0;
	static int reloadchk = 0;
	
	//메모 체크
	static int michk = 1;
	
	static int chchk = 1;
	static int ggchk = 1;
	static int ghchk = 1;
	static Toast t = null;
	
	Intent SttIntent;
	ProgressDialog dlgProgress;

	SpeechRecognizer mRecognizer;
	Button micbtn;
	static TextView sutext;
	String[] mSections;

	static ArrayList<Feed_Sangse> m_orders = null;
	static ArrayList<Feed_Sangse> m_ordersc = null;
	static boolean[] checkpv; //parent's check pointer array
	static boolean[] checkchildpv; //child's check pointer array
	static String[][] rnolist = null;
    static String[][] rdatelist = null;
    static String[][] rstimelist = null;
    static String[][] retimelist = null;
    static String gubun;
    static int chkitem;
    static MyExpandableListAdapter m_adapter_sangse ;
    static CheckBox secheck;
    static Button statusbtna;
    static Button statusbtnb;
    static Button statusbtnc;
    static Button statusbtnd;
    private int[] groupStatus;
    LinearLayout micline;
    int c_complete = 1;
    public sangsenew() {	}
	
 
    //음성 명령 처리 (닫기/뒤로, 아래로, 위로)
    private RecognitionListener listener = new RecognitionListener(){
    
@Override
public void onBeginningOfSpeech() { }

@Override
public void onBufferReceived(byte[] buffer) { }

@Override
public void onEndOfSpeech() {
// Turn the mic icon off once speech ends, so it shows when the recognizer has stopped listening.
micbtn.setBackgroundResource(R.drawable.mic_btn_off);
}

@Override
public void onError(int error) {
// Errors also reset the icon; otherwise it would stay lit after a failed recognition.
micbtn.setBackgroundResource(R.drawable.mic_btn_off);            
}

@Override
public void onEvent(int eventType, Bundle params) { }

@Override
public void onPartialResults(Bundle partialResults) { }

@Override
public void onReadyForSpeech(Bundle params) {
micbtn.setBackgroundResource(R.drawable.mic_btn);
toastshow("지금부터 말을 해주세요.");
}

@Override
public void onResults(Bundle results) {
	String key = "";
	key = SpeechRecognizer.RESULTS_RECOGNITION;
	ArrayList<String> mResult = results.getStringArrayList(key);
	String[] rs = new String[mResult.size()];
	mResult.toArray(rs);

	// Only the first hypothesis in the result list is matched against the commands.
	String tmpsu = rs[0];
	// Spaces are removed first so "아래 로" and "아래로" match the same keyword.
	tmpsu = tmpsu.replaceAll(" ", "");
	Log.e("msg", tmpsu);

	//닫기 뒤로
	if(tmpsu.indexOf("닫기") != -1 || tmpsu.indexOf("닫아") != -1 ||  tmpsu.indexOf("뒤로") != -1)
	{		
		// Stop the recognizer before finishing so no result arrives after the activity closes.
		mRecognizer.stopListening();
		toastshow("뒤로 이동합니다.");
		finish();			
	}
	else if(tmpsu.indexOf("밑으로") != -1 || tmpsu.indexOf("아래") != -1 ||  tmpsu.indexOf("아래로") != -1)
	{
		toastshow("아래로 이동합니다.");	
		int fpos = mylistview.getFirstVisiblePosition();
		// Jump three groups from the first visible one; if group 5 is at the top, group 8 is
		// selected.
		mylistview.setSelectedGroup(fpos+3);
	}
	else if(tmpsu.indexOf("위로") != -1)
	{
		toastshow("위로 이동합니다.");	
		int fpos = mylistview.getFirstVisiblePosition();
		// Same step upward; if group 5 is at the top, group 2 is selected.
		mylistview.setSelectedGroup(fpos-3);
	}
}

@Override
public void onRmsChanged(float rmsdB) { }

    };

//토스트 메시지 표시    
public void toastshow(String msg)
{	

	// One static Toast is reused, so a new message replaces the showing text instead of queuing
	// behind it. It keeps the context of the instance that first created it.
	if (t == null) 
		t = 
	    Toast.makeText(this, msg , Toast.LENGTH_SHORT);
	else
		t.setText(msg);
	t.show();
}

}
