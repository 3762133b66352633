package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * Detail screen with an expandable list. Groups come from m_orders, and children come from the
 * flat list m_ordersc. The state lives in static fields, so every instance shares it.
 */
public class sangsenew extends Activity implements View.OnTouchListener{

    static String gubun;

    /**
     * One flag per group. It is true when all of that group's children are checked.
     */
    static boolean[] checkpv=  null;
    /**
     * One flag per child, indexed the same way as m_ordersc.
     */
    static boolean[] checkchildpv=  null;

    static ExpandableListView mylistview;
    static ArrayList<Feed_Sangse> m_ordersc = null;
    static ArrayList<Feed_Sangse> m_orders = null;

    static MyExpandableListAdapter m_adapter_sangse;

    static int listpos = 0;

    static Button statusbtna, statusbtnb, statusbtnc, statusbtnd;

    /**
     * The class overrides only the methods below. Group and child counts and group views come from
     * elsewhere.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public boolean hasStableIds() {
            return true;
        }


        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // Views are recycled, so every visibility, text, checked state and listener below is
            // set on each bind. A branch that skips one leaves the value from the previous row.
            View v = convertView;
            if ( v == null ) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.sangseitemc, null);
            }

            // Children are stored child-major in one flat list, so the index is m_orders.size() *
            // childPosition + groupPosition. With 3 groups, child 2 of group 1 is at 3 * 2 + 1 =
            // 7. The same index is used for checkchildpv and for sendmchkold, so all three must
            // keep this layout.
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
                // This is the same view as sayuline below. The hsayu check further down runs later
                // and decides its final visibility.
                final LinearLayout suntextx5 = (LinearLayout) v.findViewById(R.id.sayuline);
                final LinearLayout suntextx4 = (LinearLayout) v.findViewById(R.id.Line4);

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

                    // This block runs after the ownership check above and overwrites its result.
                    // For indi_profess only the date decides. gubun must be set before the list
                    // binds, or equals throws.
                    if(gubun.equals("indi_profess")){
                        // Rows dated with the placeholder "00월 00일" have their detail lines
                        // hidden.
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
                listLine.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째");


                if(ckbox_child != null) {
                    ckbox_child.setContentDescription(Integer.toString(groupPosition) + "-"+ Integer.toString(childPosition) + "번째 선택상자");
                    // Restored from the array on every bind because the recycled check box still
                    // shows the previous row's state.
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
                            int countck = 0;

                            // Children per group is m_ordersc.size() / m_orders.size(), so
                            // m_ordersc must hold a whole multiple of the group count. With 12
                            // children and 3 groups that is 4, and the loop visits indexes g, g+3,
                            // g+6 and g+9. An empty m_orders makes this division throw.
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

                            // Redraws the list so the group rows pick up the new checkpv value
                            // before chkbline runs.
                            m_adapter_sangse.notifyDataSetChanged();

                            chkbline();
                        }
                    });
                }

                if (suntext != null) {
                    suntext.setText(child.getdatetext());


                }

                if (nametext != null) {
                    // A null time text, or one of 4 characters or fewer, falls back to stimelist
                    // by child position. If stimelist is null or too short, the text is left as it
                    // was.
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

                // The values "0", "1", "" and the literal string "null" count as no reason and
                // hide the line. The label text is still set either way.
                if (statetext != null) {
                    if(child.gethsayu().equals("0") || child.gethsayu().equals("1") || child.gethsayu().equals("null") || child.gethsayu().equals("")){
                        sayuline.setVisibility(LinearLayout.GONE); //라인
                    }
                    else
                    {
                        sayuline.setVisibility(LinearLayout.VISIBLE); //라인
                    }
                    statetext.setText(getText(R.string.sangse_string6).toString() + " : " + child.gethsayu());
                }

                // editchk "1" puts the row in edit mode. The four status buttons show, and the
                // current status button and check box are hidden. The mode is stored on the item,
                // so it survives view recycling.
                if(child.geteditchk().equals("1")){
                    btnSeCheck_child.setVisibility(LinearLayout.GONE); //soft 버튼
                    ckbox_child.setVisibility(LinearLayout.GONE); //soft 버튼
                    editlinec.setVisibility(LinearLayout.VISIBLE);
                }else{

                    btnSeCheck_child.setVisibility(LinearLayout.VISIBLE); //soft 버튼

                    // The check box is offered only when maineditchk(hrno) is 1 and c_complete is
                    // 1.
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

                statusbtna.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Button a sends status "12" (출석), b "13" (지각), c "14" (조퇴) and d "11"
                        // (결석). The display code below shows the same codes under those labels.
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

                // Student view and indi_profess never show the selection check box. This overrides
                // every earlier decision.
                if (Xidstory_main.studentgubun == 1 || gubun.equals("indi_profess")) {
                    ckbox_child.setVisibility(LinearLayout.GONE); //soft 버튼
                }

                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.auto_save_icon);
                Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.passive_save_icon);

                // Status "2" shows auto_save_icon. "12", "22" and "92" show passive_save_icon. Any
                // other status hides the image.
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

                    // The change listener is attached only for studentgubun 0 or 2 outside
                    // indi_profess. In other cases clicking the button does nothing.
                    if((Xidstory_main.studentgubun == 0 || Xidstory_main.studentgubun == 2) && !gubun.equals("indi_profess"))
                    {
                            btnSeCheck_child.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // These statuses cannot be changed from this button. The check
                                    // box is hidden for the same set.
                                    if(hstatus.equals("21") || hstatus.equals("22") || hstatus.equals("23") || hstatus.equals("24") || hstatus.equals("92"))
                                        return;

                                    // Checked again at click time because c_complete and the edit
                                    // rights can change after the row was bound.
                                    if (Xidstory_main.maineditchk(hrno) == 0 || c_complete == 0)
                                    {
                                        //내 수강중인 학생이 아니여도 시간이 지나면, 출결처리 못하게 막음
                                        toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
                                        return;
                                    }

                                    btnSeCheck_child.setVisibility(LinearLayout.GONE); //soft 버튼

                                    // Records the list's scroll position in listpos at the moment
                                    // editing starts.
                                    listpos = mylistview.getFirstVisiblePosition();
                                    editlinecc.setVisibility(LinearLayout.VISIBLE); //라인
                                    // Marks the item as being edited so the next bind keeps the
                                    // edit line open.
                                    child.seteditchk("1");

                                    ckboxx_child.setVisibility(LinearLayout.GONE); //soft 버튼
                                }
                            });

                    }

                    // "NONE", "0", "1", "11" and "21" are all shown with the 결석 label. "NONE" then
                    // gets its own text and background.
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
                            // Replaces the background set just above, for the "NONE" case only.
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
                        // "3", "13" and "23" are shown as 지각.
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
                            // "5", "6", "35" and "36" get the fixed texts below for first-step and
                            // no-location results. "92" is shown as 출석(공결).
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

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * The section methods return constants. The list has no sections.
         */
        public int getSectionForPosition(int curPosition) {
            return 0;
        }

        public int getPositionForSection(int sectionIndex) {
            return sectionIndex;
        }

    }

    /**
     * Time labels indexed by child position, used when an item has no usable time text.
     */
    static String[] stimelist = null;

    /**
     * Row editing and selection are enabled only while this is 1.
     */
    int c_complete = 1; //1일때만 실행됨.

    /**
     * Holder for one child row. All values, including status codes, are strings compared with
     * equals. As an inner class it needs an enclosing sangsenew instance.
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
         * The arguments map in order to hrno, hid, hname, hstatus, hsayu, dept, grade, etcinfo,
         * editchkc, timetext, datetext and orderno.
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
