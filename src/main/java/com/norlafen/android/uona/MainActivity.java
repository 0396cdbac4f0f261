/*
 * Splash screen that checks connectivity first. If the device is offline it opens nocon at once.
 * Otherwise it styles the loading label, adds a trailing dot at 2, 3 and 4 seconds, then opens
 * terms at 5 seconds. All timed steps go through one shared handler, and onDestroy clears that
 * handler. The back key is held here.
 */
package com.norlafen.android.uona;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds every delayed runnable posted in onCreate, so onDestroy can cancel them in one call.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // When offline, the timed sequence is never posted, so this screen never starts terms.
        if (! DetectConnection.checkInternetConnection(MainActivity.this)) {

            Intent i = new Intent(MainActivity.this, nocon.class);
            startActivity(i);

        }
        else {
            final TextView txt = (TextView) findViewById(R.id.txtloading);


            Typeface hfont = Typeface.createFromAsset(getAssets(), "fonts/NEOSans-regular.ttf");
            txt.setTypeface(hfont);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // Each delay counts from posting time, not from the previous runnable, so the four
            // steps land at 2000, 3000, 4000 and 5000 ms after onCreate.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txt.setText("جارى التحميل.");
                }
            }, 2000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txt.setText("جارى التحميل..");
                }
            }, 3000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txt.setText("جارى التحميل...");
                }
            }, 4000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, terms.class));
                }
            }, 5000);



        }


       
    }
    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler. This stops, for
        // example, the 5000 ms terms launch from firing after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                // On ACTION_DOWN the back key returns false without reaching super.onKeyDown. All
                // other keys fall through to the default handling.
                case KeyEvent.KEYCODE_BACK:
                    return false;

            }


        }

        return super.onKeyDown(keyCode, event);
    }

}
