/*
 * Builds a gallery screen from two GET requests started when the view is created. A JSON object
 * supplies a banner image and the link it opens, and a JSON array supplies the entries listed
 * through AdapterGallery. Each response arrives in a Volley callback. The callbacks write into
 * fields that other code reads: BannerWEBURL, read by the banner click handler, and mGalleries,
 * read by the adapter. The list grows by appending into the same ArrayList the adapter was built
 * with, followed by one notify call.
 */
package org.obvavio.arteshesorkh.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.adapter.AdapterGallery;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MGallery;
import org.obvavio.arteshesorkh.utility.CircleProgress;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FGallery extends Fragment {
    /**
     * Used only by the list request; the banner request's URL is a local in onCreateView.
     */
    private static final String url = "http://www.newsportal.example/i_webservice/category/?value=&type=gallery";
    private AdapterGallery adapter;
    private ArrayList<MGallery> mGalleries;
    ImageView ImageViewBanerGal1;
    /**
     * Starts empty so that a tap before the banner response arrives opens nothing. It is later set
     * from the response's "url" field.
     */
    String BannerWEBURL = "";
    /**
     * Kept as a field so onDestroyView can dismiss it; it stays null until initList runs.
     */
    Dialog pDialog;

    public FGallery() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        ImageViewBanerGal1 = view.findViewById(R.id.ImageViewBanerGal1);
        ImageViewBanerGal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches send the same ACTION_VIEW for the parsed URL. The system chooses
                // the app that handles it. No URL yet: nothing to open.
                if (BannerWEBURL.startsWith("https://telegram.me/")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BannerWEBURL));
                    startActivity(intent);
                } else if (BannerWEBURL.length() > 0) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(BannerWEBURL));
                    startActivity(i);
                }

            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerGallery);
        // A new list is made each time the view is created. The adapter holds this same object,
        // which initList's callback appends to, so a recreated view does not show entries twice.
        mGalleries = new ArrayList<>();
        adapter = new AdapterGallery(mGalleries);
        recyclerView.setLayoutManager(new LinearLayoutManager(G.context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        String urlbaner = "http://www.newsportal.example/i_webservice/advert/?value=app_gallery_1&advert_json";
        // Both requests are queued at once and do not depend on each other, so their responses may
        // arrive in either order.
        initBaner(urlbaner);
        initList();
        return view;
    }


    private void initBaner(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(" response", response.toString());
                        try {
                            // get throws JSONException for a missing key, and it is caught below.
                            // Because "url" is read after "src", a response with no "src" leaves
                            // BannerWEBURL empty.
                            String banerurl = (String) response.get("src");
                            BannerWEBURL = (String) response.get("url");

                            if (banerurl.length() > 0) {
                                // A non-empty src that fails to load shows R.drawable.elephant
                                // instead.
                                Glide.with(G.context).load(banerurl).asGif().error(R.drawable.elephant).into(ImageViewBanerGal1);
                            } else {
                                ImageViewBanerGal1.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                });
        // This request carries no tag, so the cancelAll(this) in onDestroyView does not reach it.
        G.getInstance().addToRequestQueue(jsonObjectRequest);


    }

    private void initList() {
        // This progress dialog covers the list load. It is dismissed when the list or its error
        // arrives.
        pDialog = new Dialog(getContext(), R.style.myDialog);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progr);
        CircleProgress circleProgress = pDialog.findViewById(R.id.progress);
        // A transparent window background leaves only the progr layout visible, with no dialog
        // frame around it.
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        circleProgress.startAnim();

        pDialog.show();

        // This constructor of JsonArrayRequest issues a GET.
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Dismissed before parsing, so the dialog closes even if every element
                        // fails to parse.
                        pDialog.dismiss();
                        for (int i = 0; i < response.length(); i++) {
                            // The try is inside the loop, so a bad element is skipped and the rest
                            // still load. An element is bad if "name", "file", "id" or "url" is
                            // missing, or if "id" is not an int. Example: of three elements, if
                            // the second lacks "url", it throws before add and two entries are
                            // shown.
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                MGallery mGallery = new MGallery();
                                mGallery.setTitle(jsonObject.getString("name"));
                                mGallery.setUrlImage(jsonObject.getString("file"));
                                mGallery.setId(jsonObject.getInt("id"));
                                mGallery.setUrl(jsonObject.getString("url"));
                                mGalleries.add(mGallery);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A single notify after the loop covers every entry appended in this
                        // response.
                        adapter.notifyDataSetChanged();

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(G.context, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
            }
        });
        // The fragment itself is the tag, matching cancelAll(this) in onDestroyView.
        request.setTag(this);
        G.getInstance().addToRequestQueue(request);
    }

    /**
     * The view's list request ends with it, and so does its dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled Volley requests deliver no callback, so the listeners above do not touch
        // pDialog or the adapter after the view is gone.
        G.getInstance().getRequestQueue().cancelAll(this);
        if (pDialog != null)
            pDialog.dismiss();
    }


}
