package com.galvanix.galvanix_abookn;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void professorLogsInAndSeesClasses() {
        Xidstory_main m = loginAs("prof1", "prof1pw");
        assertEquals(2, Xidstory_main.studentgubun);
        assertTrue(((TextView) m.findViewById(R.id.maintext)).getText().toString().contains("김교수"));
        ListView list = m.findViewById(R.id.mlist);
        assertEquals(2, rows(list));
        assertEquals("자료구조", list.getAdapter().getItem(0));
    }
}
