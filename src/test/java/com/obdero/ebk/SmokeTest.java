package com.obdero.ebk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test
    public void runs() {
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("x", 0);
        p.edit().putString("a", "b").commit();
        assertEquals("b", p.getString("a", null));
        assertEquals("e备课", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        new android.database.sqlite.SQLiteDatabase.CursorFactory[0].getClass();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);
        db.execSQL("create table t(a)");
    }
}
