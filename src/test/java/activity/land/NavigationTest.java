/*
 * Checks the main activity's navigation: each drawer item swaps the shown fragment and the action
 * bar title and closes the drawer, and the layers menu sets the map type.
 */
package activity.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.land.my.mylandpro.R;

import org.junit.Test;

public class NavigationTest extends AppTestCase {
    @Test
    public void aTappedDrawerItemOpensItsScreenAndClosesTheDrawer() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened first so that the final check proves picking an item closes it.
        drawer.openDrawer(GravityCompat.START);
        idle();
        pickFromDrawer(1);
        assertTrue(shown() instanceof LandListFragment);
        assertEquals("My Lands", activity.getSupportActionBar().getTitle());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        pickFromDrawer(2);
        assertTrue(shown() instanceof ManageLandsFragment);
        assertEquals("Manage Lands", activity.getSupportActionBar().getTitle());

        pickFromDrawer(0);
        assertTrue(shown() instanceof MapFragment);
        assertEquals("Map", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void theLayersMenuSetsThePickedMapType() {
        start();
        // A fresh map starts as normal, type 1.
        assertEquals(1, map().getMapType());
        String[] types = {"Satellite", "Terrain", "Hybrid", "Normal"};
        // These are GoogleMap's MAP_TYPE values in the order the list shows them: satellite 2,
        // terrain 3, hybrid 4, normal 1. Each pick also dismisses the dialog.
        int[] codes = {2, 3, 4, 1};
        for (int i = 0; i < types.length; i++) {
            shadowOf(activity).clickMenuItem(R.id.action_layers);
            idle();
            ListView list = dialog().getListView();
            assertEquals(types[i], list.getAdapter().getItem(i));
            shadowOf(dialog()).clickOnItem(i);
            idle();
            assertEquals(codes[i], map().getMapType());
            assertFalse(dialog().isShowing());
        }
        // the dialog opens with the map's type checked
        shadowOf(activity).clickMenuItem(R.id.action_layers);
        idle();
        // The last pick was Normal at index 3, so that row is the checked one.
        assertEquals(3, dialog().getListView().getCheckedItemPosition());
    }
}
