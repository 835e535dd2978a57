/*
 * Lists gallery entries for the string extra "Url" in a vertical RecyclerView. onCreate attaches
 * an empty MGallery list to AdapterGalleryDetail and calls initList. initList requests the archive
 * with the extra as value, fixed to page 1, tedad 10 and type gallery. Each object in the JSON
 * array response becomes one MGallery built from "name", "file" and "id". The request is tagged
 * with the activity and cancelled in onDestroy.
 */
package org.obvavio.arteshesorkh.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.adapter.AdapterGalleryDetail;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MGallery;
import org.obvavio.arteshesorkh.utility.CircleProgress;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GalleryDetailActivity extends AppCompatActivity {

    Context context;
    /**
     * Shared with the adapter; it is filled only in the response callback, followed by a single
     * refresh.
     */
    private ArrayList<MGallery> mGalleries;
    private AdapterGalleryDetail adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        context = this;

        // The launching intent must carry extras; a missing "Url" string becomes the text "null"
        // when concatenated into the request URL.
        String url = getIntent().getExtras().getString("Url");

        RecyclerView recyclerViewNewsArticle = findViewById(R.id.recyclerGalleryDetail);
        mGalleries = new ArrayList<>();
        adapter = new AdapterGalleryDetail(mGalleries);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerViewNewsArticle.setLayoutManager(mLayoutManager);
        recyclerViewNewsArticle.setItemAnimator(new DefaultItemAnimator());
        recyclerViewNewsArticle.setAdapter(adapter);
        initList(url);


    }

    private void initList(String value) {

        String url = "http://www.newsportal.example/i_webservice/archive/?value=" + value + "&page=1&tedad=10&type=gallery";
        // A transparent, untitled progress dialog stays up until the request either succeeds or
        // fails, and both paths dismiss it.
        final Dialog progressDialog = new Dialog(context, R.style.myDialog);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progr);
        CircleProgress circleProgress = progressDialog.findViewById(R.id.progress);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        circleProgress.startAnim();

        progressDialog.show();
        final JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressDialog.dismiss();
                        for (int i = 0; i < response.length(); i++) {

                            // Each item is parsed separately, so a bad item is skipped and the
                            // rest are kept. Example: with three objects where the second lacks
                            // "id", getInt throws before that item is added, leaving two entries.
                            try {

                                JSONObject jsonObject = response.getJSONObject(i);

                                MGallery mGallery = new MGallery();

                                mGallery.setTitle(jsonObject.getString("name"));
                                mGallery.setUrlImage(jsonObject.getString("file"));
                                mGallery.setId(jsonObject.getInt("id"));

                                mGalleries.add(mGallery);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Refreshes once after the loop; an empty response array leaves the list
                        // empty and shows no message.
                        adapter.notifyDataSetChanged();

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // On a network or parse failure the list stays empty and a fixed short
                        // message is shown.
                        Toast.makeText(GalleryDetailActivity.this, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
                    }
                });

        request.setTag(this);
        G.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the archive request if it is still pending, so its callback does not run after
        // the screen is gone.
        G.getInstance().getRequestQueue().cancelAll(this);
    }
}
