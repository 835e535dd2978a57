/*
 * Shows a web page in a WebView, taking its address from the WebViewURL extra. Links with http or
 * https addresses stay in the view. Any other link is handed to the system, and the screen closes.
 * The screen also closes itself if a page has not finished loading 12 seconds after it started.
 */
package org.obvavio.arteshesorkh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.obvavio.arteshesorkh.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends AppCompatActivity {



    WebView WebViewWebView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_wiev2);
        WebViewWebView = findViewById(R.id.WebViewWebView);
        Bundle extras = getIntent().getExtras();
        // the caller's page, else the store page
        String url = extras.getString("WebViewURL");
        if (TextUtils.isEmpty(url))
            url = "https://cafebazaar.ir/app/com.vira.tvnet/?l=fa";
        WebViewWebView.loadUrl(url);

        // JavaScript stays off, so pages render without scripts.
        WebViewWebView.getSettings().setJavaScriptEnabled(false);
        WebViewWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        WebViewWebView.getSettings().setAllowContentAccess(true);
        WebViewWebView.getSettings().setAllowFileAccess(true);
        WebViewWebView.getSettings().setDatabaseEnabled(true);
        WebViewWebView.getSettings().setDomStorageEnabled(true);
        // Starting at the smallest scale, together with overview mode and a wide viewport, fits
        // the whole page width on screen.
        WebViewWebView.setInitialScale(1);
        WebViewWebView.getSettings().setLoadWithOverviewMode(true);
        WebViewWebView.getSettings().setUseWideViewPort(true);
        // One client for both: a second setWebViewClient would replace the first.
        WebViewWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself.
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                // Other schemes are opened with an ACTION_VIEW intent, and this screen then
                // closes.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                finish();
                return true;
            }

            // Shared by every page load; it is only ever cleared, so once any page finishes, no
            // later timer closes the screen.
            Boolean timeout=true;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // close the screen if the page hasn't finished loading within 12 seconds
                Runnable runnable = new Runnable(){
                    @Override
                    public void run() {
                        if (timeout && !isFinishing()){
                            Toast.makeText(getContext(),"اشکال در دریافت داده از سرور",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                };
                // A new timer is posted on each page start, so a page that redirects several times
                // leaves several timers pending.
                new Handler().postDelayed(runnable, 12000);
                super.onPageStarted(view,url,favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressBar pb = findViewById(R.id.progress);
                pb.setVisibility(View.GONE);
                // Setting this to false is what makes pending timers do nothing when they fire.
                timeout=false;
                super.onPageFinished(view, url);
            }

        });

    }
    /**
     * Lets the anonymous Runnable reach the activity as a Context for its Toast.
     */
    public Context getContext(){
        return this;
    }
}
