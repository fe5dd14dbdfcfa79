/*
 * Shows the terms screen and submits the encashment form once the user has agreed. onCreate loads
 * the saved count, event details, login flag and API token from preferences and the session, and
 * draws the cached background. Tapping next with both boxes checked disables the button and calls
 * TravelerEncashmentForm, which sends the request asynchronously. A successful reply moves on to
 * home, welcome video or profile depending on the saved values; a failed one re-enables the button
 * and shows a toast. The back key is ignored, so the user leaves this screen only through a
 * successful submit.
 */
package com.welvonex.edelweiss.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvonex.edelweiss.ApiConstant.APIService;
import com.welvonex.edelweiss.ApiConstant.ApiUtils;
import com.welvonex.edelweiss.GetterSetter.TravelerEncashmentForm;
import com.welvonex.edelweiss.R;
import com.welvonex.edelweiss.Session.SessionManager;
import com.welvonex.edelweiss.Utility.Util;

import java.io.File;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsandCondition extends AppCompatActivity {

    APIService mAPIService;
    /**
     * Filled from preferences in onCreate and read again inside the response callback.
     */
    String apikey,video,eventid,eventnamestr,login;
    ImageView headerlogoIv;
    Button btn_next;
    CheckBox check1,check2;
    SessionManager sessionManager;
    RelativeLayout relative;
    ProgressBar progressBar;
    String MY_PREFS_LOGIN = "WelvonexLogin";
    String MY_PREFS_NAME = "WelvonexInfo";
    String MY_PREFS_ALLCOUNT = "allCountData";
    /**
     * Read from the "encash" key of allCountData and sent to the server as text.
     */
    int number_of_encash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsand_condition);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // Hides the up arrow, the home icon and the title, leaving only the toolbar and the logo
        // set below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences share = getSharedPreferences(MY_PREFS_ALLCOUNT, MODE_PRIVATE);
         // Defaults to 0 when the key is absent, so the request then carries "0".
         number_of_encash = share.getInt("encash", 0);

        SharedPreferences prefs2 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Each of these three values defaults to "1" when no value is stored.
        eventid = prefs2.getString("eventid", "1");
        eventnamestr = prefs2.getString("eventnamestr", "1");
        video = prefs2.getString("video", "1");

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_LOGIN, MODE_PRIVATE);
        login = prefs.getString("loginfirst", "");
        headerlogoIv = findViewById(R.id.headerlogoIv);
        relative = findViewById(R.id.relative);

        check2 = findViewById(R.id.check2);
        check1 = findViewById(R.id.check1);

        btn_next = findViewById(R.id.btn_next);

        progressBar = findViewById(R.id.progressBar);
        Util.logomethod(TermsandCondition.this,headerlogoIv);


        // Background comes from the image cached on external storage. A missing or unreadable file,
        // or any exception, falls back to a flat light grey colour.
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File imgFile = new File(sdCard.getAbsolutePath(), "/Welvonex/background.jpg");
            Bitmap bitmap= BitmapFactory.decodeFile(String.valueOf(imgFile));
            relative.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            if (bitmap == null) relative.setBackgroundColor(Color.parseColor("#f1f1f1"));
            Log.e("PATH", String.valueOf(imgFile));
        } catch (Exception e) {
            e.printStackTrace();
            relative.setBackgroundColor(Color.parseColor("#f1f1f1"));
        }
        mAPIService = ApiUtils.getAPIService();
        sessionManager = new SessionManager(TermsandCondition.this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        // Token from the session details, passed as the first argument of the API call.
        apikey = user.get("api_access_token");

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both boxes must be checked; either one missing shows the same message and sends
                // nothing.
                if(!check1.isChecked()) {
                    Toast.makeText(TermsandCondition.this,"Please agree to terms and conditions",Toast.LENGTH_SHORT).show();
                }else  if(!check2.isChecked()) {
                    Toast.makeText(TermsandCondition.this,"Please agree to terms and conditions",Toast.LENGTH_SHORT).show();
                }else {
                    // Disabled before the request so repeated taps cannot send the form twice; it
                    // is enabled again only on the two failure paths.
                    btn_next.setClickable(false);
                    btn_next.setEnabled(false);
                    TravelerEncashmentForm(apikey,eventid, String.valueOf(number_of_encash));

                }
            }
        });
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Shows the progress bar and queues the request; Retrofit calls back on the main thread, so
     * the views can be changed directly in the callbacks.
     */
    public void TravelerEncashmentForm(String apikey,final String eventid,final String number_of_encash){
        showProgress();
        mAPIService.TravelerEncashmentForm(apikey,eventid,number_of_encash).enqueue(new Callback<TravelerEncashmentForm>() {
            @Override
            public void onResponse(Call<TravelerEncashmentForm> call, Response<TravelerEncashmentForm> response) {
                if(response.isSuccessful()){
                        // A first-login flag of "1" goes to the home screen and carries the event
                        // id and name as extras.
                        if (login.equalsIgnoreCase("1")) {


                            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                            i.putExtra("eventId", eventid);
                            i.putExtra("eventnamestr", eventnamestr);
                            startActivity(i);
                            finish();

                        } else {
                            // Because video defaults to "1", a missing key still opens
                            // WelcomeVideoActivity; only a stored empty string leads to
                            // ProfileActivity.
                            if (video != null && !video.equalsIgnoreCase("")) {

                                Intent i = new Intent(getApplicationContext(), WelcomeVideoActivity.class);
                                startActivity(i);
                                finish();

                            } else {

                                Intent i = new Intent(getApplicationContext(), ProfileActivity.class);
                                startActivity(i);
                                finish();
                            }

                        }
                }else{
                    // Non-2xx reply: the button is restored, the progress bar toggled back, and
                    // the HTTP status message shown.
                    btn_next.setClickable(true);
                    btn_next.setEnabled(true);
                    dissmissProgress();
                    Toast.makeText(getApplicationContext(),response.message(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TravelerEncashmentForm> call, Throwable t) {
                // No response at all, such as a network error: the same recovery as above, with a
                // generic retry message.
                btn_next.setClickable(true);
                btn_next.setEnabled(true);
                Log.e("hit","Low network or no network");
                Log.e("hit",String.valueOf(t.getMessage()));
                dissmissProgress();
                Toast.makeText(getApplicationContext(),"Please try again",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Toggles rather than shows: from GONE it becomes VISIBLE, and from VISIBLE it becomes GONE,
     * so it must be paired with dissmissProgress.
     */
    public void showProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same toggle as showProgress; called after showProgress it hides the bar, but called while
     * the bar is hidden it shows it.
     */
    public void dissmissProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
