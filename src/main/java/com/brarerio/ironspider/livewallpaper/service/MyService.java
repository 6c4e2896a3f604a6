/*
 * Cycles the device wallpaper through three drawables as a started service: each start command
 * reloads the interval and restarts the cycle, and run() sets one wallpaper, then reposts itself
 * on the main-thread handler until the service is destroyed.
 */
package com.brarerio.ironspider.livewallpaper.service;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.brarerio.ironspider.livewallpaper.R;
import com.brarerio.ironspider.livewallpaper.activity.SecondActivity;

import java.io.IOException;

public class MyService extends Service implements Runnable
{
    private static final int[] WALLPAPERS = {R.drawable.wallpaper_red, R.drawable.wallpaper_blue, R.drawable.wallpaper_black};

    private final Handler handler = new Handler();
    private int next;
    private long interval;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The stored float is used as milliseconds; a missing value gives 0, so each change is
        // reposted with no delay.
        interval = (long) getSharedPreferences(SecondActivity.MyPREFERENCES, MODE_PRIVATE).getFloat("time", 0);
        // Drops any pending post so repeated start commands never run two cycles at once.
        handler.removeCallbacks(this);
        run();
        return START_STICKY;
    }

    @Override
    public void run()
    {
        try {
            // next goes 0, 1, 2, 3…, giving red, blue, black, red.
            WallpaperManager.getInstance(this).setResource(WALLPAPERS[next++ % WALLPAPERS.length]);
        } catch (IOException e) {
            Log.i("MyService", "wallpaper not set: " + e);
        }
        handler.postDelayed(this, interval);
    }

    @Override
    public void onDestroy()
    {
        // Without this the handler would keep changing wallpapers after the service ends.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
