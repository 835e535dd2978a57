/*
 * Fetches a page as text with Ion and shows only its post content in a WebView, with the title
 * taken from the intent extras. A failed fetch, or a page without the post marker, hides the
 * progress bar and shows a toast instead.
 */
package org.obvavio.arteshesorkh.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.obvavio.arteshesorkh.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebWiev1 extends AppCompatActivity {

    WebView WebViewWebView;
    TextView textViewTitleWeb;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_wiev);


        WebViewWebView = findViewById(R.id.WebViewWebView);
        textViewTitleWeb = findViewById(R.id.textViewTitleWeb);
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("WebViewURL");
        String title = extras.getString("WebViewTitle");
        textViewTitleWeb.setText(title);
        WebViewWebView.getSettings().setJavaScriptEnabled(false);
        Ion.with(getApplicationContext())
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Checking for the marker first guarantees that parts[1] exists after the
                        // split.
                        if (e != null || !result.contains("<div class=post_content >")) {
                            findViewById(R.id.progress).setVisibility(View.GONE);
                            Toast.makeText(WebWiev1.this, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // keep only the post content block of the fetched page
                        String[] parts = result.split("<div class=post_content >");
                        String content = parts[1].trim();
                        String block =  "<div class=\"post_content\" style=\"direction:rtl\"> <p>"+content;
                        String[] blockParts = block.split("</div>");
                        String postContent = blockParts[0];
                        // Only the first and third pieces around closing div tags are kept. For
                        // example, content A</div>B</div>C gives pieces [prefix + A, B, C], and
                        // the page becomes prefix + A</p></div>C, dropping B.
                        String rest = blockParts.length > 2 ? blockParts[2] : "";
                        String html = postContent+"</p>"+"</div>"+rest;
                        WebViewWebView.loadData(html, "text/html; charset=UTF-8", null);
                        // The client's only job is to hide the progress bar when the loaded HTML
                        // finishes rendering.
                        WebViewWebView.setWebViewClient(new WebViewClient() {

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                ProgressBar pb = findViewById(R.id.progress);
                                pb.setVisibility(View.GONE);
                            }

                        });
                    }
                });
    }
}
