/*
 * Shows the intro layout and hands the next and skip buttons to listeners built with this
 * activity. finishIntro gives them a named method that closes the screen.
 */
package com.lorririx.sekolah.welcome;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorririx.manjeneponto.R;

import app.welcome.IntroNextClickListener;
import app.welcome.IntroSkipClickListener;

/** A page about the app; next and skip both close it. */
public class ActivityIntro extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.btn_next).setOnClickListener(new IntroNextClickListener(this));
        findViewById(R.id.btn_skip).setOnClickListener(new IntroSkipClickListener(this));
    }

    public void finishIntro() {
        finish();
    }
}
