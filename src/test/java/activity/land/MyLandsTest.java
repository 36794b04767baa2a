/*
 * Exercises the My Lands list: a card for each stored land, the toolbar search filter, opening a
 * land into LandMapFragment, and the selection mode that shares or deletes lands. myLands stores
 * three lands whose names all start with F, so a search for F keeps every card and fi keeps one.
 * Cards are read straight from the RecyclerView's children. Thumbnails are identified by
 * Robolectric's record of the resource or path each bitmap was created from.
 */
package activity.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import activity.AppState;

import com.land.my.mylandpro.R;

import java.io.File;
import java.util.List;

import model.Land;

import org.junit.Test;

public class MyLandsTest extends AppTestCase {
    /**
     * Squares at longitude 0, 0.01 and 0.02 keep the three lands apart; the list is drawer entry
     * 1.
     */
    LandListFragment myLands() {
        store(square("1", "Farm", 0, 0), square("2", "Forest", 0, 0.01), square("3", "Field", 0, 0.02));
        start();
        pickFromDrawer(1);
        return (LandListFragment) shown();
    }

    View card(int position) {
        // Index 0 is the first laid-out card, so indexes match list positions while all three
        // cards are on screen.
        return ((RecyclerView) activity.findViewById(R.id.cardList)).getChildAt(position);
    }

    int cardImage(int position) {
        ImageView image = card(position).findViewById(R.id.thumbnail);
        // Returns the resource id the thumbnail bitmap was decoded from.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void theListShowsEachLandAndTheSearchNarrowsAndWidensIt() {
        LandListFragment fragment = myLands();
        assertEquals("My Lands", activity.getSupportActionBar().getTitle());
        assertEquals("Forest", ((TextView) card(1).findViewById(R.id.name)).getText().toString());
        // Forest has never been opened, so its card shows the app logo.
        assertEquals(R.mipmap.ic_complete_logo, cardImage(1));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_item_search).getActionView();
        search.setQuery("F", false);
        assertEquals(List.of("Farm", "Forest", "Field"), names(fragment.displayedLands));
        // Matching ignores case, so fi finds only Field, and an empty query restores all three in
        // stored order.
        search.setQuery("fi", false);
        assertEquals(List.of("Field"), names(fragment.displayedLands));
        search.setQuery("", false);
        assertEquals(List.of("Farm", "Forest", "Field"), names(fragment.displayedLands));
    }

    @Test
    public void anOpenedLandShowsItsMapAreaAndSharesItself() {
        myLands();
        card(0).performClick();
        idle();
        assertTrue(shown() instanceof LandMapFragment);
        assertEquals("Farm", activity.getSupportActionBar().getTitle());
        assertEquals(1, map().getPolygons().size());
        // A square has four points, and 12364.35 m² is one 0.001-degree square at the equator,
        // about 111.2 m on a side.
        assertEquals(4, map().getPolygons().get(0).getPoints().size());
        assertEquals("Area:", text(R.id.areaTitle));
        assertEquals("12364.35 m\u00B2", text(R.id.areaValueMeters));

        click(R.id.imageButton);
        // The share subject names the land, and the shared file keeps the land's id, 1.
        List<Land> shared = sharedLands("MyLands - Share: Farm");
        assertEquals(List.of("Farm"), names(shared));
        assertEquals("1", shared.get(0).getId());

        // the map's snapshot became the land's card image
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof LandListFragment);
        ImageView image = card(0).findViewById(R.id.thumbnail);
        // The thumbnail is loaded from imagesPath/<id>.jpeg, and that file exists on disk.
        assertEquals(AppState.imagesPath + "/1.jpeg",
                shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath());
        assertTrue(new File(AppState.imagesPath, "1.jpeg").exists());
        // Farm's area stays shown, above the cards rather than over them
        View area = activity.findViewById(R.id.areaFrame);
        // Window coordinates: the panel's bottom must not pass the list's top, and its height must
        // be non-zero so that an empty panel cannot pass.
        int[] panel = new int[2], list = new int[2];
        area.getLocationInWindow(panel);
        activity.findViewById(R.id.cardList).getLocationInWindow(list);
        assertTrue(area.getHeight() > 0 && panel[1] + area.getHeight() <= list[1]);
    }

    @Test
    public void selectedLandsAreSharedOrDeletedAfterYes() throws Exception {
        LandListFragment fragment = myLands();
        card(0).performLongClick();
        // A long click starts selection mode; after that a plain click adds a card to the count
        // instead of opening it.
        assertEquals("1 selected", LandListFragment.actionMode.getTitle());
        card(2).performClick();
        assertEquals("2 selected", LandListFragment.actionMode.getTitle());
        // The callback is called directly with the share item. The action mode then ends, and the
        // shared list comes out as Field then Farm, not in the order they were selected.
        fragment.callback.onActionItemClicked(LandListFragment.actionMode,
                LandListFragment.actionMode.getMenu().findItem(R.id.menu_item_share));
        idle();
        assertNull(LandListFragment.actionMode);
        assertEquals(List.of("Field", "Farm"), names(sharedLands("MyLands - Share")));

        card(1).performLongClick();
        fragment.callback.onActionItemClicked(LandListFragment.actionMode,
                LandListFragment.actionMode.getMenu().findItem(R.id.menu_item_delete));
        idle();
        // Delete asks first and names the land; answering No keeps all three lands stored.
        assertEquals("Are your sure you want to delete Forest?", shadowOf(dialog()).getMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, stored().size());

        card(1).performLongClick();
        fragment.callback.onActionItemClicked(LandListFragment.actionMode,
                LandListFragment.actionMode.getMenu().findItem(R.id.menu_item_delete));
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Yes removes Forest from storage and from the displayed list, and the other two keep
        // their order.
        assertEquals(List.of("Farm", "Field"), names(stored()));
        assertEquals(List.of("Farm", "Field"), names(fragment.displayedLands));

        // out of selection, a tap opens the land again
        card(1).performClick();
        idle();
        assertTrue(shown() instanceof LandMapFragment);
        // Card 1 is now Field, because the list shifted after the delete.
        assertEquals("Field", activity.getSupportActionBar().getTitle());
    }
}
