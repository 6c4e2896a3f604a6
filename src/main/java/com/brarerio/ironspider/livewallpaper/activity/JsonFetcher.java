/*
 * Downloads the JSON at the more_apps_url string resource on AsyncTask's worker thread, then hands
 * either the parsed object or the error's message to a MyMethods callback on the main thread. Any
 * exception, from the URL, the connection, reading or parsing, takes the failure path.
 */
package com.brarerio.ironspider.livewallpaper.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.brarerio.ironspider.livewallpaper.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class JsonFetcher extends AsyncTask<Void, Void, Object>
{
    public interface MyMethods
    {
        void success(JSONObject jsonObject);

        void failure(String message);
    }

    private final String url;
    private final MyMethods myMethods;

    public JsonFetcher(Context context, MyMethods myMethods)
    {
        this.url = context.getString(R.string.more_apps_url);
        this.myMethods = myMethods;
    }

    @Override
    protected Object doInBackground(Void... params)
    {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body at once; an empty body makes next() throw, which also ends in failure.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // The result is only ever a JSONObject or a caught Exception, so the else branch always
        // holds an Exception; its message may be null.
        if (result instanceof JSONObject) {
            myMethods.success((JSONObject) result);
        } else {
            myMethods.failure(((Exception) result).getMessage());
        }
    }
}
