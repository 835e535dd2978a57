/*
 * Base activity that stores itself in G.currentActivity on every resume, so that field holds the
 * most recently resumed subclass instance.
 */
package org.obvavio.arteshesorkh.activity;

import android.support.v7.app.AppCompatActivity;

import org.obvavio.arteshesorkh.core.G;

public class ActivityEnhanced extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        G.currentActivity = this;
    }
}
