/*
 * Shows the images of one saved gallery, fetched by numeric id, and optionally an animated banner
 * above them. onCreate first asks for storage write permission, then reads the "ID" and "Source"
 * extras and binds the adapter to the static mGalleries list. It starts one gallery request, plus
 * one banner request when Source is 1. The gallery response's "images_attach" array becomes
 * MGallery items that are appended to the list and then redrawn. Gallery requests are tagged with
 * the activity so onDestroy cancels them; the banner request carries no tag.
 */
package org.obvavio.arteshesorkh.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.adapter.AdapterGalleryDetailSave;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MGallery;
import org.obvavio.arteshesorkh.utility.CircleProgress;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GalleryDetailActivitySave extends AppCompatActivity {

    private AdapterGalleryDetailSave adapter;
    /**
     * Static and replaced with a new list on every onCreate, so code elsewhere reading it sees the
     * list of the most recently created instance. Each request fills its own instance's list.
     */
    public static ArrayList<MGallery> mGalleries;
    Context context;
    ImageView ImageViewBanerGallery2;
    /**
     * Request code sent with the storage permission request so that its result can be told apart.
     */
    private static final int REQUEST_PERMISSIONS = 20;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_detail);

        context = this;

        // The returned flag is ignored and the system dialog is asynchronous, so loading goes on
        // whether or not the permission is granted.
        CheckPermision();

        Bundle extras = getIntent().getExtras();
        // getInt returns 0 for a missing key. A missing "ID" therefore loads gallery "0", and a
        // missing "Source" skips the banner.
        final Integer id = extras.getInt("ID");
        final Integer Source = extras.getInt("Source");


        ImageViewBanerGallery2 = findViewById(R.id.ImageViewBanerGallery2);


        RecyclerView recyclerGallery = findViewById(R.id.recyclerGalleryDetail);

        mGalleries = new ArrayList<>();
        adapter = new AdapterGalleryDetailSave(mGalleries);

        // The Integer is unboxed against the int literal, so this compares values. For any other
        // Source the banner view keeps the visibility set by the layout.
        if (Source == 1) {
            ImageViewBanerGallery2.setVisibility(View.VISIBLE);
            String urlBaner = "http://www.media-portal.example/i_webservice/advert/?value=app_gallery_2&advert_json";
            initBaner(urlBaner);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerGallery.setLayoutManager(linearLayoutManager);

        recyclerGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerGallery.setAdapter(adapter);

        // The id becomes text in the URL; for example, ID 42 gives "...gallery/?value=42&no_html".
        initList(String.valueOf(id));

    }

    private void initBaner(String Url) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(" response", response.toString());


                        try {
                            // get returns an Object, and the cast expects "src" to be a JSON
                            // string. Glide loads it as a GIF and shows the elephant drawable if
                            // the load fails.
                            String url = (String) response.get("src");

                            Glide.with(G.context)
                                    .load(url)
                                    .asGif()
                                    .error(R.drawable.elephant)
                                    .into(ImageViewBanerGallery2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    // A failed banner request leaves the image view untouched and shows no
                    // message.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        G.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void initList(String id) {
        final String url = "http://www.media-portal.example/i_webservice/gallery/?value=" + id + "&no_html";
        // Captures the list current at call time, so the response writes into it even if a later
        // onCreate reassigns the static field.
        final ArrayList<MGallery> galleries = mGalleries;

        // Unlike the progress dialogs elsewhere, this one is not made non-cancelable, so the back
        // key can close it while the request keeps running.
        final Dialog pDialog = new Dialog(context, R.style.myDialog);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progr);
        CircleProgress circleProgress = pDialog.findViewById(R.id.progress);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        circleProgress.startAnim();
        pDialog.show();


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Volley response", response.toString());
                        pDialog.dismiss();

                        try {
                            // A missing "images_attach" key or a bad element jumps to the catch.
                            // Items parsed before the failure are kept and the rest of the array
                            // is dropped.
                            JSONArray mGalleryImages = response.getJSONArray("images_attach");

                            for (int i = 0; i < mGalleryImages.length(); i++) {
                                JSONObject obj = mGalleryImages.getJSONObject(i);

                                MGallery mGallery = new MGallery();
                                // Each item gets the "tumb" value as its urlImage and the "file"
                                // value as its url.
                                mGallery.setUrlImage(obj.getString("tumb"));
                                mGallery.setUrl(obj.getString("file"));
                                galleries.add(mGallery);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs even after a parse failure, so a partially filled list is still
                        // shown.
                        adapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(GalleryDetailActivitySave.this, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
            }


        });

        jsonObjReq.setTag(this);
        G.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        G.getInstance().getRequestQueue().cancelAll(this);
    }

    /**
     * Returns true only when write storage access is already granted; otherwise it requests that
     * access and returns false. Both branches of the rationale check send the same request, so the
     * outcome does not depend on it.
     */
    private boolean CheckPermision() {

        boolean isPermissionsGranted = true;

        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (write != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
                    ) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, REQUEST_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, REQUEST_PERMISSIONS);
            }
            isPermissionsGranted = false;
        }

        return isPermissionsGranted;
    }
}
