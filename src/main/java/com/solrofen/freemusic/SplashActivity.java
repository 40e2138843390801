package com.solrofen.freemusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    Activity act;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        act = SplashActivity.this;

        TextView txtAppName = findViewById(R.id.txt_Splash_Appname);
        txtAppName.setTypeface(MusicApplication.tazRegular);

        TextView txtCopyright = findViewById(R.id.txt_Splash_Copyright);
        txtCopyright.setTypeface(MusicApplication.tazLight);

        // Opens MainActivity after one second, then closes the splash so back does not return to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(act, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed early (rotation, back) must not open the main screen; a recreated one
        // posts anew.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
