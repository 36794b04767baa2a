/*
 * Walks a new land from creation to save or cancel. newLand names it Farm through the add button's
 * dialog. Map taps, the location button, marker taps and drags then edit
 * NewLandFragment.currentLand. Each step is checked both against the landmark list, read through
 * positions, and against the map, because the polygon points must follow the landmark order. The
 * area shows only from three landmarks on, and a successful save returns to MapFragment.
 */
package activity.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.land.my.mylandpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.Land;
import model.LandMark;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewLandTest extends AppTestCase {
    /** Starts the app and opens a new land named Farm from the add button. */
    void newLand() {
        start();
        click(R.id.imageButton);
        ((EditText) shadowOf(dialog()).getView()).setText("Farm");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown() instanceof NewLandFragment);
    }

    /**
     * Reads the static currentLand, so it reflects the fragment's working land, not what was
     * stored.
     */
    static List<LatLng> positions() {
        List<LatLng> positions = new ArrayList<>();
        for (LandMark mark : NewLandFragment.currentLand.landMarks) {
            positions.add(mark.getPosition());
        }
        return positions;
    }

    @Test
    public void mapTapsAddLandmarksAndACrossedOutlineIsReordered() {
        newLand();
        assertEquals("Farm", NewLandFragment.currentLand.getName());
        tapMap(0, 0);
        tapMap(0.001, 0.001);
        assertEquals("2 landmarks. [Undo Last]", snackbar());
        // Two landmarks give no area, so the panel stays gone; the third landmark makes it
        // visible.
        assertEquals(View.GONE, activity.findViewById(R.id.areaFrame).getVisibility());
        tapMap(0.001, 0);
        assertEquals("3 landmarks. [Undo Last]", snackbar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.areaFrame).getVisibility());
        assertEquals("Area:", text(R.id.areaTitle));
        // edges (0,0)-(1,1) and (1,0)-(0,1) cross: the last landmark moves in between
        tapMap(0, 0.001);
        assertEquals("4 landmarks. [Undo Last]", snackbar());
        assertEquals(List.of(new LatLng(0, 0), new LatLng(0, 0.001), new LatLng(0.001, 0.001),
                new LatLng(0.001, 0)), positions());
        assertEquals(1, map().getPolygons().size());
        assertEquals(positions(), map().getPolygons().get(0).getPoints());
        // One marker for each landmark, and the markers can be dragged; the area matches one
        // 0.001-degree square.
        assertEquals(4, map().getMarkers().size());
        assertTrue(map().getMarkers().get(0).isDraggable());
        assertEquals("12364.35 m\u00B2", text(R.id.areaValueMeters));
    }

    @Test
    public void theAddButtonAddsTheCurrentLocation() {
        newLand();
        // On the new-land screen the same button adds the last known GPS fix as a landmark.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.5);
        fix.setLongitude(-8.4);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        click(R.id.imageButton);
        assertEquals(List.of(new LatLng(41.5, -8.4)), positions());
        assertEquals("1 landmarks. [Undo Last]", snackbar());
    }

    @Test
    public void undoLastRemovesTheLandmarkJustAdded() {
        newLand();
        tapMap(0, 0);
        tapMap(0.001, 0);
        tapMap(0.001, 0.001);
        tapMap(0, 0.001);
        // The snackbar's Undo action removes only the fourth tap, leaving a triangle of half the
        // square, 6182.17 m².
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
        assertEquals(List.of(new LatLng(0, 0), new LatLng(0.001, 0), new LatLng(0.001, 0.001)), positions());
        assertEquals(3, map().getMarkers().size());
        assertEquals("6182.17 m\u00B2", text(R.id.areaValueMeters));
    }

    @Test
    public void aTappedMarkerIsRemovedAndADraggedOneMoves() {
        newLand();
        tapMap(0, 0);
        tapMap(0.001, 0);
        tapMap(0.001, 0.001);
        tapMap(0, 0.001);
        // Tapping marker 1, at (0.001, 0), removes that landmark; the rest keep their order and
        // enclose half the square.
        map().getOnMarkerClickListener().onMarkerClick(map().getMarkers().get(1));
        idle();
        assertEquals(List.of(new LatLng(0, 0), new LatLng(0.001, 0.001), new LatLng(0, 0.001)), positions());
        assertEquals("6182.17 m\u00B2", text(R.id.areaValueMeters));

        Marker dragged = map().getMarkers().get(0);
        dragged.setPosition(new LatLng(0.002, 0.002));
        // Ending a drag of marker 0 drops its old landmark at (0, 0) and appends the new position
        // last, instead of replacing it in place.
        map().getOnMarkerDragListener().onMarkerDragEnd(dragged);
        idle();
        assertEquals(List.of(new LatLng(0.001, 0.001), new LatLng(0, 0.001), new LatLng(0.002, 0.002)), positions());
    }

    @Test
    public void saveStoresTheLandAndTheMapShowsIt() throws Exception {
        newLand();
        tapMap(0, 0);
        tapMap(0.001, 0);
        tapMap(0.001, 0.001);
        click(R.id.save);
        // Saving stores the land and returns to MapFragment, whose area title becomes the total
        // for all lands.
        assertTrue(shown() instanceof MapFragment);
        List<Land> stored = stored();
        assertEquals(1, stored.size());
        assertEquals("Farm", stored.get(0).getName());
        assertEquals(3, stored.get(0).landMarks.size());
        assertEquals(1, map().getPolygons().size());
        assertEquals("Lands area:", text(R.id.areaTitle));

        // a second land keeps the first, and one saved from the menu with no landmarks is not stored
        click(R.id.imageButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The second land gets a single landmark.
        tapMap(0.005, 0.005);
        click(R.id.save);
        click(R.id.imageButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        shadowOf(activity).clickMenuItem(R.id.save);
        idle();
        assertTrue(shown() instanceof MapFragment);
        stored = stored();
        assertEquals(2, stored.size());
        assertEquals("Farm", stored.get(0).getName());
        // The second land's only landmark is stored as tapped, after Farm.
        assertEquals(List.of(new LatLng(0.005, 0.005)), List.of(stored.get(1).landMarks.get(0).getPosition()));
    }

    @Test
    public void aFailedSaveSaysSoAndKeepsTheLand() throws Exception {
        newLand();
        tapMap(0, 0);
        // A directory takes the place of the storage file, so the save fails: the toast shows, the
        // screen stays and the landmark is kept.
        new File(activity.getFilesDir(), "MyLandsFile-vbeta2").mkdir();
        click(R.id.save);
        assertEquals("The land could not be saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof NewLandFragment);
        assertEquals(List.of(new LatLng(0, 0)), positions());
    }

    @Test
    public void cancelAsksAndOnlyYesDiscards() throws Exception {
        newLand();
        tapMap(0, 0);
        click(R.id.cancel);
        assertEquals("Cancel Land", shadowOf(dialog()).getTitle());
        // No keeps the fragment and its landmarks, and editing goes on: one more tap makes two.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown() instanceof NewLandFragment);
        tapMap(0.001, 0);
        assertEquals(2, positions().size());

        click(R.id.cancel);
        // Yes discards the land without storing it, the map is left with no markers, and the
        // dialog closes.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown() instanceof MapFragment);
        assertTrue(stored().isEmpty());
        assertEquals(0, map().getMarkers().size());
        assertFalse(dialog().isShowing());
    }
}
