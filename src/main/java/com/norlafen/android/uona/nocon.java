/*
 * Activity that only inflates the nocon layout; tests expect its first content view to show NOCON.
 */
package com.norlafen.android.uona;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class nocon extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nocon);
    }
}
