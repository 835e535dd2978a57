/*
 * Shows a league table below an advert banner. onCreateView binds an adapter to an empty list,
 * then queues the banner request and the table request. The table answer appends one row per array
 * element to that same list and refreshes the adapter. The table request and its progress dialog,
 * held in a field, end with the view in onDestroyView.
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
import org.obvavio.arteshesorkh.adapter.AdapterLeague;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MLeague;
import org.obvavio.arteshesorkh.utility.CircleProgress;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FLeague extends Fragment {


    private ArrayList<MLeague> mLeagues;
    private AdapterLeague adapter;
    private static final String url = "http://club-news.example/i_webservice/jadval_lig_bartar&no_html";
    ImageView ImageViewBanerLeag;
    /**
     * Click target for the banner. It stays empty until the advert answer sets it, and while it is
     * empty clicks do nothing.
     */
    String BannerWEBURL = "";
    /**
     * Kept in a field so onDestroyView can dismiss a dialog that is still showing.
     */
    Dialog pDialog;

    public FLeague() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view = inflater.inflate(R.layout.fragment_league, container, false);
      ImageViewBanerLeag = view.findViewById(R.id.ImageViewBanerLeag);
        ImageViewBanerLeag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open BannerWEBURL with ACTION_VIEW. It is filled from the advert
                // response's "url" field; until then there is nothing to open.
                if (BannerWEBURL.startsWith("https://telegram.me/"))
                {
                    Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(BannerWEBURL));
                    startActivity(telegram);
                }
                else if (BannerWEBURL.length() > 0)
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(BannerWEBURL));
                    startActivity(i);
                }
            }
        });
        // The adapter is bound to an empty list before any request is made, so the table answer
        // only has to fill that same list and notify.
        RecyclerView recyclerView= view.findViewById(R.id.recyclerViewLeague);
        mLeagues = new ArrayList<>();
        adapter = new AdapterLeague(mLeagues);
        recyclerView.setLayoutManager(new LinearLayoutManager(G.context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        String urladvert = "http://www.club-news.example/i_webservice/advert/?value=app_jadval_lig&advert_json";
        // The banner and table requests run independently, and either may answer first.
        initBaner(urladvert);
        initList();

        return view;
    }
    /**
     * Reads "src" and "url" from one advert object. An empty src hides the banner, and a missing
     * key is only logged before any image load. Unlike on the home screen, a failed request also
     * hides the banner here.
     */
    private void initBaner(String urladvert) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urladvert, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(" response", response.toString());
                        String content = "";
                        try {
                            content = (String) response.get("src");
                            BannerWEBURL = (String) response.get("url");

                            if (content.length() > 0) {
                                Glide
                                        .with(G.context)
                                        .load(content)
                                        .asGif()
                                        .error(R.drawable.elephant)
                                        .into(ImageViewBanerLeag);

                            } else ImageViewBanerLeag.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed advert request hides the banner instead of leaving an empty image in
                // place.
                ImageViewBanerLeag.setVisibility(View.GONE);
            }
        });

        // Adding request to request queue
        G.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Shows a progress dialog and fetches the table once. Rows are appended to mLeagues, so
     * calling this again without clearing the list would repeat them.
     */
    private void initList() {

        pDialog = new Dialog(getContext(), R.style.myDialog);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progr);
        CircleProgress spinner = pDialog.findViewById(R.id.progress);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        spinner.startAnim();
        pDialog.show();
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Parsing json array response
                // loop through each json object
                pDialog.dismiss();
                // Each element becomes one row, in response order. An element missing any of the
                // five keys is skipped and the rest are kept.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        MLeague mMLeague = new MLeague();
                        mMLeague.setCategoryTeam(jsonObject.getString("number"));
                        mMLeague.setDifferenceTeam(jsonObject.getString("tafazol"));
                        mMLeague.setGameTeam(jsonObject.getString("bazi"));
                        mMLeague.setNameTeam(jsonObject.getString("team_name"));
                        mMLeague.setScoreTeam(jsonObject.getString("emtiaz"));
                        mLeagues.add(mMLeague);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // One full refresh after the loop covers every appended row.
                adapter.notifyDataSetChanged();

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the table stays empty, and only the toast reports it.
                pDialog.dismiss();
                Toast.makeText(G.context, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
            }

        });

        // The tag lets onDestroyView cancel this request; the banner request has no tag.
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
        // Dismissing here also covers a request cancelled before it answered, since a cancelled
        // Volley request delivers neither callback.
        if (pDialog != null)
            pDialog.dismiss();
    }
}
