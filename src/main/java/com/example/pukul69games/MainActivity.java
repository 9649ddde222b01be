package com.example.pukul69games;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private static final String API_URL = "https://api.npoint.io/YOUR_BIN_ID";

    private WebView mywebView;
    private String mUrl1 = "https://short.example/app";
    private String mUrl2 = "https://www.google.com/search?q=examplegames+login";
    private String mUrlUpdate = "https://www.google.com/search?q=examplegames+update";
    private double mAppVersion = 1.0;
    private double mFetchedAppVersion = 1.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);

        mywebView = findViewById(R.id.webview);

        // Fetch the JSON data
        fetchJsonTask(new FetchJsonCallback() {
            @Override
            public void onFetchComplete() {
                // Proceed to check app version and potentially show dialog
                checkAppVersionAndProceed();
            }
        });

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    // Getter methods for the URLs and version
    public String getUrl1() {
        return mUrl1;
    }

    public String getUrl2() {
        return mUrl2;
    }

    public String getUrlUpdate() {
        return mUrlUpdate;
    }

    public double getAppVersion() {
        return mFetchedAppVersion;
    }

    private void fetchJsonTask(FetchJsonCallback callback) {
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();  // Use OkHttp here
            Request request = new Request.Builder()
                    .url(System.getProperty("api.url", API_URL))
                    .build();

            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    String jsonResponse = response.body().string();
                    JSONObject json = new JSONObject(jsonResponse);

                    // Retrieve the URLs and version from the JSON response
                    mUrl1 = json.getString("url1");
                    mUrl2 = json.getString("url2");
                    mUrlUpdate = json.getString("url_update");
                    mFetchedAppVersion = json.getDouble("app_version");
                    Log.d(TAG, "URL1: " + mUrl1);
                    Log.d(TAG, "URL2: " + mUrl2);
                    Log.d(TAG, "URL Update: " + mUrlUpdate);
                    Log.d(TAG, "Fetched App Version: " + mFetchedAppVersion);
                } else {
                    Log.d(TAG, "Fetch failed with code: " + response.code());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Fetch failed: " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "JSON parsing failed: " + e.getMessage());
            }

            // Print final values (default or fetched)
            Log.d(TAG, "Final URL1: " + mUrl1);
            Log.d(TAG, "Final URL2: " + mUrl2);
            Log.d(TAG, "Final URL Update: " + mUrlUpdate);
            Log.d(TAG, "Final Fetched App Version: " + mFetchedAppVersion);

            // After the JSON task completes, trigger the callback unless the activity is gone
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null && !isFinishing() && !isDestroyed()) {
                    callback.onFetchComplete();
                }
            });

        }).start();
    }

    // Check the app version and proceed accordingly
    private void checkAppVersionAndProceed() {
        Log.d(TAG, "Checking app version: Default=" + mAppVersion + ", Fetched=" + mFetchedAppVersion);

        if (mFetchedAppVersion > mAppVersion) {
            // Fetched version is bigger, proceed with updating URL
            Log.d(TAG, "Fetched version is newer, loading update URL: " + mUrlUpdate);
            loadWebView(mUrlUpdate);
        } else {
            // Fetched version is not newer, show the dialog for the user to choose the URL
            Log.d(TAG, "Fetched version is not newer, showing URL selection dialog");
            showUrlSelectionDialog();
        }
    }

    // Show a dialog allowing the user to choose between url1 and url2
    private void showUrlSelectionDialog() {
        String[] options = {"Situs Slot Gacor Link 1", "Situs Slot Gacor Link 2"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Situs judi slot gacor online mudah maxwin");
        builder.setItems(options, (dialog, which) -> {
            String selectedUrl;
            switch (which) {
                case 0:
                    selectedUrl = mUrl1;
                    break;
                case 1:
                    selectedUrl = mUrl2;
                    break;
                default:
                    selectedUrl = mUrl1; // Default to url1 if something unexpected happens
                    break;
            }
            Log.d(TAG, "User selected URL: " + selectedUrl);
            loadWebView(selectedUrl);
        });

        builder.setCancelable(false);  // Prevent dismissing the dialog
        builder.show();
    }

    // Method to load the selected URL into the WebView
    private void loadWebView(String url) {
        Log.d(TAG, "Loading WebView with URL: " + url);
        mywebView.setWebViewClient(new mywebClient());
        mywebView.getSettings().setJavaScriptEnabled(true);
        mywebView.loadUrl(url);
        Toast.makeText(this, "WebView loaded with: " + url, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        if (mywebView.canGoBack()) {
            mywebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public class mywebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    // Callback interface to notify when JSON fetch is complete
    private interface FetchJsonCallback {
        void onFetchComplete();
    }
}
