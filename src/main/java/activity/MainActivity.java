/*
 * Hosts every screen in container_body and handles the buttons wired in its layouts, choosing what
 * a button does from whichever screen is showing. It shares state with the screens through static
 * fields: instance, hasImportedLands, AppState and the screens' own fields such as
 * NewLandFragment.landName. The drawer reports a row through onDrawerItemSelected to displayView,
 * which swaps the screen without a back stack entry. A new land opens on the back stack, and an
 * imported file comes back in onActivityResult and is shown on a fresh map.
 */
package activity;

import activity.land.ActivityListener;
import activity.land.LandListFragment;
import activity.land.LandMapFragment;
import activity.land.ManageLandsFragment;
import activity.land.MapFragment;
import activity.land.NewLandFragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.land.my.mylandpro.R;

/**
 * The app's start: toolbar, navigation drawer and the screens in container_body, the map first.
 */
public class MainActivity extends AppCompatActivity implements ActivityListener, DrawerCallback {
    /**
     * Set in onCreate to the newest activity; nothing in this class clears it.
     */
    public static MainActivity instance;
    /** Set when AppState.importedLands holds lands for the map to show once. */
    public static boolean hasImportedLands;

    /**
     * Only writes a debug log line with category as its tag, such as ActiveChanged: true.
     */
    public static void logEvent(String category, String action, String label) {
        Log.d(category, action + ": " + label);
    }

    /** Leaves the screen opened on the back stack, back to the one before it. */
    public static void closeFragment(FragmentManager fragmentManager) {
        // popBackStack is asynchronous, and with an empty back stack it pops nothing.
        fragmentManager.popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The map screen's views are static: a new activity makes its own rather than take those
        // of an earlier one.
        MapFragment.view = null;
        AppState.mapView = null;
        AppState.mapInstance = null;
        // False unless the launching intent asks for imported lands to be shown.
        hasImportedLands = getIntent().getBooleanExtra("hasImportedLands", false);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        FragmentDrawer drawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawer.setup(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawer.setCallback(this);
        // Runs on every create, so a recreated activity also goes back to the map screen.
        displayView(0);
    }

    /** Shows the drawer's screen at this position: the map, my lands or manage lands. */
    void displayView(int position) {
        Fragment fragment;
        // Position 0, and any value other than 1 or 2, gives the map; the title uses the same
        // position, so it must be a valid index into nav_drawer_labels.
        if (position == 1) {
            fragment = new LandListFragment();
        } else if (position == 2) {
            fragment = new ManageLandsFragment();
        } else {
            fragment = new MapFragment();
        }
        // No addToBackStack here: back from a drawer screen leaves the activity instead of
        // returning to the screen before.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        setActionBarTitle(getResources().getStringArray(R.array.nav_drawer_labels)[position]);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onActiveChanged(boolean active) {
        logEvent("MainActivity", "ActiveChanged", String.valueOf(active));
    }

    /** The add button: a new land, a landmark at the current location, or sharing the open land. */
    public void onAddButtonClick(View view) {
        // The showing screen decides: the new-land screen adds a landmark, a land's map shares,
        // and any other screen asks for a name.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container_body);
        if (shown instanceof NewLandFragment) {
            NewLandFragment.addCurrentLocation(view);
        } else if (shown instanceof LandMapFragment) {
            LandMapFragment.shareLandList();
        } else {
            EditText input = new EditText(this);
            // Cancel has no listener and only closes the dialog; OK passes the field's text to
            // openNewLand.
            new AlertDialog.Builder(this)
                    .setTitle("New land")
                    .setMessage("Please, enter the name of the land:")
                    .setView(input)
                    .setPositiveButton("Ok", new LandNameListener(this, input))
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    /** Opens the new-land screen over the one showing, on the back stack. */
    void openNewLand(String name) {
        // The fragment is built without arguments, so the name goes through this static field,
        // which must be set before the commit.
        NewLandFragment.landName = name;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, new NewLandFragment())
                .addToBackStack(null)
                .commit();
    }

    public void onBackupButtonClick(View view) {
        ManageLandsFragment.backupButtonClick(view, this);
    }

    public void onImportButtonClick(View view) {
        ManageLandsFragment.importButtonClick(view, this);
    }

    public void onShareButtonClick(View view) {
        ManageLandsFragment.shareButtonClick(view);
    }

    /**
     * Request 1 is the file picked for import: its lands are shown on the map. A file that cannot
     * be read leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AppState.importedLands = BroadcastReceiverFileActivity.loadLands(data.getData(), this);
            // A file that cannot be read gives null, which clears the flag.
            hasImportedLands = AppState.importedLands != null;
            if (hasImportedLands) {
                displayView(0);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the screen that registered last frees memory.
        FragmentRegistry.releaseMemory();
    }
}
