/*
 * Checks two rules directly, without starting a screen. LandAdapter.syncWith reshapes the list it
 * was built with so that it matches a new one, and ManageLandsFragment.exportLands picks the name
 * of the exported file.
 */
package activity.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import model.Land;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LandRulesTest extends AppTestCase {
    @Test
    public void syncWithRemovesAddsAndMovesIntoTheGivenOrder() {
        Land a = land("a", "A");
        Land b = land("b", "B");
        Land c = land("c", "C");
        Land d = land("d", "D");
        ArrayList<Land> shown = new ArrayList<>(List.of(a, b, c));
        LandAdapter adapter = new LandAdapter(null, null, shown);
        // Dropping b and swapping c and a: the assert reads shown, not a copy, so syncWith must
        // edit the very list given to the adapter.
        adapter.syncWith(new ArrayList<>(List.of(c, a)));
        assertEquals(List.of(c, a), shown);
        // d is new and b comes back, so the list grows to four in the given order, and the item
        // count follows it.
        adapter.syncWith(new ArrayList<>(List.of(a, d, b, c)));
        assertEquals(List.of(a, d, b, c), shown);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void exportNamesTheFileAfterOneNamedLandOrGivenNameElseMyLands() {
        String folder = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        // The stamp matches an underscore, a four-two-two digit date, a colon-separated time and
        // then .xml.
        String stamp = "_\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.xml";
        String one = ManageLandsFragment.exportLands(folder, null, new ArrayList<>(List.of(land("1", "Farm")))).getLastPathSegment();
        assertTrue(one, one.matches("Farm" + stamp));
        // A single land with an empty name falls back to my_lands, and so do two named lands.
        String unnamed = ManageLandsFragment.exportLands(folder, null, new ArrayList<>(List.of(land("1", "")))).getLastPathSegment();
        assertTrue(unnamed, unnamed.matches("my_lands" + stamp));
        String several = ManageLandsFragment.exportLands(folder, null, new ArrayList<>(List.of(land("1", "Farm"), land("2", "Wood")))).getLastPathSegment();
        assertTrue(several, several.matches("my_lands" + stamp));
        // A given name is used as it stands, with no stamp added.
        assertEquals("mine.xml", ManageLandsFragment.exportLands(folder, "mine.xml", new ArrayList<>(List.of(land("1", "Farm")))).getLastPathSegment());
    }
}
