// Stand-in for the Pushe push-notification service (no registry serves it; a push service is not
// rebuilt here): it only records that the app started it.
package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

public class Pushe {

    public static void initialize(Context context, boolean showDialog) {
        Log.i("Pushe", "push service stand-in initialized");
    }
}
