/*
 * Robolectric tests that drive the app through its screens and its service. Launcher tests start
 * from whatever activity the manifest marks as launcher and poll the main looper until the
 * more-apps list appears; slide-wallpaper tests open SecondActivity directly and read back the
 * shared "wallpaper" preferences and the shadow queues of started activities and services.
 * MyService runs on the paused main looper, so idleFor steps its delays exactly.
 */
package com.brarerio.ironspider.livewallpaper.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarerio.ironspider.livewallpaper.R;
import com.brarerio.ironspider.livewallpaper.service.MyService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Needs the more-apps stand-in on 127.0.0.1:8089, which the README's commands start. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric gives each test a fresh application, so these preferences and the shadow queues
     * start empty every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file SecondActivity writes and MyService reads, as the set-then-stop and service tests
     * show.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);

    /** The app's start: the launcher that the manifest names. */
    SplashScreen launch() throws Exception {
        // Resolves the manifest's launcher instead of naming SplashScreen; asSubclass fails the
        // test with ClassCastException if the launcher is another class.
        Intent launcher = app.getPackageManager()
                .getLaunchIntentForPackage("com.brarerio.ironspider.livewallpaper");
        Class<?> launcherClass = Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(launcherClass.asSubclass(SplashScreen.class), launcher).setup().get();
    }

    /**
     * Polls up to 100 times: each pass sleeps 100 ms of real time for the AsyncTask worker, then
     * advances the paused main looper 250 ms so posted results run; after about 10 s the final
     * assert fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void launch_showsMoreAppsAndOpensOne() throws Exception {
        SplashScreen splash = launch();
        // tv5 changes once the fetched list is shown; tv2 is then read without waiting.
        await(() -> text(splash.findViewById(R.id.tv5)).equals("City Night"));
        assertEquals("Spider Clock", text(splash.findViewById(R.id.tv2)));
        // The image shows up after the text, so it gets its own wait.
        await(() -> ((ImageView) splash.findViewById(R.id.imgApp5)).getDrawable() != null);

        splash.findViewById(R.id.imgApp3).performClick();
        // Takes the view intent the click started; its data is that entry's store page.
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.launcher", view.getDataString());
    }

    @Test
    public void openApp_beforeTheListCame_toasts() throws Exception {
        SplashScreen splash = launch();
        // With no tag the click has no target, as before the list arrives; a toast and no started
        // activity are expected.
        splash.findViewById(R.id.imgApp2).setTag(null);
        splash.findViewById(R.id.imgApp2).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void moreApps_serverDown_endsInFailure() throws Exception {
        Resources resources = app.getResources();
        // A one-slot array lets the anonymous callback hand its message to the lambda below.
        String[] failure = new String[1];
        // getString goes through getResources, so this wrapper returns a local URL for any id and
        // the constructor reads that instead of more_apps_url.
        new JsonFetcher(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), null, null) {
                    @Override
                    public String getString(int id) {
                        return "http://127.0.0.1:9/";
                    }
                };
            }
        }, new JsonFetcher.MyMethods() {
            @Override
            public void success(JSONObject jsonObject) {
            }

            @Override
            public void failure(String message) {
                failure[0] = message;
            }
        }).execute();
        await(() -> failure[0] != null);
        // Nothing listens at that address, so openStream throws and its message reaches failure.
        assertEquals("Connection refused", failure[0]);
    }

    @Test
    public void start_opensFirstActivity() throws Exception {
        SplashScreen splash = launch();
        splash.findViewById(R.id.tvStart).performClick();
        // The flags must be exactly CLEAR_TOP, and the splash must be finishing.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, assertOpened(splash, FirstActivity.class).getFlags());
    }

    @Test
    public void tellYourFriend_sharesTheAppsLink() throws Exception {
        SplashScreen splash = launch();
        splash.findViewById(R.id.btnTellYourFriend).performClick();
        // The splash starts a chooser; the SEND intent sits inside its EXTRA_INTENT.
        Intent send = shadowOf(splash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.brarerio.ironspider.livewallpaper"));
    }

    @Test
    public void back_asksBeforeClosing() throws Exception {
        SplashScreen splash = launch();
        splash.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", text(dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)));
        assertEquals("Do you want to close app ?", text(dialog.findViewById(android.R.id.message)));
        // Negative dismisses and keeps the activity; idle() runs the posted click handling before
        // the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(splash.isFinishing());

        // A second back press shows the dialog again; positive must finish the activity.
        splash.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    // Slide wallpaper

    private static SecondActivity open() {
        // Runs the full setup: create, start, resume and visible.
        return Robolectric.buildActivity(SecondActivity.class).setup().get();
    }

    /**
     * Pops the next started-activity intent, so successive calls check successive starts; it also
     * requires the source to be finishing.
     */
    private static Intent assertOpened(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return next;
    }

    /**
     * Running locks the interval spinner and set button, enables stop and shows the message; not
     * running is the reverse.
     */
    private static void assertRunning(SecondActivity second, boolean running) {
        assertEquals(!running, second.findViewById(R.id.spChooseInterval).isEnabled());
        assertEquals(!running, second.findViewById(R.id.btnSettWallpaperSecond).isEnabled());
        assertEquals(running, second.findViewById(R.id.btnStopWallpaper).isEnabled());
        assertEquals(running, second.findViewById(R.id.tvSetWallpaperMessage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void firstActivity_opensSlideWallpaper() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.btnSlideWallpaper).performClick();
        assertOpened(first, SecondActivity.class);
    }

    @Test
    public void screen_comesUpReadyToSet() {
        SecondActivity second = open();
        CharSequence title = second.getSupportActionBar().getTitle();
        assertEquals("Slide Wallpaper", title.toString());
        // The title must carry a TypefaceSpan with the app font; [0] throws if there is none.
        assertEquals("sans-serif-condensed", ((Spanned) title).getSpans(0, title.length(), TypefaceSpan.class)[0].getFamily());
        assertRunning(second, false);
    }

    @Test
    public void setThenStop_startsAndStopsTheService() {
        SecondActivity second = open();
        ((Spinner) second.findViewById(R.id.spChooseInterval)).setSelection(2);
        second.findViewById(R.id.btnSettWallpaperSecond).performClick();
        assertEquals(300000f, preferences.getFloat("time", 0), 0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        assertEquals(5f, started.getFloatExtra("time", 0), 0);
        assertRunning(second, true);

        second.findViewById(R.id.btnStopWallpaper).performClick();
        // With default true, a false result proves the key was written and not just missing.
        assertFalse(preferences.getBoolean("toggleButton", true));
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertRunning(second, false);
    }

    @Test
    public void myService_slidesEachIntervalUntilStopped() {
        // commit() writes at once, so onStartCommand reads 300000.
        preferences.edit().putFloat("time", 300000f).commit();
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        WallpaperManager wallpaper = WallpaperManager.getInstance(app);
        // run() fires inside the start command, so red is set before any time passes.
        assertTrue(wallpaper.hasResourceWallpaper(R.drawable.wallpaper_red));
        // 299999 ms is one short of the delay; the next 1 ms brings blue.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(299999));
        assertFalse(wallpaper.hasResourceWallpaper(R.drawable.wallpaper_blue));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(wallpaper.hasResourceWallpaper(R.drawable.wallpaper_blue));

        // After destroy, ten minutes pass and blue stays, so black never comes.
        service.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(wallpaper.hasResourceWallpaper(R.drawable.wallpaper_blue));
    }

    @Test
    public void reopenedWhileServiceRuns_keepsSetLocked() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyService.class);
        // Lists MyService as running in the shadow ActivityManager, which SecondActivity is
        // expected to consult when it opens.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        assertRunning(open(), true);
    }

    @Test
    public void backAndHome_returnToFirstActivity() {
        SecondActivity second = open();
        second.onBackPressed();
        assertOpened(second, FirstActivity.class);

        // The first SecondActivity has finished, so a fresh one is needed for the home button.
        second = open();
        // android.R.id.home is the action bar's up button.
        second.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertOpened(second, FirstActivity.class);
    }
}
