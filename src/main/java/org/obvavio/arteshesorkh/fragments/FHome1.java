/*
 * Builds the home screen: a collapsing app bar with an advert banner and a match header, above a
 * news list that a web service fills page by page. onCreateView wires the views, queues the banner
 * and header requests, and posts the first list load. From then on initList serves every list
 * load, whether it comes from the bottom-of-list listener, the swipe gesture or the category
 * toggle. These paths share the list state: page holds the last page asked for, flag is false
 * while a list request is in flight, and the static url holds the active category's address, whose
 * page number initList rewrites. The header toggle switches between the first two parsed match
 * entries.
 */
package org.obvavio.arteshesorkh.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rdo.endlessrecyclerviewadapter.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.adapter.AdapterRecycler;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MNews;
import org.obvavio.arteshesorkh.models.headerMain;
import org.obvavio.arteshesorkh.utility.CircleProgress;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FHome1 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {


    /**
     * Static, so it holds the list view from the latest onCreateView; the FAB handler and the
     * response callbacks reach the list through this field.
     */
    public static RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    FloatingActionButton floatingActionButton;
    CollapsingToolbarLayout collapsingToolbarLayout;
    ToggleSwitch ToggleSwitchHeaderMain;
    String banerContent;
    TextView TextViewDavar, TextViewStadium, textViewTime_add, textViewDate_add, textViewTeam1, textViewTeam2, textViewresult_1, textViewresult_2;
    ImageView WebViewBaner1, imageViewTeam1, imageViewTeam2;
    /**
     * Target of a banner click. It stays empty until the advert response sets it, and while it is
     * empty a click does nothing.
     */
    String BannerWEBURL = "";
    /**
     * Static like recyclerView, holding the app bar from the latest onCreateView.
     */
    public static AppBarLayout app_bar_layout;
    ToggleSwitch toggleSwitch;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * True when no list request is in flight. The bottom-of-list listener only pages while it is
     * true, and each list response or error sets it back to true.
     */
    boolean flag = true;
    /**
     * Becomes true once at least one header entry has been parsed and added, so index 0 is then
     * readable; index 1 still needs a size check.
     */
    boolean flagHeader = false;
    String headerUrl = "http://club-news.example/i_webservice/program_game";
    /**
     * Last page asked for: one up per bottom event, back to 1 on refresh or category change, and
     * one down after a failed load.
     */
    int page = 1;
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    // header
    private ArrayList<headerMain> headerMains;
    /**
     * Backs the adapter. A page-1 answer replaces it and later pages append to it.
     */
    private ArrayList<MNews> mNewses;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until the first page answers or fails. initList builds a new adapter on each page-1
     * answer and on every error.
     */
    private AdapterRecycler adapter;
    /**
     * Static, so every instance shares it and it keeps the last category set by the list toggle.
     * Only the part before "page=" matters, because initList rebuilds the rest.
     */
    private static String url = "http://club-news.example/i_webservice/archive/?value=news&page=1&tedad=15&type=post&no_html";

    public FHome1() {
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
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        app_bar_layout = view.findViewById(R.id.app_bar_layout);
        app_bar_layout.addOnOffsetChangedListener(this);
        WebViewBaner1 = view.findViewById(R.id.WebViewBaner1);
        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
        ToggleSwitchHeaderMain = view.findViewById(R.id.ToggleSwitchHeaderMain);
        imageViewTeam1 = view.findViewById(R.id.imageViewTeam1);
        imageViewTeam2 = view.findViewById(R.id.imageViewTeam2);
        textViewresult_1 = view.findViewById(R.id.textViewresult_1);
        textViewresult_2 = view.findViewById(R.id.textViewresult_2);
        TextViewDavar = view.findViewById(R.id.TextViewDavar);
        TextViewStadium = view.findViewById(R.id.TextViewStadium);
        textViewTime_add = view.findViewById(R.id.textViewTime_add);
        textViewDate_add = view.findViewById(R.id.textViewDate_add);
        textViewTeam1 = view.findViewById(R.id.textViewTeam1);
        textViewTeam2 = view.findViewById(R.id.textViewTeam2);
        recyclerView = view.findViewById(R.id.recyclerView);
        WebViewBaner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open BannerWEBURL with ACTION_VIEW. The value comes from the
                // advert response's "url" field; until it has come there is nothing to open.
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
        // The banner request runs on its own; its answer fills the banner image and BannerWEBURL
        // whatever happens to the list.
        String urladvert = "http://www.club-news.example/i_webservice/advert/?value=app_index&advert_json";
        initBaner(urladvert);
        // Expands the app bar and jumps the list back to its first row.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app_bar_layout.setExpanded(true);
                recyclerView.scrollToPosition(0);
            }
        });
        // A tap on the app bar collapses it at once, with no animation.
        app_bar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                app_bar_layout.setExpanded(false, false);

            }
        });
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The library calls onScrolledToBottom when the list reaches its end. Because endless
        // scrolling is always enabled, flag is the only guard against asking for the same page
        // twice.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener() {

            @Override
            public boolean endlessScrollEnabled() {
                return true;
            }

            @Override
            public void onScrolledToBottom() {
                // flag is false while a request is in flight. Clearing it before calling initList
                // stops repeated bottom events from queuing the same page twice. It is set true
                // again once the page or its error has come.
                if (flag) {

                    //Do Pagination
                    page++;
                    flag = false;
                    initList(url, page);
                }

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(G.context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // adapter is still null on first creation; the first page-1 answer in initList attaches a
        // real one.
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        // Queues the match header request. Its callback adds to headerMains, so that list must be
        // assigned before the callback runs, as it is further down in this method.
        initHeader();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until the view is attached, after the rest of onCreateView
        // has run. It loads page 1 of whatever category the static url holds.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);

                page = 1;
                initList(FHome1.url, 1);

            }
        });


        // The list toggle is set to position 1, the news address url starts with. This happens
        // before its listener is attached below, so setting it starts no request.
        toggleSwitch = view.findViewById(R.id.ToggleSwitch);


        // The header callback appends to this list, so it has to exist before that callback runs.
        headerMains = new ArrayList<>();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager manager = new LinearLayoutManager(G.context);
        // This manager replaces the two set earlier in this method and is the one the list keeps.
        // The scroll listener added above stays attached, since it is registered on the view and
        // not on the manager.
        recyclerView.setLayoutManager(manager);

        // header
        toggleSwitch.setCheckedTogglePosition(1);
        if (ToggleSwitchHeaderMain.getCheckedTogglePosition() == 0)
            if (headerMains.size() > 0)
                if (flagHeader)
                    fillheader1();
        if (ToggleSwitchHeaderMain.getCheckedTogglePosition() == 1)
            if (headerMains.size() > 0)
                if (flagHeader)
                    fillheader2();

        // Position 0 shows entry 0 with unknown scores. Position 1 shows entry 1, which needs at
        // least two parsed entries. Until the header answers, flagHeader is false and toggling
        // changes nothing.
        ToggleSwitchHeaderMain.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                if (ToggleSwitchHeaderMain.getCheckedTogglePosition() == 0)
                    if (flagHeader)
                        fillheader1();
                if (ToggleSwitchHeaderMain.getCheckedTogglePosition() == 1)
                    if (flagHeader && headerMains.size() > 1)
                        fillheader2();
            }
        });
        // list

        toggleSwitch.setOnToggleSwitchChangeListener(
                new BaseToggleSwitch.OnToggleSwitchChangeListener() {
                    @Override
                    public void onToggleSwitchChangeListener(int position, boolean isChecked) {

                        // Position 0 picks the article archive, 1 the news archive and 2 the
                        // news-special archive. Every branch runs the same steps: notify the
                        // current adapter, reset page to 1, block paging with flag, swap the
                        // static url and load its page 1, whose answer installs a fresh adapter.
                        int s = toggleSwitch.getCheckedTogglePosition();
                        if (s == 2) {

                            refreshList();
                            page = 1;
                            flag = false;
                            url = "http://club-news.example/i_webservice/archive/?value=news-special&page=1&tedad=15&type=post&no_html";
                            initList(url, 1);

                        } else if (s == 0) {
                            refreshList();
                            page = 1;
                            flag = false;

                            url = "http://club-news.example/i_webservice/archive/?value=article&page=1&tedad=15&type=post&no_html";
                            initList(url, 1);

                        } else if (s == 1) {
                            refreshList();
                            page = 1;
                            flag = false;

                            url = "http://club-news.example/i_webservice/archive/?value=news&page=1&tedad=15&type=post&no_html";
                            initList(url, 1);
                        }
                    }
                });


        return view;
    }

    /**
     * Fetches one advert object. Its "src" is loaded as a GIF into the banner and its "url"
     * becomes the click target. An empty src hides the banner. A missing key throws a
     * JSONException, which is only logged before any image load, so the banner keeps its layout
     * state.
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
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.elephant)
                                        .into(WebViewBaner1);

                            } else WebViewBaner1.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            // A failed advert request leaves the banner as laid out and BannerWEBURL empty, so
            // clicks do nothing.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Adding request to request queue
        G.getInstance().addToRequestQueue(jsonObjReq);

    }


    /**
     * Only re-binds the rows already shown. The list content itself changes when the new page-1
     * answer installs a fresh adapter.
     */
    private void refreshList() {
        // no adapter until the first page has come
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Shows header entry 0 as a match with no result: both score fields get a question-mark
     * placeholder instead of result_1 and result_2. imageViewTeam1 receives File_2 and
     * imageViewTeam2 receives File_1. Needs at least one entry.
     */
    private void fillheader1() {
        textViewTeam1.setText(headerMains.get(0).getTeam_1());
        textViewTeam2.setText(headerMains.get(0).getTeam_2());
        textViewresult_1.setText(" ؟ ");
        textViewresult_2.setText(" ؟ ");
        TextViewDavar.setText("داور: " + headerMains.get(0).getDavar());
        TextViewStadium.setText(" ورزشگاه:" + headerMains.get(0).getStadium());
        textViewTime_add.setText(" ساعت :" + headerMains.get(0).getTime_add());
        textViewDate_add.setText(headerMains.get(0).getDate_add());
        Glide.with(G.context).load(headerMains.get(0).getFile_2()).into(imageViewTeam1);
        Glide.with(G.context).load(headerMains.get(0).getFile_1()).into(imageViewTeam2);
    }


    /**
     * Same layout as fillheader1, but for entry 1 and with its real result_1 and result_2. Callers
     * must make sure the list holds at least two entries.
     */
    private void fillheader2() {
        textViewTeam1.setText(headerMains.get(1).getTeam_1());
        textViewTeam2.setText(headerMains.get(1).getTeam_2());
        textViewresult_1.setText(headerMains.get(1).getResult_1());
        textViewresult_2.setText(headerMains.get(1).getResult_2());
        TextViewDavar.setText("داور: " + headerMains.get(1).getDavar());
        TextViewStadium.setText(" ورزشگاه:" + headerMains.get(1).getStadium());
        textViewTime_add.setText(" ساعت : " + headerMains.get(1).getTime_add());
        textViewDate_add.setText(headerMains.get(1).getDate_add());
        Glide.with(G.context).load(headerMains.get(1).getFile_2()).into(imageViewTeam1);
        Glide.with(G.context).load(headerMains.get(1).getFile_1()).into(imageViewTeam2);
    }

    /**
     * Parses each array element into a headerMain. An element missing any of the ten keys throws
     * and is skipped while the others are kept. Parsed entries are appended to headerMains in
     * response order, and entry 0 is shown once the loop ends.
     */
    private void initHeader() {
        JsonArrayRequest reqheader = new JsonArrayRequest(headerUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


                // Parsing json array response
                // loop through each json object
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = response.getJSONObject(i);

                        headerMain headerMain = new headerMain();
                        headerMain.setTeam_1(jsonObject.getString("team_1"));
                        headerMain.setTeam_2(jsonObject.getString("team_2"));
                        headerMain.setFile_1(jsonObject.getString("file_1"));
                        headerMain.setFile_2(jsonObject.getString("file_2"));
                        headerMain.setResult_1(jsonObject.getString("result_1"));
                        headerMain.setResult_2(jsonObject.getString("result_2"));
                        headerMain.setDavar(jsonObject.getString("davar"));
                        headerMain.setStadium(jsonObject.getString("stadium"));
                        headerMain.setDate_add(jsonObject.getString("date_add"));
                        headerMain.setTime_add(jsonObject.getString("time_add"));
                        headerMains.add(headerMain);
                        // Set only after a full parse and add, so it implies the list is not
                        // empty.
                        flagHeader = true;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (headerMains.size() > 0)
                    fillheader1();
            }

        }, new Response.ErrorListener() {

            // On failure the header keeps its layout texts, and the toggle cannot fill it because
            // flagHeader stays false.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });

        G.getInstance().addToRequestQueue(reqheader);
    }


    /**
     * Loads one page of the given category. The page parameter shadows the field, so the callbacks
     * see the page this call was made for, and the error path writes the field through
     * FHome1.this.
     */
    private void initList(String baseurl, final int page) {
        // Each call shows its own progress dialog with a transparent background; whichever
        // callback runs dismisses it.
        final Dialog pDialog = new Dialog(getContext(), R.style.myDialog);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progr);
        CircleProgress spinner = pDialog.findViewById(R.id.progress);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        spinner.startAnim();
        pDialog.show();
        // Keeps everything before "page=" and appends fixed parameters. For the news url and page
        // 3 this gives ".../archive/?value=news&page=3&tedad=15&type=post&no_html".
        String baseUrl = baseurl.split("page=")[0] + "page=" + page + "&tedad=15&type=post&no_html";

        // Starting an empty list here means that if page 1 fails, the error path builds its
        // adapter on this empty list.
        if (page == 1)
            mNewses = new ArrayList<>();
        // Clears Volley's whole response cache before every load, so this page comes from the
        // server and not from a cached copy.
        G.getInstance().getRequestQueue().getCache().clear();

        JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET,
                baseUrl, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Home", response.toString());
                        pDialog.dismiss();
                        // Rows are parsed into a separate list first, so a page adds its rows in
                        // one block. A row with a missing key, or whose id or view cannot be read
                        // as an int, is skipped.
                        ArrayList<MNews> mNewses1 = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject jsonObject = response.getJSONObject(i);
                                MNews mMNews = new MNews();
                                mMNews.setId(jsonObject.getInt("id"));
                                mMNews.setTitleNews(jsonObject.getString("name"));
                                mMNews.setNews(jsonObject.getString("content"));
                                mMNews.setUrlImage(jsonObject.getString("file"));
                                mMNews.setDateNews(jsonObject.getString("date_add_text"));
                                mMNews.setView(jsonObject.getInt("view"));
                                mMNews.setTime_add(jsonObject.getString("time_add"));
                                mMNews.setDate_add(jsonObject.getString("date_add"));
                                mMNews.setNewsDetailURL(jsonObject.getString("url"));
                                mNewses1.add(mMNews);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A page-1 answer replaces both the rows and the adapter; later pages
                        // append to the existing list.
                        if (page == 1) {

                            mNewses = mNewses1;

                            adapter = new AdapterRecycler(mNewses);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {

                            mNewses.addAll(mNewses1);
                            // Notifies only the new block. With 15 rows shown and 15 arriving, the
                            // size becomes 30, so the range starts at 30 - 15 = 15 and covers 15
                            // rows. Appending relies on adapter having been set by an earlier
                            // page-1 answer or error.
                            adapter.notifyItemRangeInserted(mNewses.size() - mNewses1.size(), mNewses1.size());

                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Paging is re-enabled only now that this page is in.
                        flag = true;

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Home", error.toString());
                pDialog.dismiss();
                Toast.makeText(G.context, "اشکال در دریافت داده از سرور", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
                // the failed page is asked for again at the next bottom
                FHome1.this.page = page - 1;
                flag = true;
                // The adapter is rebuilt on the current rows: the pages already loaded, or the
                // fresh empty list when page 1 failed.
                adapter = new AdapterRecycler(mNewses);
                recyclerView.setAdapter(adapter);

            }
        });

        // Adding request to request queue
        req.setTag(this);
        // Tagged with the fragment so onDestroy can cancel it. The banner and header requests
        // carry no tag and are not cancelled there.
        G.getInstance().addToRequestQueue(req);
    }

    /**
     * Ends the list requests with this fragment: their answers and dialogs belong to its screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        G.getInstance().getRequestQueue().cancelAll(this);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture reloads page 1 of the current category and blocks paging until that
        // page answers; the answer or the error turns the spinner off.
        page = 1;
        flag = false;
        initList(url, page);

    }


    /***********
     * swipe *
     ***********/

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and negative while it collapses. With
        // a 600 px toolbar and a 100 px minimum height, an offset of -450 leaves 150 px, which is
        // under 2 × 100, so pull-to-refresh is turned off; at -300 the 300 px left keep it on.
        if (collapsingToolbarLayout.getHeight() + verticalOffset < ViewCompat.getMinimumHeight(collapsingToolbarLayout) * 2)
            swipeRefreshLayout.setEnabled(false);
        else
            swipeRefreshLayout.setEnabled(true);


    }

}
