/*
 * Shows the images of one news-stand post as horizontally paged items. onCreate reads the int
 * extra "ID", builds the post URL and attaches an empty list to AdapterNewsStandDetail2 inside a
 * RecyclerViewPager. initList then fetches the post and splits its HTML "content" into image URL
 * strings. It appends one MNewsStandDetail per piece and refreshes the adapter once. The request
 * is tagged with the activity and cancelled in onDestroy.
 */
package org.obvavio.arteshesorkh.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.adapter.AdapterNewsStandDetail2;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MNewsStandDetail;
import org.obvavio.arteshesorkh.utility.CircleProgress;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityNewsStandDetail extends AppCompatActivity {
    private AdapterNewsStandDetail2 adapter;
    Context context;
    /**
     * Shared with the adapter; it changes only in the response callback, which calls
     * notifyDataSetChanged afterwards.
     */
    private ArrayList<MNewsStandDetail> mNewsStandDetails;
    String url;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_stand_detail);
        context = this;

        Bundle extras = getIntent().getExtras();
        // A missing "ID" extra reads as 0 and still builds a request URL.
        Integer NewsID = extras.getInt("ID");
        url = "http://newsportal.example/i_webservice/post/?value=" + NewsID.toString();

        final RecyclerViewPager recyclerViewPager = findViewById(R.id.recyclerNewsStandDetail);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(layoutManager);

        mNewsStandDetails = new ArrayList<>();
        adapter = new AdapterNewsStandDetail2(mNewsStandDetails);
        recyclerViewPager.setAdapter(adapter);

        // Returning false leaves every touch to the pager's own scrolling and paging; the
        // page-change listener below does nothing.
        recyclerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        recyclerViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
            }
        });


        initList();

    }


    private void initList() {

        // A transparent, untitled progress dialog covers the screen until the request either
        // succeeds or fails.
        final Dialog pDialog = new Dialog(context, R.style.myDialog);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progr);
        CircleProgress circleProgress = pDialog.findViewById(R.id.progress);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        circleProgress.startAnim();
        pDialog.show();
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDialog.dismiss();
                try {

                    MNewsStandDetail mNewsStandDetail = new MNewsStandDetail();

                    String str = response.getString("content");

                    // cut the HTML content into the image URLs it contains
                    String[] splitVar = str.split("\"><br><br><img src=\\\"");
                    // Every piece becomes one item, so the item count equals the number of pieces.
                    // Content without the separator yields one piece, and empty content yields one
                    // item with an empty URL.
                    for (int i = 0; i < splitVar.length; i++) {

                        splitVar[i]=splitVar[i].trim();

                        // replaceAll treats each pattern as a regular expression; these remove the
                        // tag fragments left around each URL after the split.
                        splitVar[i]=splitVar[i].replaceAll("<div style=\\\"text-align: center;","");
                        splitVar[i]=splitVar[i].replaceAll("><img src=","");
                        splitVar[i]=splitVar[i].replaceAll("br></div>","");
                        splitVar[i]=splitVar[i].replaceAll("><br><br><","");

                        MNewsStandDetail mNewsStandDetail1 = new MNewsStandDetail();

                        if (i == 0) {
                            // Only the first piece has one more literal fragment removed with
                            // replace, which matches text rather than a pattern.
                            mNewsStandDetail1.setUrlImage(splitVar[i].replace("<br>\"\"",""));
                            mNewsStandDetails.add(mNewsStandDetail1);

                        } else {
                            mNewsStandDetail1.setUrlImage(splitVar[i]);

                            mNewsStandDetails.add(mNewsStandDetail1);
                        }


                    }

                    // One refresh after all items are added; a missing "content" key throws before
                    // the loop, so the list stays empty.
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                Toast.makeText(ActivityNewsStandDetail.this, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
            }

        });
        request_json.setTag(this);
        G.getInstance().addToRequestQueue(request_json);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the post request if it is still pending when the screen closes, so its callback
        // cannot touch the dismissed dialog or the adapter.
        G.getInstance().getRequestQueue().cancelAll(this);
    }


}
