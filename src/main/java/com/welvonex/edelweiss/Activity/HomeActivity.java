/*
 * An empty screen class that adds nothing to AppCompatActivity.
 */
package com.welvonex.edelweiss.Activity;

import android.support.v7.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {
}
