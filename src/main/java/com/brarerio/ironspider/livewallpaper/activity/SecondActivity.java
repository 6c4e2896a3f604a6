/*
 * Lets the user pick a slideshow interval and start or stop the wallpaper service, keeping the
 * buttons, spinner and message in step with whether that service is running. onCreate runs its
 * setup in a fixed order: toolbar and ad request, view lookups, ad loading, state setup, then
 * listeners. Ad loading needs both the request from appSetup and the AdView from viewSetup, and
 * the listeners write through the preference editor that otherSetup creates. The start handler
 * turns the chosen label into milliseconds and stores it under "time" before starting the service.
 * The stop handler records the toggle as off and stops the service, and both handlers then try to
 * show a rewarded video.
 */
package com.brarerio.ironspider.livewallpaper.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.brarerio.ironspider.livewallpaper.R;
import com.brarerio.ironspider.livewallpaper.changeappfont.FontUtils;
import com.brarerio.ironspider.livewallpaper.service.MyService;
import com.brarerio.ironspider.livewallpaper.utility.Utils;

public class SecondActivity extends AppCompatActivity
{

    Button btnStopWallpaper,btnSettWallpaperSecond;
    /**
     * Name of the private SharedPreferences file that holds the "toggleButton" and "time" entries;
     * it is public static, so other classes can reach it.
     */
    public static final String MyPREFERENCES = "wallpaper" ;

    TextView tvIntervals;
    Spinner spChooseInterval;
    TextView tvSetWallpaperMessage;
    AdRequest adRequest;
    AdView mAdview;
    String android_id;
    SharedPreferences sharedpreferences;
    /**
     * Assigned only in otherSetup; both click handlers write through it, so otherSetup must run
     * before any button can be pressed.
     */
    SharedPreferences.Editor editor;
    /**
     * Created in loadRewardedVideoAd; onResume, onPause and onDestroy forward the lifecycle to it,
     * so it must exist before the first onResume.
     */
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        FontUtils.overrideFonts(SecondActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_activity);

        // Order matters: appSetup builds adRequest and viewSetup finds mAdview, and
        // loadRewardedVideoAd uses both; otherSetup creates the editor that the listeners use.
        appSetup();

        viewSetup();

        loadRewardedVideoAd();

        otherSetup();

        btnClickListener();

    }

    private void btnClickListener() {


        btnStopWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Stores the toggle as off before stopping the service; commit writes
                // synchronously, so the value is saved by the time stopService runs.
                editor.putBoolean("toggleButton",false);
                editor.commit();
                stopService(new Intent(getApplicationContext(),MyService.class));
                spChooseInterval.setEnabled(false);
                btnStopWallpaper.setEnabled(false);
                btnStopWallpaper.setAlpha(0.5f);
                tvIntervals.setEnabled(false);
                tvIntervals.setTextColor(Color.GRAY);
                tvSetWallpaperMessage.setVisibility(View.INVISIBLE);

                // This second group of updates comes after the first, so the spinner ends up
                // enabled and the start button active at full opacity, ready for a new interval.
                spChooseInterval.setEnabled(true);
                btnSettWallpaperSecond.setEnabled(true);
                btnSettWallpaperSecond.setAlpha(1.0f);
                tvIntervals.setTextColor(Color.GRAY);
                tvSetWallpaperMessage.setVisibility(View.GONE);

                showRewardedVideo();
            }
        });

        btnSettWallpaperSecond.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Takes the spinner label, splits it on spaces and parses the first token as a
                // float. A label such as "5 min" gives "5" and then 5.0f; a first token that is
                // not a number throws NumberFormatException.
                Utils.value=spChooseInterval.getSelectedItem().toString();

                Utils.stringarray=Utils.value.split(" ");
                Utils.finalValue=Float.parseFloat(Utils.stringarray[0]);

                Intent intent = new Intent(SecondActivity.this,MyService.class);     //starting service
                // The service receives the raw minute count, such as 5.0f, while the preference
                // below stores milliseconds.
                intent.putExtra("time",Utils.finalValue);

                float value;
                // Only the five listed counts map to milliseconds, for example 5.0f gives 5 *
                // 60000 = 300000. Any other count stores 0.0f under "time".
                if(Utils.finalValue==1.0f){
                    value=DateUtils.MINUTE_IN_MILLIS;
                }
                else if(Utils.finalValue==2.0f)
                {
                    value=2 * DateUtils.MINUTE_IN_MILLIS;
                }

                else if(Utils.finalValue==5.0f)
                {
                    value=5 * DateUtils.MINUTE_IN_MILLIS;
                }

                else if(Utils.finalValue==10.0f)
                {
                    value=10 * DateUtils.MINUTE_IN_MILLIS ;
                }

                else if(Utils.finalValue==60.0f)
                {
                    value=60 * DateUtils.MINUTE_IN_MILLIS;
                }
                else
                {
                    value=0.0f;
                }
                editor.putFloat("time",value);
                editor.commit();

                startService(intent);

                // Leaves the screen in the same state that otherSetup sets when it finds the
                // service already running: start and spinner locked, stop enabled, message shown.
                spChooseInterval.setEnabled(false);
                btnSettWallpaperSecond.setEnabled(false);
                btnSettWallpaperSecond.setAlpha(0.5f);
                tvIntervals.setTextColor(Color.GRAY);
                tvSetWallpaperMessage.setVisibility(View.VISIBLE);

                btnStopWallpaper.setEnabled(true);
                btnStopWallpaper.setAlpha(1.0f);
                showRewardedVideo();
            }
        });
    }

    private void otherSetup() {
        // Starts with the spinner and interval label disabled and the message hidden; the branch
        // below then sets the final state from whether MyService is running.
        spChooseInterval.setEnabled(false);
        tvIntervals.setEnabled(false);
        tvIntervals.setTextColor(Color.GRAY);

        tvSetWallpaperMessage.setVisibility(View.INVISIBLE);
        // On entry with the service already running, start is locked and stop enabled; otherwise
        // the reverse holds.
        if(isMyServiceRunning(MyService.class))
        {
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            editor=sharedpreferences.edit();
            // The stored toggle goes to Utils.testvalue; its default when nothing is stored
            // differs by branch, true here and false in the other branch.
            Utils.testvalue=sharedpreferences.getBoolean("toggleButton",true);
            spChooseInterval.setEnabled(false);

            btnSettWallpaperSecond.setEnabled(false);
            btnSettWallpaperSecond.setAlpha(0.5f);
            btnStopWallpaper.setEnabled(true);
            btnStopWallpaper.setAlpha(1.0f);
            tvIntervals.setEnabled(false);
            tvIntervals.setTextColor(Color.GRAY);
            tvSetWallpaperMessage.setVisibility(View.VISIBLE);
        }
        else
        {
            // The preferences and editor are opened in both branches, so editor is set on either
            // path before the click listeners are attached.
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            editor=sharedpreferences.edit();
            Utils.testvalue=sharedpreferences.getBoolean("toggleButton",false);
            spChooseInterval.setEnabled(true);
            btnStopWallpaper.setEnabled(false);
            btnStopWallpaper.setAlpha(0.5f);
            btnSettWallpaperSecond.setEnabled(true);
            btnSettWallpaperSecond.setAlpha(1.0f);
            tvIntervals.setEnabled(true);
            tvIntervals.setTextColor(Color.GRAY);
            tvSetWallpaperMessage.setVisibility(View.INVISIBLE);
        }
    }

    private void viewSetup() {
        btnSettWallpaperSecond=(Button)findViewById(R.id.btnSettWallpaperSecond);
        btnStopWallpaper=(Button)findViewById(R.id.btnStopWallpaper);
        tvIntervals=(TextView)findViewById(R.id.tvIntervals);
        spChooseInterval=(Spinner)findViewById(R.id.spChooseInterval);
        tvSetWallpaperMessage=(TextView)findViewById(R.id.tvSetWallpaperMessage);
        // This banner view is loaded in loadRewardedVideoAd with the shared request.
        mAdview=(AdView)findViewById(R.id.adView2);
    }

    private void appSetup() {

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbarsec);
        setSupportActionBar(toolbar);
        // Shows the up arrow; onOptionsItemSelected routes its android.R.id.home click to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(FontUtils.actionBar(SecondActivity.this,getString(R.string.set_slide)));

        // One request serves both the banner and the rewarded video. The listed device ids are
        // registered as test devices, so those devices get test ads.
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("49E4790805CC08775DD3D0C8E11EAFE7")
                .addTestDevice("C6B2E6E3BB9AC9F3426E3CBBF09C0895")
                .build();
    }

    /**
     * Walks every running service reported by ActivityManager and compares fully qualified class
     * names. Returns false when none matches, including when the list is empty.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back opens FirstActivity explicitly and finishes this screen instead of popping the back
        // stack.
        startActivity(new Intent(SecondActivity.this,FirstActivity.class));
        finish();
    }

    @Override
    public void onDestroy()
    {
        // Releases the rewarded ad held for this activity before the superclass teardown.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
        {
            // After going back, the call still falls through to the superclass, and that result is
            // returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    private void loadRewardedVideoAd()
    {
        // The banner loads right away. The rewarded instance is taken for this activity, and its
        // load starts with the ad unit id from the string resource.
        mAdview.loadAd(adRequest);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_video),
                adRequest);

        // Every callback is empty, so reward, load failure and close events change nothing here;
        // showRewardedVideo checks isLoaded instead.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }
        });
    }

    private void showRewardedVideo() {
        // Shows the ad only once loading has finished; otherwise the click completes with no ad
        // and no retry.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }




}
