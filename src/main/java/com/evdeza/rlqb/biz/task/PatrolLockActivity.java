/*
 * Shows one fixed layout and sets a window flag before applying the content view, so the screen
 * can appear over the lock screen.
 */
package com.evdeza.rlqb.biz.task;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.evdeza.rlqb.R;

public class PatrolLockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //锁屏时也显示此界面
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_patrol_lock);
    }
}
