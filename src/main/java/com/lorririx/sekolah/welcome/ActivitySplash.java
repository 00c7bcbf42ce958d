/*
 * Shows the splash layout, then runs a Dexter check of the read and write external storage
 * permissions. What happens on a grant or a denial is left to PermissionsCheckedListener, and
 * errors of the check itself go to PermissionErrorListener; both are given this activity.
 */
package com.lorririx.sekolah.welcome;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.lorririx.manjeneponto.R;

import app.welcome.PermissionErrorListener;
import app.welcome.PermissionsCheckedListener;

/** The launcher: asks the storage permissions, then opens the home after splashDelay. */
public class ActivitySplash extends AppCompatActivity {
    public Context context;
    public long splashDelay = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Null until onCreate reaches this line; from then on it holds this activity itself.
        context = this;
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionsCheckedListener(this))
                .withErrorListener(new PermissionErrorListener(this))
                .check();
    }
}
