package com.cart.foodesoft.customclass;

import android.content.Context;
import android.os.AsyncTask;

import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request off the main thread and reports the result once, on the main thread, through
 * listener.apiResponse(method, requestName, bodies). The request name comes back as the second
 * argument and the raw body of urls[i] as bodies[i]; bodies is null when any request fails.
 * A body starting with "{" is sent as JSON, any other body as form text. The customer key header
 * is added only when a user is logged in.
 */
public class ApiAccess {

    private static final String FORM_URL_ENCODED = "application/x-www-form-urlencoded";

    public void connect(Context context, ApiAccessResponse listener, String requestName, String method, String[] urls, String postData) {
        new ApiAsyncTask(listener, requestName, method, postData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
    }

    private static class ApiAsyncTask extends AsyncTask<String, Void, String[]> {
        private final ApiAccessResponse mListener;
        private final String mRequestName;
        private final String mMethod;
        private final String mPostData;

        private ApiAsyncTask(ApiAccessResponse listener, String requestName, String method, String postData) {
            mListener = listener;
            mRequestName = requestName;
            mMethod = method;
            mPostData = postData;
        }

        @Override
        protected String[] doInBackground(String... urls) {
            try {
                String[] bodies = new String[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    bodies[i] = request(urls[i]);
                }
                return bodies;
            } catch (Exception e) {
                return null;
            }
        }

        private String request(String urlString) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setRequestMethod(mMethod);
            if (mPostData != null) {
                connection.setRequestProperty(DefaultNames.CONTENT_TYPE,
                        mPostData.trim().startsWith("{") ? DefaultNames.APPLICATION_JSON : FORM_URL_ENCODED);
            }
            // The customer key is sent only when a user is logged in.
            if (UserDetailsDB.getInstance(MainContext.getAppContext()).isUserLoggedIn()) {
                connection.setRequestProperty(DefaultNames.Customer_Authorization,
                        UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerKey());
            }
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

            if (DefaultNames.METHOD_POST.equals(mMethod)) {
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                if (mPostData != null) {
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, DefaultNames.UTF_FORMAT));
                    writer.write(mPostData);
                    writer.close();
                }
                outputStream.close();
            }

            // Any status other than 200 is read from the error stream, so a server error message
            // still reaches the parser. A missing error stream throws and counts as a failure.
            BufferedReader reader;
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), DefaultNames.UTF_FORMAT));
            } else {
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), DefaultNames.UTF_FORMAT));
            }
            try {
                return AppFunctions.inputStreamToStringConversion(reader);
            } finally {
                connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String[] bodies) {
            mListener.apiResponse(mMethod, mRequestName, bodies);
        }
    }
}
