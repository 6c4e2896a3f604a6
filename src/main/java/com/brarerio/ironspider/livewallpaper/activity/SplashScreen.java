/*
 * Landing screen with an animated background, a link to FirstActivity, a share action and four
 * promoted-app tiles filled from JSON fetched by JsonFetcher. The fetch starts after the
 * animations and runs asynchronously; on success, the first four entries of "result" supply each
 * tile's link, name and image. The link is stored as the image view's tag, and openApp reads that
 * tag back to open it as a URI. Back asks for confirmation before finishing the screen.
 */
package com.brarerio.ironspider.livewallpaper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.brarerio.ironspider.livewallpaper.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        // Sets the fullscreen flag so the status bar is hidden while this screen shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        KenBurnsView mKenBurns = (KenBurnsView) findViewById(R.id.knbrs);
        // Each random pan and zoom transition lasts 6000 ms and eases in and out.
        mKenBurns.setTransitionGenerator(new RandomTransitionGenerator(6000, new AccelerateDecelerateInterpolator()));
        findViewById(R.id.tvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing FirstActivity in the
                // task are cleared; finish removes the splash so it is not returned to.
                startActivity(new Intent(SplashScreen.this, FirstActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();

            }
        });


        findViewById(R.id.btnTellYourFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text embeds a store link built from this app's package name; the
                // chooser lets the user pick the target app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out here awesome app for Spider Man Live wallpaper : https://play.google.com/store/apps/details?id="+getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Choose"));
            }

        });

        // One Animation instance is started on all five layouts, so they rotate with the same
        // timing.
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotatelayout);

        findViewById(R.id.rlone).startAnimation(rotate);
        findViewById(R.id.rlthree).startAnimation(rotate);
        findViewById(R.id.rltwo).startAnimation(rotate);
        findViewById(R.id.rlfour).startAnimation(rotate);
        findViewById(R.id.rlFive).startAnimation(rotate);

        // success receives the parsed response object; failure only logs the message.
        new JsonFetcher(SplashScreen.this, new JsonFetcher.MyMethods() {
            @Override
            public void success(JSONObject jsonObject) {

                Log.i("J_object", jsonObject.toString());
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // Tiles are filled only when "result" is non-empty, with entries 0 to 3
                    // feeding tiles 2 to 5. A missing key or entry raises JSONException, which is
                    // caught and logged, and the tiles after that point are left unchanged.
                    if(jsonArray.length()>0)
                    {   findViewById(R.id.imgApp2).setTag(jsonArray.getJSONObject(0).getString("app_link"));
                        findViewById(R.id.imgApp3).setTag(jsonArray.getJSONObject(1).getString("app_link"));
                        findViewById(R.id.imgApp4).setTag(jsonArray.getJSONObject(2).getString("app_link"));
                        findViewById(R.id.imgApp5).setTag(jsonArray.getJSONObject(3).getString("app_link"));

                        ((TextView)findViewById(R.id.tv2)).setText(jsonArray.getJSONObject(0).getString("app_name"));
                        ((TextView)findViewById(R.id.tv3)).setText(jsonArray.getJSONObject(1).getString("app_name"));
                        ((TextView)findViewById(R.id.tv4)).setText(jsonArray.getJSONObject(2).getString("app_name"));
                        ((TextView)findViewById(R.id.tv5)).setText(jsonArray.getJSONObject(3).getString("app_name"));
                        // Picasso fetches each image asynchronously and sets it on its tile when
                        // it arrives.
                        Picasso.with(SplashScreen.this).load(jsonArray.getJSONObject(0).getString("app_image")).into((ImageView)findViewById(R.id.imgApp2));
                        Picasso.with(SplashScreen.this).load(jsonArray.getJSONObject(1).getString("app_image")).into((ImageView)findViewById(R.id.imgApp3));
                        Picasso.with(SplashScreen.this).load(jsonArray.getJSONObject(2).getString("app_image")).into((ImageView)findViewById(R.id.imgApp4));
                        Picasso.with(SplashScreen.this).load(jsonArray.getJSONObject(3).getString("app_image")).into((ImageView)findViewById(R.id.imgApp5));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
                Log.i("J_object","" + message);
            }
        }).execute();


    }

    public void openApp(View view) {

        try {
            // Any exception, such as a null tag or no app able to handle the URI, is caught and
            // shows the same toast.
            Intent i = new Intent(Intent.ACTION_VIEW , Uri.parse(view.getTag().toString()));
            startActivity(i);

        }
        catch (Exception e)
        {
            Log.i("Exception ",e.getMessage()+"");
            Toast.makeText(view.getContext(),"You don't have Google Play installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Yes dismisses the dialog and finishes the screen; Cancel has a null listener, so it only
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Do you want to close app ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                SplashScreen.this.finish();
            }
        });

        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
