/*
 * Checks what MainActivity shows at launch: stored lands drawn on MapFragment with the camera
 * fitted to them, the total area in square meters and feet, and the three-item drawer. It also
 * checks that a recreated activity writes the area into its new views and that AppState.mapView is
 * the new map view.
 */
package activity.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import activity.AppState;
import activity.MainActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.land.my.mylandpro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestCase {
    @Test
    public void startShowsTheStoredLandsTheirAreaAndTheDrawer() {
        store(square("1", "Farm", 0, 0), square("2", "Wood", 0, 0.01));
        start();

        assertTrue(shown() instanceof MapFragment);
        assertEquals("Map", activity.getSupportActionBar().getTitle());
        assertEquals(2, map().getPolygons().size());
        // Two squares give two polygons and eight markers, one per corner.
        assertEquals(8, map().getMarkers().size());
        LatLngBounds camera = map().getCamera().bounds;
        assertEquals(new LatLng(0, 0), camera.southwest);
        // The bounds cover both squares: latitude 0 to 0.001, and longitude 0 to 0.011 because the
        // second square starts at 0.01.
        assertEquals(new LatLng(0.001, 0.011), camera.northeast);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.areaFrame).getVisibility());
        assertEquals("Lands area:", text(R.id.areaTitle));
        // two squares of 0.001 degrees at the equator: 2 x 111.2 m x 111.2 m
        double meters = Double.parseDouble(text(R.id.areaValueMeters).replace(" m\u00B2", ""));
        // A 5 m² margin absorbs rounding in the shown text.
        assertEquals(24729, meters, 5);
        double feet = Double.parseDouble(text(R.id.areaValueFoot).replace(" ft\u00B2", ""));
        // Square feet are square meters times about 10.764.
        assertEquals(meters * 10.764, feet, 0.1);

        RecyclerView drawer = activity.findViewById(R.id.drawerList);
        assertEquals(3, drawer.getChildCount());
        assertEquals("My Lands", ((TextView) drawer.getChildAt(1)).getText().toString());
    }

    @Test
    public void aRecreatedActivityShowsTheAreaInItsOwnViews() {
        store(square("1", "Farm", 0, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // recreate builds a new activity, so the checks use its views, and AppState.mapView must
        // be its map view, not the destroyed one's.
        activity = controller.recreate().get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.areaFrame).getVisibility());
        assertEquals("12364.35 m\u00B2", text(R.id.areaValueMeters));
        assertSame(activity.findViewById(R.id.map), AppState.mapView);
    }

    @Test
    public void startWithNoLandsHidesTheArea() {
        start();
        // With nothing stored, no polygon is drawn and the area panel is gone.
        assertEquals(0, map().getPolygons().size());
        assertEquals(View.GONE, activity.findViewById(R.id.areaFrame).getVisibility());
    }
}
