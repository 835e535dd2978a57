/*
 * Builds the app's main screen. Fonts come from Calligraphy through attachBaseContext, and
 * onCreate starts push and analytics and asks for the record-audio permission. onCreate also
 * installs a custom action bar holding a title, a program button and a six-entry hamburger menu
 * that opens web pages or a gallery screen. Below that, a five-tab navigation bar is bound to a
 * ViewPager whose pages come from setupViewPager and which starts on page 2. Tab changes rewrite
 * the shared title view and toggle a flag that scrolls the home list to the top. Back presses use
 * a two-second window before the app exits.
 */
package org.obvavio.arteshesorkh.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;
import java.util.List;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.fragments.FGallery;
import org.obvavio.arteshesorkh.fragments.FHome1;
import org.obvavio.arteshesorkh.fragments.FLeague;
import org.obvavio.arteshesorkh.fragments.FNews;
import org.obvavio.arteshesorkh.fragments.FScores;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityMain extends ActivityEnhanced {
    /**
     * Set by the menu listener just before launching WebWiev1. They are kept between clicks, so
     * index 0 overwrites only WebViewTitle and leaves the last URL in place.
     */
    String WebViewURL;
    String WebViewTitle;

    private ViewPager viewPager;
    private static final int REQUEST_RECORD_AUDIO = 200;
    /**
     * Title view inside the custom action bar, filled in onCreate. It is static, so it is
     * reachable as ActivityMain.mTitleTextView, and onPageSelected rewrites it on each tab change.
     */
    public static TextView mTitleTextView;
    ImageButton ImageButtonProgram;
    private FirebaseAnalytics firebaseAnalytics; // Register Firebase

    /**
     * True only during the 2000 ms after a first back press; a second press inside that window
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Flips on each selection of page 2. A selection that finds it already true scrolls the home
     * list to the top and clears it.
     */
    boolean click_flag_home = false;




    //Back to Home-Page with Double Click On Back
    @Override
    public void onBackPressed() {
        // Never calls super, so back never pops normally. Example: a press at 0 s sets the flag
        // and shows the toast, and a press at 1.5 s opens the home screen, finishes and ends the
        // process. A second press at 2.5 s instead finds the flag reset and only shows the toast
        // again.
        if (doubleBackToExitPressedOnce) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);

            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            finish();
            System.exit(0);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "برای خروج مجدد دکمه بازگشت را فشار دهید", Toast.LENGTH_SHORT)
                .show();
        // Each first press schedules its own reset on this thread's looper, so the window is
        // measured from the press that set the flag.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping must happen here, before any view is inflated, so that text views pick up the
        // fonts Calligraphy is configured with.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Push Notification
        Log.i("imsdfne", "erw");
        // Push setup runs on every creation of this activity, including recreation after a
        // configuration change.
        Pushe.initialize(this, true);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);// Firebase
        // Logs a SELECT_CONTENT event with a fixed item id each time onCreate runs.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "RedArmy");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // The request is only made when the permission is not yet granted, and the answer arrives
        // later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Uses request code REQUEST_RECORD_AUDIO (200). onRequestPermissionsResult matches on
            // that code.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO);
        }


        // Requires a theme that supplies an action bar, since ab is used without a null check. The
        // default home icon and title are hidden so that only the custom view shows.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; setCustomView later gives it its layout params.
        View mCustomView = inflater.inflate(R.layout.boom_menu, null);

        ImageButtonProgram = mCustomView
                .findViewById(R.id.ImageButtonProgram);
        mTitleTextView = mCustomView
                .findViewById(R.id.title_text);
        // The app name stays as the title until a page change rewrites it.
        mTitleTextView.setText(R.string.app_name);

        // Opens ProgramGameActivity with extra ID set to 1.
        ImageButtonProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityMain.this,
                        ProgramGameActivity.class);
                i.putExtra("ID", 1);
                startActivity(i);

            }
        });

        ab.setCustomView(mCustomView);
        ab.setDisplayShowCustomEnabled(true);


        // Setup bar boommenu
        Toolbar parent = (Toolbar) mCustomView.getParent();
        // After setCustomView the custom view sits inside the Toolbar, which the cast relies on.
        // Zeroing its insets lets the custom view span the full width.
        parent.setContentInsetsAbsolute(0, 0);

        BoomMenuButton rightBmb = mCustomView.findViewById(R.id.action_bar_right_bmb);
        // Semi-transparent black dims the screen behind the open menu.
        rightBmb.setDimColor(Color.parseColor("#b1000000"));
        // Layout direction needs API 17 or later, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            rightBmb.setLayoutDirection(ViewCompat.LAYOUT_DIRECTION_RTL);
        // Ham buttons with HAM_6 piece and button places expect exactly six builders, which is why
        // the loop below runs six times.
        rightBmb.setButtonEnum(ButtonEnum.Ham);
        rightBmb.setPiecePlaceEnum(PiecePlaceEnum.HAM_6);
        rightBmb.setButtonPlaceEnum(ButtonPlaceEnum.HAM_6);
        for (int i = 0; i < 6; i++) {
            // All six builders share the same colours and identical listener logic, and the
            // library passes the clicked button's index so that one branch chain picks the action.
            rightBmb.addBuilder(BuilderManager.getHamButtonBuilder().pieceColor(0).normalColor(Color.parseColor("#b40001")).shadowColor(Color.parseColor("#b40001"))
                    .rippleEffect(true).shadowEffect(true).highlightedColor(Color.parseColor("#b40001"))

                    .listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            // When the boom-button corresponding this builder is clicked.

                            if (index == 0)
                                WebViewTitle = "گالری کاغذ دیواری";
                            else if (index == 2) {
                                WebViewTitle = "سرداران سرخ";
                                WebViewURL = "http://www.clubsite.example/i_epage/ClubsLegends/";
                            } else if (index == 1) {
                                WebViewTitle = "تاریخچه باشگاه";
                                WebViewURL = "http://www.clubsite.example/i_epage/ClubsHistory";
                            } else if (index == 3) {
                                WebViewTitle = "افتخارات باشگاه";
                                WebViewURL = "http://www.clubsite.example/i_epage/ClubHonors";
                            } else if (index == 4) {
                                WebViewTitle = "فروشگاه";
                                WebViewURL = "http://www.clubsite.example/i_epage/Shop";
                            } else if (index == 5) {
                                WebViewTitle = "درباره ما";
                                WebViewURL = "http://www.clubsite.example/i_epage/cn-app/";
                            }

                            // Indexes 1 to 5 open WebWiev1 with the title and URL just set; for
                            // example, index 3 sends its page URL and title as extras. Index 0
                            // instead opens GalleryDetailActivitySave with ID 1 and Source 1.
                            if (index == 1 || index == 2 || index == 3 || index == 4 || index == 5) {
                                Intent i = new Intent(ActivityMain.this, WebWiev1.class);
                                i.putExtra("WebViewURL", WebViewURL);
                                i.putExtra("WebViewTitle", WebViewTitle);
                                startActivity(i);

                            } else if (index == 0) {
                                Intent i = new Intent(ActivityMain.this, GalleryDetailActivitySave.class);
                                i.putExtra("ID", 1);
                                i.putExtra("Source", 1);
                                startActivity(i);
                            }

                        }
                    }));
        }
        //Bottom Navigation
        final String[] colors = getResources().getStringArray(R.array.default_preview);
        // The pager gets its adapter and five pages before the tab bar binds to it below.
        viewPager = findViewById(R.id.vp_horizontal_ntb);
        setupViewPager(viewPager);
        final NavigationTabBar navigationTabBar = findViewById(R.id.ntb_horizontal);
        navigationTabBar.setIsBadged(false);
        navigationTabBar.setTitleSize(18);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            navigationTabBar.setPaddingRelative(-14, -14, -14, -14);
        navigationTabBar.setTypeface("font/Vazir-Bold-FD.ttf");
        navigationTabBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        // Models must stay in the same order as the fragments in setupViewPager: scores, league,
        // home, gallery, news. Every model uses colors[0], so the default_preview array needs at
        // least one entry.
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_footbal_nav),
                        Color.parseColor(colors[0])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_footbal_nav))
                        .title("گلزنان پرسپولیس")

                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_table_nav),
                        Color.parseColor(colors[0])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_table_nav))
                        .title("جدول لیگ")

                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_home_nav),
                        Color.parseColor(colors[0])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_home_nav))
                        .title("صفحه اصلی")

                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_gallery_nav),
                        Color.parseColor(colors[0])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_gallery_nav))
                        .title("گالری")

                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_news_nav),
                        Color.parseColor(colors[0])
                ).selectedIcon(getResources().getDrawable(R.drawable.ic_news_nav))
                        .title("دکه روزنامه")

                        .build()
        );
        navigationTabBar.setModels(models);

        // Index 2 is the FHome1 page, so the screen opens on home.
        navigationTabBar.setViewPager(viewPager, 2);
        // The listener is registered on the tab bar, which reports page changes of the bound
        // pager.
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected tab's badge is hidden.
                final NavigationTabBar.Model model = navigationTabBar.getModels().get(position);
                model.hideBadge();

                // Each branch sets the title to the same text as the matching tab model.
                if (position == 0) {
                    mTitleTextView.setText("گلزنان پرسپولیس");

                } else if (position == 1) {
                    mTitleTextView.setText("جدول لیگ");

                } else if (position == 2) {
                    mTitleTextView.setText("صفحه اصلی");
                    //Click Twice To Set On Top
                    if (click_flag_home) {
                        // Example: selecting home sets the flag. Leaving and selecting home again
                        // finds it true, so the list scrolls to position 0, the app bar expands
                        // and the flag is cleared. This relies on FHome1's static recyclerView and
                        // app_bar_layout already being assigned.
                        click_flag_home = false;
                        //Scroll recycler to top position
                        FHome1.recyclerView.scrollToPosition(0);
                        //change Title To HomePage
                        mTitleTextView.setText("صفحه اصلی");
                        //Expand App Bar
                        FHome1.app_bar_layout.setExpanded(true);


                    } else
                        click_flag_home = true;

                }
                else if (position==3)
                    mTitleTextView.setText("گالری");

                else if (position == 4)
                    mTitleTextView.setText("دکه روزنامه");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // After 500 ms, each badge is shown with a further delay of i*100 ms. Model 0 appears at
        // about 500 ms and model 4 at about 900 ms. Each inner Runnable captures its own final
        // model, so the loop variable is not shared.
        navigationTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < navigationTabBar.getModels().size(); i++) {
                    final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);

                    navigationTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    }, i * 100);
                }
            }
        }, 500);
        // Enables the tab bar's scroll behavior.
        navigationTabBar.setBehaviorEnabled(true);

        // Models and the pager binding are applied again after the listeners are set, landing once
        // more on page 2.
        navigationTabBar.setModels(models);
        navigationTabBar.setViewPager(viewPager, 2);

    }

    /**
     * The order of addFragment calls fixes page indexes 0 to 4, which the tab models and
     * onPageSelected depend on. The titles given here are only returned through getPageTitle.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FScores(), "FSCORE");
        adapter.addFragment(new FLeague(), "FLEAGUE");
        adapter.addFragment(new FHome1(), "FHOME");
        adapter.addFragment(new FGallery(), "FGALLERY");
        adapter.addFragment(new FNews(), "FNEWS");

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The length check covers an empty grantResults, which the platform returns when the
        // request is cancelled. A grant needs no action here.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                // The dialog appears only while the system still allows a rationale. After the
                // user picks "don't ask again", this returns false and nothing is shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.RECORD_AUDIO)) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                    alertDialogBuilder.setMessage("This permission is important to INTERNET.").setTitle("Important permission required");

                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Pressing OK repeats the request with the same code, so its answer
                            // comes back into this method.
                            ActivityCompat.requestPermissions(
                                    ActivityMain.this,
                                    new String[]{Manifest.permission.RECORD_AUDIO},
                                    REQUEST_RECORD_AUDIO);
                        }
                    });


                    alertDialogBuilder.show();
                }
            }
        }
    }

    //Class for  ViewPager
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists kept the same length by addFragment, so index i in both refers to the
         * same page.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupViewPager. FragmentPagerAdapter only asks for
            // it when the manager has no fragment stored for that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
