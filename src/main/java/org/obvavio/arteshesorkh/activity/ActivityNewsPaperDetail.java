/*
 * Screen that only inflates the activity_news_paper_detail layout; it reads no extras and loads no
 * data.
 */
package org.obvavio.arteshesorkh.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.obvavio.arteshesorkh.R;

public class ActivityNewsPaperDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_paper_detail);
    }
}
