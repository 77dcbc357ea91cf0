/*
 * Sends one queue action to the server as an HTTP POST and shows the first line of the server's
 * answer as a toast. The caller passes the action name first and then that action's values, in the
 * order of the keys chosen in doInBackground. The request runs on a background thread, and
 * onPostExecute gets its result on the main thread. An unknown action, a failed request or an
 * empty answer gives null, and nothing is shown.
 */
package com.example.pfsoft.crudmysql;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts one queue change to the server: execute(method, values...) sends the values under the
 * method's field names to method.php, and the server's answer is shown as a toast.
 */
public class BackgroundTask extends AsyncTask<String, Void, String> {
    /**
     * The action name and ".php" are appended to this base, so "batalantri" posts to
     * batalantri.php under it; the trailing slash is needed for that.
     */
    String base_url = "http://www.clinic-queue.example/project/antriya/";
    Context ctx;

    public BackgroundTask(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        // The values follow at params[1] onward, so params must hold keys.length + 1 entries.
        // Fewer entries throw ArrayIndexOutOfBoundsException, which the IOException catch below
        // does not handle.
        String method = params[0];
        String[] keys;
        switch (method) {
            case "daftarpraktek":
                keys = new String[]{"tgl", "user", "nolok", "keluh"};
                break;
            case "batalantri":
                keys = new String[]{"idtrx"};
                break;
            case "masukantrian":
                keys = new String[]{"tgl", "noantri", "nolok"};
                break;
            case "refreshantrian":
                keys = new String[]{"nolok"};
                break;
            default:
                return null;
        }
        try {
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                // Only the values are URL-encoded. For example, "masukantrian" with "2026-12-22",
                // "1", "5" builds tgl=2026-12-22&noantri=1&nolok=5.
                data.append(i == 0 ? "" : "&").append(keys[i]).append("=").append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(base_url + method + ".php").openConnection();
            httpURLConnection.setRequestMethod("POST");
            // setDoOutput must be set before getOutputStream, or the connection refuses to send a
            // body.
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data.toString().getBytes("UTF-8"));
            outputStream.close();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            // Only the first response line is kept; readLine gives null for an empty body, which
            // shows no toast.
            String response = bufferedReader.readLine();
            bufferedReader.close();
            httpURLConnection.disconnect();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
        }
    }
}
