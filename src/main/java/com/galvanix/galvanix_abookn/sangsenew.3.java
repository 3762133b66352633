package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.loopj.android.http.PersistentCookieStore;
import java.util.ArrayList;

/**
 * Lists a class's attendance as an expandable list. Groups are rows of the first class, children
 * are rows of every class. Most state is static, so it outlives a single instance of the screen.
 */
public class sangsenew extends Activity implements
        android.view.View.OnTouchListener {

    static boolean[] checkchildpv;
    static boolean[] checkpv;
    static String classid;
    static String classname;
    static Button homebutton;
    static int listpos;
    static String gpos = "0";
    static String gubun; // 구분자 영구적 생존
    static ArrayList<Feed_Sangse> m_orders;
    static ArrayList<Feed_Sangse> m_ordersc;
    static ExpandableListView mylistview;
    static String defaulttext = "";
    static MyExpandableListAdapter m_adapter_sangse; // 어댑터 클래스 선언 하고
    static TextView maintext1; // 버튼 및 제목에 표시
    static TextView maintext2; // 텍스트 수시점검용 메세지 창에 표시
    static LinearLayout memoline; // 메모 레이아웃
    static LinearLayout indiimageline; // 이미지 레이아웃
    static CheckBox secheck;
    static String roomno;
    static String[] sclasslist;
    static String[] srno;
    static String[] stimelist;
    static String uid;
    static String uname;

    static int reloadchk = 0; // 확장 로딩 설정

    private int[] groupStatus;

    /**
     * Selects the first group whose name starts with a character matching selcode. Nothing moves
     * if no name matches.
     */
    public void scrollh(String selcode) {
        int lastcount = -1;

        for (int j = 0; j < m_orders.size(); j++) {

            // substring(0, 1) throws on an empty name, so every gethname() must have at least one
            // character.
            if (SoundSearcher.matchString(
                    m_orders.get(j).gethname().substring(0, 1), selcode) == true) {
                // Only the first match is kept; later matches leave lastcount alone.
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
        menu.add(0, 1, 0, "접어서보기");
        menu.add(0, 2, 0, "펼쳐서보기");
        return true;
    }

    /**
     * The item ids 1 and 2 must match the ids given in onCreateOptionsMenu.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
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

    int c_complete = 1;
    SpeechRecognizer mRecognizer;
    Intent SttIntent;
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Listening is only stopped when sound is "1", the same condition under which onResume
        // starts it.
        if (Xidstory_main.sound.equals("1")) {
            try {
                mRecognizer.stopListening();

            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }
    }

    public void onResume() {

        super.onResume();
        PersistentCookieStore myCookieStore = Xidstory_main.myCookieStoremain;

        SQLiteDatabase domenu = openOrCreateDatabase("xid_menu",
                android.content.Context.MODE_PRIVATE, null);

        Cursor demenu = domenu
                .rawQuery(
                        "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",
                        null);
        // Only the first row of xid_log2 is read. With no rows, the Xidstory_main login fields
        // keep their old values.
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
            Xidstory_main.m_time = new ArrayList<EditTimeClass>(1);
            // The table is created before the select, so the query does not fail on a fresh
            // database.
            domenu.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,"
                    + "week_attend_policy TEXT,week_attend_detail TEXT);");
            Cursor demenuattend = domenu
                    .rawQuery(
                            "select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2",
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
                String just7 = demenuattend.getString(6);
                String just8 = demenuattend.getString(7);
                EditTimeClass edf = new EditTimeClass(just1, just2, just3,
                        just4, just5, just6, just7, just8);

                Xidstory_main.m_time.add(edf);
                demenuattend.moveToNext();
            }
            demenuattend.close();
        }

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

        // The button shows the mode it switches to, not the current one.
        if (Xidstory_main.viewgubun.equals("text")) {
            homebutton.setText("Image");
            indiimageline.setVisibility(View.GONE);

        } else {
            homebutton.setText("Text");
            indiimageline.setVisibility(View.VISIBLE);
        }
        // This runs after the label is set, so a student has the button hidden but the old label
        // stays on it.
        if(Xidstory_main.studentgubun==1){
            homebutton.setVisibility(View.GONE);
            Xidstory_main.viewgubun="text";
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            m_adapter_sangse = new MyExpandableListAdapter(sangsenew.this); // 어댑터
            // 할당 해주고

            gubun = extras.getString("gubun"); // 데이터 순서
            classid = extras.getString("classid"); // 데이터 순서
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
            sclasslist = extras.getStringArray("sclass");
            stimelist = extras.getStringArray("stime");

            // Week views keep only the classes that mainrnochk accepts. The first pass counts them
            // so the arrays get their exact size, and the second pass fills them.
            if (gubun.equals("week") || gubun.equals("season_week")) { // 넘어 오는
                // 것이 주차별
                // > 폴더에
                // 데이터 받아서
                // 넘기기
                String[] sclassliststr = extras.getStringArray("sclass");
                String[] stimeliststr = extras.getStringArray("stime");

                // 선택 가능한 강좌만 남긴다
                int rucount=0;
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
                        // stime is indexed with the same j as sclass, so the stime array must be
                        // at least as long.
                        stimelist[oi]=stimeliststr[j];
                        oi++;
                    }
                }
                listshowweeknew();

            } else {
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

        if (Xidstory_main.sound.equals("1")) {
            try {
                mRecognizer.startListening(SttIntent); // 받아쓰기 시작

            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }

    }

    public void listshowindi_stu_profess() {
        // Nothing is loaded when get_internet() returns true.
        if (get_internet() == true) {
            return;
        }

        defaulttext = "> " + uname + " "
                + getText(R.string.sangse_string2).toString();
        maintext2.setText("> " + uname + " "
                + getText(R.string.sangse_string2).toString());
        gubun.indexOf("season_");

        secheck.setVisibility(View.GONE);
        // Both lists are rebuilt on every call, so rows from an earlier load never carry over.
        m_orders = new ArrayList<Feed_Sangse>(1); // 리스트 초기화
        m_ordersc = new ArrayList<Feed_Sangse>(1); // 리스트 초기화
        m_orders.clear();
        m_ordersc.clear();
        SQLiteDatabase stu;
        stu = openOrCreateDatabase("xid_menu",
                android.content.Context.MODE_PRIVATE, null);

        // Each class code in sclasslist runs its own query, in sugang_order.
        for (int j = 0; j < sclasslist.length; j++) {
            Cursor classin2 = stu
                    .rawQuery(
                            "select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade from imsi_user_stu where scode=? order by sugang_order",
                            new String[] { sclasslist[j] });
            classin2.moveToFirst();
            // Each student row looks up its class time by week number. Without a match, stime and
            // rdate stay empty strings.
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
                        // rstime and retime need at least 4 characters, for example "0930" and
                        // "1045" give "09:30 ~ 10:45".
                        stime = classin.getString(0).substring(0, 2) + ":"
                                + classin.getString(0).substring(2, 4) + " ~ "
                                + classin.getString(1).substring(0, 2) + ":"
                                + classin.getString(1).substring(2, 4);
                        // rdate needs at least 8 characters. Characters 5–6 become the month and
                        // 7–8 the day.
                        rdate = classin.getString(2).substring(4, 6) + "월"
                                + classin.getString(2).substring(6, 8) + "일";
                    }
                    classin.close();
                    // feed and feedc are built from the same values as separate objects, one for
                    // the group list and one for the child list.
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
                    // Only the first class adds groups; every class adds children.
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
            // Runs once for the whole process, because reloadchk is static. The flag arrays are
            // sized to the lists of this first load only.
            groupStatus = new int[m_orders.size()];
            checkpv = new boolean[m_orders.size()];
            checkchildpv = new boolean[m_ordersc.size()];
            reloadchk = 1;
            // On the first load all groups start expanded.
            for (int i = 0; i < m_orders.size(); ++i) {
                mylistview.expandGroup(i);
            }
        }
        maintext2.setText(defaulttext + "\n> " + suchkstr());
        for (int i = 0; i < m_orders.size(); ++i) {
            // groupStatus belongs to the instance and may be null here. A new instance created
            // after reloadchk was set skips the restore.
            if (null != groupStatus) {
                // The length check covers a group list that has grown since groupStatus was sized.
                if (groupStatus.length > i) {
                    if (groupStatus[i] == 1) {
                        mylistview.expandGroup(i);
                    }
                }
            }
        }

        // Restores the scroll position kept in the static listpos.
        mylistview.setSelection(listpos);


    }


}
