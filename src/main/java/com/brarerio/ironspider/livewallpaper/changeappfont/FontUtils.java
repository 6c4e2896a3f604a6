/*
 * Applies one condensed sans-serif family in two ways: process-wide, by reflectively calling
 * Typeface's non-public static setDefault, or to a single title string through a span.
 */
package com.brarerio.ironspider.livewallpaper.changeappfont;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.Log;

import java.lang.reflect.Method;

public class FontUtils
{
    private static final String APP_FONT = "sans-serif-condensed";

    public static void overrideFonts(Activity activity)
    {
        try {
            Method setDefault = Typeface.class.getDeclaredMethod("setDefault", Typeface.class);
            setDefault.setAccessible(true);
            // Invoked on null because setDefault is static; if the method is missing or access is
            // refused, the catch only logs and the default typeface stays as it was.
            setDefault.invoke(null, Typeface.create(APP_FONT, Typeface.NORMAL));
        } catch (Exception e) {
            Log.i("FontUtils", "app font not set: " + e);
        }
    }

    public static SpannableString actionBar(Context context, String title)
    {
        SpannableString spannableString = new SpannableString(title);
        // The span covers the whole title, and EXCLUSIVE_EXCLUSIVE keeps text later inserted at
        // either edge outside the span.
        spannableString.setSpan(new TypefaceSpan(APP_FONT), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
