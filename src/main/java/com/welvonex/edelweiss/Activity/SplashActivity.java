/*
 * Decides where the app goes at launch: after a fixed delay it checks the stored session and two
 * saved flags, then opens the home screen, opens the login screen, or clears local data and logs
 * out before opening the login screen. The flags are read once in onCreate and the delayed task
 * uses those copies. Each branch starts one activity and finishes the splash, so the splash does
 * not stay in the back stack.
 */
package com.welvonex.edelweiss.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.welvonex.edelweiss.R;
import com.welvonex.edelweiss.Session.SessionManager;

import java.io.File;
import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {

    /**
     * Used only for logout in the reset branch; the delayed task builds its own SessionManager to
     * check login state.
     */
    SessionManager session;
    String MY_PREFS_LOGIN = "WelvonexLogin";
    String MY_PREFS_ALLCOUNT = "allCountData";
    /**
     * Delay in milliseconds before the routing task runs.
     */
    private static int SPLASH_TIME_OUT = 3000;
    String login;
    boolean formsubmit;
    String MY_PREFS_SUBMIT = "formsubmit";
    String MY_PREFS_NAME = "WelvonexInfo";
    public static ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_LOGIN, MODE_PRIVATE);
        // A missing key gives "", which never matches "1", so such a user ends up on the login
        // screen.
        login = prefs.getString("loginfirst", "");
        SharedPreferences prefs2 = getSharedPreferences(MY_PREFS_SUBMIT, MODE_PRIVATE);
        // Defaults to false, so a missing value sends a first-login user down the reset-and-logout
        // branch.
        formsubmit =  prefs2.getBoolean("formsubmit", false);
        session = new SessionManager(getApplicationContext());


        // Runs on the main thread after SPLASH_TIME_OUT; the flags it tests were captured above,
        // so changes made to the preferences during the wait are not seen.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {

                SessionManager sp=new SessionManager(SplashActivity.this.getApplicationContext());

                if(sp.isLoggedIn()){
                    // Only "1", in any letter case, counts as set.
                    if(login.equalsIgnoreCase("1")){

                        //Mobile number of the logged-in user
                        HashMap<String, String> profile = sp.getUserDetails();
                        String mobile_me = profile.get("mobile");
                        // A submitted form is the only case that goes straight to HomeActivity.
                        if(formsubmit){
                            Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                            startActivity(i);
                            finish();
                        }else{
                            // Removes only these three keys from the info preferences; other
                            // entries are kept.
                            SharedPreferences sharedPreferences = SplashActivity.this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                            if (sharedPreferences.contains("eventnamestr")) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.remove("eventnamestr");
                                editor.commit();
                            }
                            if (sharedPreferences.contains("eventid")) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.remove("eventid");
                                editor.commit();
                            }
                            if (sharedPreferences.contains("video")) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.remove("video");
                                editor.commit();
                            }
                           //delete data from local
                            SharedPreferences.Editor editor = SplashActivity.this.getSharedPreferences(MY_PREFS_ALLCOUNT, Context.MODE_PRIVATE).edit();
                            editor.clear();
                            editor.commit();

                            //delete data from local
                            SharedPreferences.Editor editor2 = SplashActivity.this.getSharedPreferences(MY_PREFS_SUBMIT, Context.MODE_PRIVATE).edit();
                            editor2.clear();
                            editor2.commit();


                            // File.delete returns false rather than throwing when the file is
                            // absent; any exception here is printed and ignored, so logout still
                            // runs.
                            try {
                                String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                                File imgFile = new File(sdCard, "/Welvonex/background.jpg");
                                imgFile.delete();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Logout comes after the local cleanup, and before the login screen
                            // opens.
                            session.logoutUser();
                            Intent i = new Intent(SplashActivity.this, LoginEdelweiss.class);
                            startActivity(i);
                            finish();
                        }
                    }else{
                        // Logged in without the "1" flag: only the count data is cleared and the
                        // session is kept before the login screen opens.
                        SharedPreferences.Editor editor = SplashActivity.this.getSharedPreferences(MY_PREFS_ALLCOUNT, Context.MODE_PRIVATE).edit();
                        editor.clear();
                        editor.commit();
                        Intent i = new Intent(SplashActivity.this, LoginEdelweiss.class);
                        startActivity(i);
                        finish();
                    }
                }else{
                    // No session, so no local data is touched.
                    Intent i = new Intent(SplashActivity.this, LoginEdelweiss.class);
                    startActivity(i);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
