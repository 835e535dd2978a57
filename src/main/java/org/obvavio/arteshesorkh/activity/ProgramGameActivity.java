/*
 * Shows one week's match schedule in a list, with a wheel of week labels for choosing another
 * week. onCreate queues a Volley request for the current week. That response fills the list,
 * stores its first row's week in weekNow and calls getMax_week. getMax_week fetches the number of
 * weeks with Ion, then fills the wheel and selects the current week. Choosing a week on the wheel
 * calls initListWeek, which replaces the list with that week's rows. The list and adapter share
 * mPrograms, and every Volley request is tagged with the activity so onDestroy can cancel it.
 */
package org.obvavio.arteshesorkh.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.adapter.AdapterProgram;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MProgram;
import org.obvavio.arteshesorkh.utility.CircleProgress;
import org.obvavio.arteshesorkh.utility.WheelView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProgramGameActivity extends AppCompatActivity {

    Context context;
    /**
     * Boxed and null until a list response supplies a week; the wheel selection is always set to
     * weekNow - 1.
     */
    Integer weekNow;
    String last_week = "http://www.football-fans.example/i_json/?last_week";
    String max_week = "http://www.football-fans.example/i_json/?max_week";

    WheelView wheelPicker1;

    private static final String url = "http://www.football-fans.example/i_webservice/program_week&no_html";
    private ArrayList<MProgram> mPrograms;
    private AdapterProgram adapter;
    private String Max_weekVal;
    /**
     * Thirty labels in week order; getMax_week shows only the first max-week of them, so label
     * index i stands for week i + 1.
     */
    private static final String week[] = {"هفته اول", "هفته دوم", "هفته سوم", "هفته چهارم", "هفته پنجم", "هفته ششم", "هفته هفتم",
            "هفته هشتم", "هفته نهم", "هفته دهم", "هفته یازدهم", "هفته دوازدهم", "هفته سیزدهم", "هفته چهاردهم", "هفته پانزدهم"
            , "هفته شانزدهم", "هفته هفدهم", "هفته هجدهم", "هفته نوزدهم", "هفته بیستم", "هفته بیست و یکم", "هفته بیست و دوم",
            "هفته بیست و سوم", "هفته بیست و چهارم", "هفته بیست و پنجم", "هفته بیست و ششم", "هفته بیست و هفتم", "هفته بیست و هشتم",
            "هفته بیست ونهم", "هفته سی ام"};

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font settings to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = ProgramGameActivity.this;
        setContentView(R.layout.activity_program_game);
        wheelPicker1 = findViewById(R.id.wheelPicker1);
        // View.setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wheelPicker1.setNestedScrollingEnabled(false);
        }
        wheelPicker1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The wheel's selected index is appended unchanged as the week query value.
                initListWeek("http://www.football-fans.example/i_webservice/program_week/?week=" + selectedIndex);
                // This runs right after the request is queued, so the visible list is emptied
                // while that week's response is still in flight.
                refreshList();
            }

        });
        RecyclerView recyclerView = findViewById(R.id.recyclerViewProgram);
        mPrograms = new ArrayList<>();
        // The adapter holds this same list object, so changes only reach the screen as edits to
        // mPrograms followed by notifyDataSetChanged; assigning a new list to the field would
        // leave the adapter on the old one.
        adapter = new AdapterProgram(mPrograms);
        LinearLayoutManager layoutManager = new LinearLayoutManager(G.context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setNestedScrollingEnabled(true);
        // Only starts the request; the list and weekNow are filled later in its response listener.
        weekNow = initList(url);

    }

    private Integer initList(String url) {
        // Each request gets its own untitled dialog with a transparent window, so only the
        // spinning CircleProgress shows; both listeners dismiss it.
        final Dialog dialog = new Dialog(ProgramGameActivity.this, R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progr);
        CircleProgress progressBar = dialog.findViewById(R.id.progress);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressBar.startAnim();
        dialog.show();

        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        dialog.dismiss();
                        // A response with zero or one entry counts as no schedule: a toast is
                        // shown and the list is left as it was.
                        if (response.length() < 2) {
                            Toast.makeText(ProgramGameActivity.this, "برنامه موجود نیست", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // If row 0 has no readable week, the catch skips the wheel setup
                                // and getMax_week, but the rows below are still parsed.
                                JSONObject object = response.getJSONObject(0);
                                weekNow = object.getInt("week");
                                wheelPicker1.setOffset(1);
                                getMax_week(weekNow);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Each row is parsed on its own, so a row missing any of the six
                            // fields is skipped and the rest still load. Rows are appended without
                            // clearing, which is fine here because this runs once, on an empty
                            // list.
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    MProgram item = new MProgram();
                                    item.setTeam1(jsonObject.getString("team_1"));
                                    item.setTeam2(jsonObject.getString("team_2"));
                                    item.setResult1(jsonObject.getString("result_1"));
                                    item.setResult2(jsonObject.getString("result_2"));
                                    item.setTime(jsonObject.getString("time_play"));
                                    item.setDate(jsonObject.getString("date_play"));
                                    mPrograms.add(item);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(ProgramGameActivity.this, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
                    }
                });
        // Tagging with the activity is what lets onDestroy cancel this request by tag.
        request.setTag(this);
        G.getInstance().addToRequestQueue(request);
        return weekNow;
    }

    private void initListWeek(String url) {
        final Dialog dialog = new Dialog(ProgramGameActivity.this, R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progr);
        CircleProgress progressBar = dialog.findViewById(R.id.progress);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressBar.startAnim();
        dialog.show();

        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        dialog.dismiss();
                        if (response.length() < 2) {
                            Toast.makeText(ProgramGameActivity.this, "برنامه موجود نیست", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                JSONObject object = response.getJSONObject(0);
                                weekNow = object.getInt("week");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // If week could not be read, the selection uses whatever weekNow held
                            // before.
                            wheelPicker1.setSeletion(weekNow - 1);
                            wheelPicker1.setOffset(1);
                            // an earlier week's answer may have filled the list since the choice
                            mPrograms.clear();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    MProgram item = new MProgram();
                                    item.setTeam1(jsonObject.getString("team_1"));
                                    item.setTeam2(jsonObject.getString("team_2"));
                                    item.setResult1(jsonObject.getString("result_1"));
                                    item.setResult2(jsonObject.getString("result_2"));
                                    item.setTime(jsonObject.getString("time_play"));
                                    item.setDate(jsonObject.getString("date_play"));
                                    mPrograms.add(item);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            adapter.notifyDataSetChanged();

                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(ProgramGameActivity.this, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
                    }
                });
        request.setTag(this);
        G.getInstance().addToRequestQueue(request);
    }

    private void refreshList() {
        mPrograms.clear();
        mPrograms.addAll(mPrograms);
        adapter.notifyDataSetChanged();
    }

    public String getMax_week(final Integer weekNow) {
        Ion.with(this)
                .load(max_week)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<com.koushikdutta.ion.Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, com.koushikdutta.ion.Response<String> result) {
                        // On a failed fetch the wheel keeps its current items and selection.
                        if (e != null)
                            return;
                        Max_weekVal = result.getResult().trim();
                        List<String> weeks = Arrays.asList(week);
                        Log.i("max_week", Max_weekVal);
                        // With a body of 20 the wheel gets the first 20 labels, covering weeks 1
                        // to 20. A body that is not a number makes parseInt throw, and a value
                        // above 30 makes subList throw.
                        weeks = weeks.subList(0, Integer.parseInt(Max_weekVal));
                        wheelPicker1.setItems(weeks);
                        wheelPicker1.setSeletion(weekNow - 1);
                    }
                });
        return Max_weekVal;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops every pending Volley request tagged in initList and initListWeek; the Ion
        // request in getMax_week is not tagged and is not cancelled here.
        G.getInstance().getRequestQueue().cancelAll(this);
    }
}
