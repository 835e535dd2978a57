/*
 * Shows one gallery archive as a vertical list that grows as the user scrolls. onCreate reads the
 * "Url" extra, binds an adapter to the list mGalleries and loads page 1 through initList. It then
 * installs a scroll listener that raises the page counter and loads the next page each time the
 * bottom is reached. Each page's JSON array is parsed into MGallery items that are appended to
 * that same list, and the adapter is then told to redraw. Requests are tagged with the activity so
 * that onDestroy can cancel any still in flight.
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

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.rdo.endlessrecyclerviewadapter.EndlessRecyclerViewScrollListener;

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

public class GalleryDetailActivityEndLess extends AppCompatActivity {

    RecyclerView recyclerGallery;
    private ArrayList<MGallery> mGalleries;
    private AdapterGalleryDetail adapter;
    Context context;
    private ArrayList<MGallery> mGalleriesEndLess;
    /**
     * Last page requested. It starts at 1 because onCreate loads page 1 directly, so the first
     * time the bottom is reached page 2 is requested.
     */
    int page = 1;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the fonts it is set up with apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);

        context = this;

        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the intent has no extras, so callers must always pass a
        // "Url" string.
        final String value = extras.getString("Url");


        recyclerGallery = findViewById(R.id.recyclerGalleryDetail);

        mGalleries = new ArrayList<>();
        // The adapter holds this same list instance. onResponse appends to mGalleries and calls
        // notifyDataSetChanged, so the field must not be replaced by another list after this
        // point.
        adapter = new AdapterGalleryDetail(mGalleries);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerGallery.setLayoutManager(linearLayoutManager);
        recyclerGallery.setItemAnimator(new DefaultItemAnimator());


        final String url = "http://www.media-portal.example/i_webservice/archive/?value=" + value + "&page=1&tedad=10&type=gallery";

        initList(value, 1);
        recyclerGallery.addOnScrollListener(new EndlessRecyclerViewScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // The counter advances before the request is sent. With page 1 already loaded, the
                // first bottom reach requests page 2 and the next one page 3.
                page++;
                initList(value, page);
            }

            @Override
            public boolean endlessScrollEnabled() {
                // Returning true keeps the listener firing on every bottom reach. Nothing here
                // checks for the end of the data, so an empty page still lets the following one be
                // requested.
                return true;
            }
        });

        recyclerGallery.setAdapter(adapter);


    }

    /**
     * Shows a progress dialog the user cannot cancel, then requests one page. The dialog is
     * dismissed when the page or its error arrives.
     */
    private void initList(String value, int page) {

        final Dialog pDialog = new Dialog(context, R.style.myDialog);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(false);
        pDialog.setContentView(R.layout.progr);
        CircleProgress circleProgress = pDialog.findViewById(R.id.progress);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        circleProgress.startAnim();
        pDialog.show();


        // Example: value "abc" and page 3 give
        // "...archive/?value=abc&page=3&tedad=10&type=gallery", with the page size fixed at 10.
        final String url = "http://www.media-portal.example/i_webservice/archive/?value=" + value + "&page=" + page + "&tedad=10&type=gallery";
        if (page == 1) {
            mGalleriesEndLess = new ArrayList<>();
        }


        // Clears the whole cache of the shared request queue, not only this URL's entry. Every
        // page is therefore fetched from the network, and other screens using the queue lose their
        // cached responses as well.
        Cache cache = G.getInstance().getRequestQueue().getCache();
        // Remove all the cache
        cache.clear();


        JsonArrayRequest jsonRequest = new JsonArrayRequest(url,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Dismissed before parsing so the dialog closes even when items fail to
                        // parse.
                        pDialog.dismiss();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject obj = null;
                            // A JSONException on one element skips only that item, and the loop
                            // goes on with the rest of the page.
                            try {
                                obj = response.getJSONObject(i);
                                MGallery mGallery = new MGallery();

                                mGallery.setTitle(obj.getString("name"));
                                mGallery.setUrlImage(obj.getString("file"));
                                mGallery.setId(obj.getInt("id"));

                                mGalleries.add(mGallery);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A full refresh after the whole page is appended. Items from earlier
                        // pages remain because this list is never cleared.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(GalleryDetailActivityEndLess.this, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
            }
        });
        jsonRequest.setTag(this);
        G.getInstance().addToRequestQueue(jsonRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this activity, so no response reaches the
        // dialog or adapter after destruction.
        G.getInstance().getRequestQueue().cancelAll(this);
    }


}
