/*
 * Gives the app tests a fresh start and a user's hands. resetApp restores the static state before
 * each test, start launches MainActivity, and the helpers click, answer dialogs, tap the map and
 * drawer, and read back stored or shared lands. Time only moves when idle advances the paused main
 * looper, so each action that posts work ends with idle.
 */
package activity.land;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import activity.AppState;
import activity.BroadcastReceiverFileActivity;
import activity.LandStorage;
import activity.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.land.my.mylandpro.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Land;
import model.LandMark;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its launcher does, with the app's static state reset, and acts as its user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected MainActivity activity;

    @Before
    public void resetApp() {
        // Static fields survive from one test to the next in the same run, so each is set back to
        // what a fresh process would have.
        AppState.mapDestroyed = false;
        AppState.importedLands = null;
        AppState.currentLocation = null;
        AppState.landsFilePath = Environment.getExternalStorageDirectory() + "/MyLands";
        AppState.imagesPath = Environment.getExternalStorageDirectory() + "/MyLandsImages";
        ManageLandsFragment.landsPath = AppState.landsFilePath;
        // Null makes the next saveLand or deleteLands read the file again instead of using an
        // earlier test's list.
        LandStorage.lands = null;
        // AsyncTask background work runs at once on the calling thread instead of on a pool
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A land with a landmark at each lat, lng pair. */
    static Land land(String id, String name, double... latLngs) {
        Land land = new Land();
        land.setUid(id);
        land.setName(name);
        // Values are read in pairs: land("1", "A", 1, 2, 3, 4) has landmarks (1, 2) and (3, 4); an
        // odd count fails on the last index.
        for (int i = 0; i < latLngs.length; i += 2) {
            LandMark mark = new LandMark();
            mark.setPosition(new LatLng(latLngs[i], latLngs[i + 1]));
            land.landMarks.add(mark);
        }
        return land;
    }

    /** A square of side 0.001 degrees with its south-west corner here. */
    static Land square(String id, String name, double lat, double lng) {
        // Corners go around the outline: a square at (10, 20) has (10, 20), (10.001, 20), (10.001,
        // 20.001) and (10, 20.001).
        return land(id, name, lat, lng, lat + 0.001, lng, lat + 0.001, lng + 0.001, lat, lng + 0.001);
    }

    static void store(Land... lands) {
        // Writes the file LandStorage reads, in the app's files folder, without touching the
        // cached list.
        LandStorage.save(new ArrayList<>(Arrays.asList(lands)),
                RuntimeEnvironment.getApplication().getFilesDir().getPath(), "MyLandsFile-vbeta2");
    }

    static ArrayList<Land> stored() throws Exception {
        // Clearing the cache makes the list come from the file itself.
        LandStorage.lands = null;
        return LandStorage.readLands(Robolectric.buildActivity(android.app.Activity.class).get());
    }

    MainActivity start() {
        // setup runs create, start, resume and visible; idle then lets committed fragments and
        // posted work run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Moves the paused main looper's clock ahead 500 ms and runs whatever falls due, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static GoogleMap map() {
        return AppState.mapInstance;
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void tapMap(double lat, double lng) {
        // Calls the map's click listener directly, so a screen must have set one.
        map().getOnMapClickListener().onMapClick(new LatLng(lat, lng));
        idle();
    }

    /** The snackbar's text and action, or null when none shows. */
    String snackbar() {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        TextView action = activity.findViewById(android.support.design.R.id.snackbar_action);
        // Null when no snackbar shows; the action is added as text [action] only while it is
        // visible.
        return text == null ? null : text.getText() + (action.getVisibility() == View.VISIBLE ? " [" + action.getText() + "]" : "");
    }

    /** Taps the drawer's row at this position, as a finger does. */
    void pickFromDrawer(int position) {
        RecyclerView list = activity.findViewById(R.id.drawerList);
        // getChildAt counts the rows on screen, so this matches the adapter position only while
        // the list is not scrolled.
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the row's centre, which the drawer's
        // GestureDetector takes as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static List<String> names(List<Land> lands) {
        List<String> names = new ArrayList<>();
        for (Land land : lands) {
            names.add(land.getName());
        }
        return names;
    }

    /** The file shared through the chooser that the app started last, read back. */
    List<Land> sharedLands(String subject) {
        // Takes the intent off the queue of started activities, so a second call sees the next
        // one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/xml", send.getType());
        assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is read with the same reader that imports use.
        return BroadcastReceiverFileActivity.loadLands(file, activity);
    }
}
