/*
 * Stand-in for the genasync12 library's task, which no registry reached here serves: fetches the
 * address given to execute off the main thread and hands the body to processFinish on it.
 */
package com.kosalgeek.genasync12;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PostResponseAsyncTask extends AsyncTask<String, Void, String> {
    private final AsyncResponse delegate;

    public PostResponseAsyncTask(Context context, AsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... urls) {
        // A plain GET here; genasync12's task sends a POST.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.processFinish(result);
    }
}
