/*
 * Shows a splash layout for AppConstants.SPLASH_SCREEN_TIMEOUT milliseconds, then opens the
 * dashboard and closes itself. A CountDownTimer started from onCreate drives the wait and is
 * cancelled in onDestroy.
 */
package com.zennotia.teacalc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennotia.teacalc.R;
import com.zennotia.teacalc.utils.AppConstants;
import com.zennotia.teacalc.utils.SessionManager;

public class SplashActivity extends AppCompatActivity {
    private ImageView logo;
    private SessionManager session;
    private CountDownTimer doVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        session = new SessionManager(this);
        initialize();
    }

    private void initialize() {
        startTimer();
    }

    private void startTimer() {
        // Only onFinish matters; the 300 ms ticks do nothing.
        doVisible = new CountDownTimer(AppConstants.SPLASH_SCREEN_TIMEOUT, 300) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                closeScreen();
            }
        };
        doVisible.start();
    }

    /**
     * A splash closed before its delay ends opens no dashboard.
     */
    @Override
    protected void onDestroy() {
        doVisible.cancel();
        super.onDestroy();
    }

    private void closeScreen() {
        Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing Back on the dashboard does
        // not return to it.
        finish();
    }
}
