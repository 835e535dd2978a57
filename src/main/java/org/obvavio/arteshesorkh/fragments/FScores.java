/*
 * Shows a top-scorers screen: a tappable banner above a RecyclerView of players. onCreateView
 * builds both, then queues a banner request and a list request through
 * G.getInstance().addToRequestQueue. The banner response sets the link that the click handler
 * opens and loads or hides the image. The list response turns each JSON entry into an MBestScore,
 * which goes into the adapter's list, while a progress dialog covers the wait. onDestroyView
 * cancels requests tagged with this fragment and dismisses the dialog, so a late list response
 * cannot touch a destroyed view.
 */
package org.obvavio.arteshesorkh.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import org.obvavio.arteshesorkh.adapter.AdapterFScore;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MBestScore;
import org.obvavio.arteshesorkh.utility.CircleProgress;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FScores extends Fragment {

    private AdapterFScore adapter;
    private ArrayList<MBestScore> mBestScores;
    public static final String FONT_PATH = "font/Vazir-Bold-FD.ttf";
    private static final String url = "http://fanportal.example/i_webservice/golzanan&type=post&no_html";
    ImageView ImageViewBanerSocer;
    /**
     * Empty until the banner response arrives, so an early tap finds no scheme and opens nothing.
     */
    String BannerWEBURL = "";
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_scores, container, false);
        ImageViewBanerSocer = view.findViewById(R.id.ImageViewBanerSocer);

        ImageViewBanerSocer.setOnClickListener(new View.OnClickListener() {

            // Opens the banner link, Telegram links included
            @Override
            public void onClick(View v) {

                Uri bannerUri = Uri.parse(BannerWEBURL);
                // Links that are not http or https are dropped here, before any Intent is built.
                if (!isWebUri(bannerUri)) {
                    return;
                }

                // Both branches start an ACTION_VIEW activity on the same parsed URI.
                if (BannerWEBURL.startsWith("https://telegram.me/")) {

                    Intent myIntent = new Intent(Intent.ACTION_VIEW, bannerUri);
                    startActivity(myIntent);


                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(bannerUri);
                    startActivity(i);
                }


            }
        });

        RecyclerView recyclerFScore = view.findViewById(R.id.recyclerFScore);


        // The list and adapter are rebuilt on each onCreateView, so results from an earlier view
        // are not carried over.
        mBestScores = new ArrayList<>();
        adapter = new AdapterFScore(mBestScores);
        recyclerFScore.setLayoutManager(new LinearLayoutManager(G.context));
        recyclerFScore.setItemAnimator(new DefaultItemAnimator());
        recyclerFScore.setAdapter(adapter);

        // The banner request is separate from the list request, and its failure is ignored
        // silently.
        initBaner("http://www.fanportal.example/i_webservice/advert/?value=app_jadval_lig&advert_json");
        initList();

        return view;
    }


    /**
     * Compares the scheme case-insensitively against http and https; a URI with no scheme returns
     * false.
     */
    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initBaner(String url) {

        // Creating volley request obj
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing src or url key throws JSONException; since url is read
                            // second, a response lacking only url leaves the banner untouched.
                            String bannerSrc = (String) response.get("src");
                            BannerWEBURL = (String) response.get("url");

                            // An empty src hides the image; otherwise Glide decodes it as a GIF
                            // and falls back to the elephant drawable on error.
                            if (bannerSrc.length() > 0) {
                                Glide.with(G.context).load(bannerSrc).asGif().error(R.drawable.elephant).into(ImageViewBanerSocer);

                            } else {
                                ImageViewBanerSocer.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Adding request to request queue
        G.getInstance().addToRequestQueue(jsonObjReq);
    }


    private void initList() {
        // The dialog is shown here and dismissed in whichever listener runs, success or error.
        dialog = new Dialog(getContext(), R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progr);
        final CircleProgress progressView = dialog.findViewById(R.id.progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressView.startAnim();
        dialog.show();
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {

                        dialog.dismiss();

                        // parse json data
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element has its own try, so one malformed entry is skipped and
                            // parsing continues with the next.
                            try {
                                JSONObject obj = jsonArray.getJSONObject(i);


                                // This logs the whole array once per element, not only the current
                                // one.
                                Log.d(" response", jsonArray.toString());
                                MBestScore item = new MBestScore();
                                item.setPlayerName(obj.getString("name"));
                                // getString returns the goal as text, so a numeric JSON value such
                                // as 12 is stored as the string "12".
                                item.setCountGol(obj.getString("goal"));
                                item.setUrlImgPlayer(obj.getString("file"));
                                mBestScores.add(item);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The adapter is notified once after all entries are added; with an empty
                        // array the list simply stays empty.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(G.context, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
            }
        });
        // Adding request to request queue
        request.setTag(this);
        G.getInstance().addToRequestQueue(request);
    }

    /**
     * The view's list request ends with it, and so does its dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        G.getInstance().getRequestQueue().cancelAll(this);
        // The dialog is assigned only in initList, so this check guards against dismissing a
        // dialog that was never made.
        if (dialog != null)
            dialog.dismiss();
    }
}
