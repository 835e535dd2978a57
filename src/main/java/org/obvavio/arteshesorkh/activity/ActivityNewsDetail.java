/*
 * Shows one news item whose title, body, lead image, view count, time and date arrive as intent
 * extras, then adds content from two network requests started in onCreate. initImage fetches the
 * post by id. On success, CreateImage appends one image view per picture URL, and CreateLinkMain
 * calls CreateLink to add a play overlay and a hidden download button for each video link. Each
 * video URL is recorded in URLArray so that a view's id is its index there. initBaner separately
 * loads an advert image and stores its click target in BannerWEBURL, which the banner's click
 * handler reads.
 */
package org.obvavio.arteshesorkh.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.utility.CircleProgress;
import org.obvavio.arteshesorkh.utility.JustifiedTextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityNewsDetail extends AppCompatActivity {

    /**
     * Empty until CreateLinkMain runs; after that it holds the URL of the last video link added,
     * which onConfigurationChanged tests by length.
     */
    String VideoURL = "";
    ImageView ImageViewNewsDetail;
    ScrollView ScrollViewDetail;
    TextView TextViewTitleNewsDetail;
    TextView TextViewDateNewsDetail;
    TextView TextViewTimeNewsDetail;
    TextView TextViewViweNewsDetail;
    JustifiedTextView TextViewDetailNewsDetail;
    /**
     * Video URLs in the order their views were built; the play and download views built for link i
     * get id i, and their click handlers use that id to pick the URL from this list.
     */
    ArrayList<String> URLArray = new ArrayList<>();
    Context context;
    String Detail = "";
    String timeNewsDetail = "";
    String date_add = "";
    String NewsDetailURLS;
    TextView share;
    Integer NewsID;
    JSONArray image_in_contentJsonArray;
    List<String> image_in_contentArray;
    /**
     * Filled only by the advert response, so a banner tap before it arrives starts nothing: an
     * empty string fails the prefix test, and isWebUrl finds no scheme in it.
     */
    String BannerWEBURL = "";
    ImageView ImageViewBanerNewsDetail;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VideoURL.length() > 1) {
            Intent intent = new Intent(ActivityNewsDetail.this, Myvideoview.class);
            intent.putExtra("VideoURL", VideoURL);
            startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font handling applies to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry extras, since getExtras() is dereferenced directly;
        // missing int extras ("view", "id") read as 0, and missing strings read as null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        context = this;
        Bundle extras = getIntent().getExtras();
        String TitleNewsDetail = extras.getString("Title");
        Detail = extras.getString("Detail");
        String UrlImageNewsDetail = extras.getString("UrlImage");
        Integer ViewNewsDetail = extras.getInt("view");
        NewsID = extras.getInt("id");
        timeNewsDetail = extras.getString("time_add");
        date_add = extras.getString("date_add");

        NewsDetailURLS = extras.getString("url");

        share = findViewById(R.id.share);
        ImageViewNewsDetail = findViewById(R.id.ImageViewNewsDetail);
        ScrollViewDetail = findViewById(R.id.ScrollViewDetail);
        TextViewTitleNewsDetail = findViewById(R.id.TextViewTitleNewsDetail);
        TextViewDateNewsDetail = findViewById(R.id.TextViewDateNewsDetail);
        TextViewViweNewsDetail = findViewById(R.id.TextViewViweNewsDetail);
        TextViewDetailNewsDetail = findViewById(R.id.TextViewDetailNewsDetail);
        TextViewTimeNewsDetail = findViewById(R.id.TextViewTimeNewsDetail);
        ScrollViewDetail.setFocusableInTouchMode(true);
        ScrollViewDetail.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        ImageViewBanerNewsDetail = findViewById(R.id.ImageViewBanerNewsDetail);


        // The advert request is queued before the post request, but the two are independent and
        // their answers may arrive in either order.
        initBaner("http://www.newsportal.example/i_webservice/advert/?value=app_news&advert_json");

        ImageViewBanerNewsDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Links with this fixed prefix finish this activity before opening; other http or
                // https links open in a browser and leave this screen on the back stack; any other
                // value does nothing.
                if (BannerWEBURL.startsWith("https://telegram.me/")) {
                    Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(BannerWEBURL));
                    finish();
                    startActivity(telegram);
                }
                else if (isWebUrl(BannerWEBURL)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(BannerWEBURL));
                    startActivity(i);
                }
            }
        });

        // Fetches the post by id so that its images and video links can be appended below the
        // text.
        initImage(NewsID.toString());

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // The shared text is the title, a blank line, the body immediately followed by the
                // date with no separator, the article URL, then a fixed promotional line.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        TitleNewsDetail + "\n\n" +
                                Detail + "" + date_add + "\n" +
                                NewsDetailURLS +
                                "\n\n«اخبار پرسپولیس» را در بازار اندروید ببین: http://cafebazaar.ir/app/?id=org.example.newsapp&ref=share "
                );
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, " اشتراک گذاری توسط ..."));
            }
        });
        TextViewTimeNewsDetail.setText(timeNewsDetail);
        TextViewViweNewsDetail.setText(" بازدید " + ViewNewsDetail.toString());
        TextViewTitleNewsDetail.setText(TitleNewsDetail);
        TextViewDetailNewsDetail.setText(Detail);

        TextViewDetailNewsDetail.setFocusable(true);
        TextViewDetailNewsDetail.setFocusableInTouchMode(true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextViewDetailNewsDetail.setLayoutParams(layoutParams);
        TextViewDetailNewsDetail.setLineSpacing(14);

        // The body uses 14sp text with a line spacing of 14, and a Vazir font loaded from assets
        // through the app-wide context.
        TextViewDetailNewsDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        Typeface typeface = Typeface.createFromAsset(G.context.getAssets(), "font/Vazir-FD-WOL.ttf");
        TextViewDetailNewsDetail.setTypeFace(typeface);

        // DiskCacheStrategy.ALL caches both the original download and the resized result, so
        // reopening the same item can skip the network.
        Glide.with(context).load(UrlImageNewsDetail).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(ImageViewNewsDetail);

    }

    /**
     * Expects a one-element wrapper whose element 0 is the array of image URLs; initImage builds
     * that wrapper from the response's "image_in_content". An empty array adds no views, and a
     * non-array element 0 throws JSONException back to initImage. Each image gets id i and is
     * appended to LinearLayoutRootImage in order.
     */
    private void CreateImage(JSONArray images) throws JSONException {
        JSONArray jsonArray = images.getJSONArray(0);
        int number = jsonArray.length();
        LinearLayout root = findViewById(R.id.LinearLayoutRootImage);
        ImageView[] imageViews = new ImageView[number];
        for (int i = 0; i < number; i++) {
            imageViews[i] = new ImageView(ActivityNewsDetail.this);
            imageViews[i].setId(i);
            // Sizes come from the display with integer division first; on a 1080x1920 display: max
            // width 1080/5*4 = 864, max height 1920/5*2 = 768, min height 1080/10*7 = 756, min
            // width 1920/5*3 = 1152.
            imageViews[i].setMaxWidth(getWidth() / 5 * 4);
            imageViews[i].setMaxHeight(getHeight() / 5 * 2);
            imageViews[i].setMinimumHeight(getWidth() / 10 * 7);
            imageViews[i].setMinimumWidth(getHeight() / 5 * 3);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Glide.with(context).load(jsonArray.get(i)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageViews[i]);
            imageViews[i].setPadding(20, 26, 20, 20);
            imageViews[i].setLayoutParams(layoutParams);
            root.addView(imageViews[i]);
        }

    }

    /**
     * Returns true only when the parsed scheme is http or https, in any letter case; null input,
     * relative strings and other schemes give false.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Returns the default display's width in pixels, read through the app-wide context on every
     * call; getWidth does the same.
     */
    public static int getScale() {
        Display display = ((WindowManager) G.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getWidth();
    }

    public static int getWidth() {
        Display display = ((WindowManager) G.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Returns the default display's height in pixels, read on each call; CreateImage and
     * CreateLink use it for sizing.
     */
    public static int getHeight() {
        Display display = ((WindowManager) G.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * Shows an untitled dialog with a transparent background and a spinning CircleProgress, then
     * requests the post for this id. The dialog is dismissed on both success and error.
     */
    private void initImage(String value) {
        final Dialog pDialog  = new Dialog(context, R.style.myDialog);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progr);
        CircleProgress circleProgress = pDialog.findViewById(R.id.progress);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        circleProgress.startAnim();
        pDialog.show();
        String url_link = "http://www.newsportal.example/i_webservice/post/?value=" + value + "&no_html";
        // Fresh arrays on every call, so element 0 of each wrapper is always the value from this
        // response.
        final List<String> image_in_content = new ArrayList<>();
        final JSONArray image_in_contents = new JSONArray();
        final JSONArray link_in_content = new JSONArray();

        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, url_link,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pDialog.dismiss();
                Log.d(" response", response.toString());

                try {
                    // The image step must succeed before the link step runs; a missing
                    // "image_in_content" key skips the video links as well.
                    image_in_contents.put(response.get("image_in_content"));
                    CreateImage(image_in_contents);

                    try {
                        link_in_content.put(response.get("link_in_content"));
                        ScrollViewDetail.scrollTo(0, 0);
                        CreateLinkMain(link_in_content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                Toast.makeText(ActivityNewsDetail.this, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
            }

        });
        // cancelled in onDestroy: its answer loads images into this activity
        request_json.setTag(this);
        G.getInstance().addToRequestQueue(request_json);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued request tagged with this activity, which here is the post request
        // from initImage.
        G.getInstance().getRequestQueue().cancelAll(this);
    }

    /**
     * Element 0 of links must be an array of objects, each with a "url" string. For each object,
     * VideoURL is overwritten, the URL is appended to URLArray, and CreateLink(url, i) is called.
     * Example: two links a and b give URLArray [a, b], views with ids 0 and 1, and VideoURL = b.
     * The index matches the list position only because URLArray starts empty and is filled once
     * per onCreate.
     */
    private void CreateLinkMain(JSONArray links) throws JSONException {
        JSONArray jsonArray = links.getJSONArray(0);
        int number = jsonArray.length();

        for (int i = 0; i < number; i++) {
            VideoURL = jsonArray.getJSONObject(i).getString("url");
            URLArray.add(VideoURL);
            CreateLink(VideoURL, i);
            // The repeated scrollTo(0, 0) calls keep the scroll view at the top while views are
            // being added below.
            ScrollViewDetail.scrollTo(0, 0);

        }

    }

    /**
     * Builds one link's views: a RelativeLayout holding a black placeholder with a centred play
     * button on top, followed by a hidden red download button. Both the play button and the
     * download button get id i. On a 1080x1920 display the placeholder is (1080/10*8) x
     * (1920*4/13) = 864 x 590.
     */
    private void CreateLink(String URLS, int i) throws JSONException {

        ScrollViewDetail.scrollTo(0, 0);
        final LinearLayout root = findViewById(R.id.LinearLayoutRootVideo);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        final ImageView img = new ImageView(context);
        img.setId(i);
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ScrollViewDetail.scrollTo(0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                getWidth() / 10 * 8, getHeight() * 4 / 13);
        ScrollViewDetail.scrollTo(0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ScrollViewDetail.scrollTo(0, 0);
        layoutParams.setMargins(2, 4, 2, 4);
        imageView.setLayoutParams(layoutParams);
        ScrollViewDetail.scrollTo(0, 0);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setDrawingCacheBackgroundColor(Color.BLACK);
        imageView.setMinimumHeight(getHeight() * 2 / 13);
        imageView.setMinimumWidth(getWidth() / 5 * 4);

        relativeLayout.addView(imageView);
        RelativeLayout.LayoutParams playLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        playLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        playLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        img.setLayoutParams(playLayoutParams);
        img.setImageResource(R.drawable.play_button);
        img.setVisibility(View.VISIBLE);
        relativeLayout.addView(img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityNewsDetail.this, Myvideoview.class);
                // The id set above is the index into URLArray, so each play button opens its own
                // link.
                intent.putExtra("VideoURL", URLArray.get(img.getId()));
                startActivity(intent);
            }
        });


        final Button buttonLink = new Button(this);
        // The download button starts GONE; if tapped, it opens the same URL and hides this link's
        // play overlay.
        buttonLink.setVisibility(View.GONE);
        buttonLink.setTypeface(Typeface.createFromAsset(G.context.getAssets(), "font/Vazir-FD-WOL.ttf"));
        buttonLink.setText("دانلود فیلم");

        buttonLink.setId(i);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(2, 12, 2, 12);
        buttonLink.setBackgroundColor(Color.RED);
        buttonLink.setTextColor(Color.WHITE);
        buttonLink.setPadding(20, 26, 20, 20);
        buttonLink.setLayoutParams(layoutParams1);
        buttonLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityNewsDetail.this, Myvideoview.class);
                intent.putExtra("VideoURL", URLArray.get(buttonLink.getId()));
                startActivity(intent);
                img.setVisibility(View.GONE);
            }
        });
        // The container and button are appended to LinearLayoutRootVideo in link order, the
        // container first.
        root.addView(relativeLayout);
        root.addView(buttonLink);
    }


    /**
     * Requests the advert JSON. Its "src" is the image to show and its "url" is the tap target. A
     * non-empty src loads as an animated GIF, with a bundled drawable shown if the load fails; an
     * empty src hides the banner. A request error is ignored, leaving the banner as laid out.
     */
    private void initBaner(String urladvert) {

        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, urladvert,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(" response", response.toString());
                try {

                    // Both keys are read before anything is shown; if either is missing, the
                    // JSONException is logged and the banner and BannerWEBURL stay unchanged.
                    String value = (String) response.get("src");
                    BannerWEBURL = (String) response.get("url");

                    if (value.length() > 0 ) {

                        Glide.with(G.context).load(value).asGif().error(R.drawable.elephant).into(ImageViewBanerNewsDetail);

                    } else {
                        ImageViewBanerNewsDetail.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }

        });
        G.getInstance().addToRequestQueue(request_json);

    }
}
