/*
 * Runs the import reader and LandStorage's writer on real files under Robolectric. The tests cover
 * what a read fills in, what makes a read give up, and whether a written file reads back the same.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import model.Land;
import model.LandMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImportRulesTest {
    /**
     * A plain Activity serves as the reader's argument and gives the tests a cache folder.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).get();

    ArrayList<Land> read(File file) {
        return BroadcastReceiverFileActivity.loadLands(Uri.fromFile(file), activity);
    }

    static List<LatLng> positions(Land land) {
        List<LatLng> positions = new ArrayList<>();
        for (LandMark mark : land.landMarks) {
            positions.add(mark.getPosition());
        }
        return positions;
    }

    File write(String xml) throws Exception {
        // Every call overwrites the same lands.xml, so each read sees only the latest text.
        File file = new File(activity.getCacheDir(), "lands.xml");
        try (FileWriter out = new FileWriter(file)) {
            out.write(xml);
        }
        return file;
    }

    @Test
    public void eachLandIsReadAndAMissingLatOrLngIsZero() throws Exception {
        // The first land gives its name in a NAME tag and has a Name inside LandMarks before the
        // first Position; the second has an empty Description and no landmarks.
        ArrayList<Land> lands = read(write("<?xml version=\"1.0\"?>\n<MyLands>\n <Lands>\n"
                + "  <Land><LandUID>1</LandUID><NAME>Farm</NAME><Description>by the river</Description>\n"
                + "   <LandMarks><Name>Gate</Name><Position><Lat>1.5</Lat><Lng>2.5</Lng></Position>\n"
                + "    <Position><Lng>3</Lng></Position><Position><Lat>4</Lat></Position></LandMarks></Land>\n"
                + "  <Land><LandUID>2</LandUID><Name>Empty</Name><Description/></Land>\n"
                + " </Lands>\n</MyLands>\n"));
        assertEquals(2, lands.size());
        assertEquals("1", lands.get(0).getId());
        assertEquals("Farm", lands.get(0).getName());
        assertEquals("by the river", lands.get(0).description);
        // A Position missing Lat or Lng is read with 0 in its place: (0, 3) and (4, 0).
        assertEquals(List.of(new LatLng(1.5, 2.5), new LatLng(0, 3), new LatLng(4, 0)), positions(lands.get(0)));
        // The Name before the first Position goes to that landmark; the next landmark has none and
        // keeps null.
        assertEquals("Gate", lands.get(0).landMarks.get(0).name);
        assertNull(lands.get(0).landMarks.get(1).name);
        assertEquals("Empty", lands.get(1).getName());
        assertEquals("", lands.get(1).description);
        assertEquals(0, lands.get(1).landMarks.size());
    }

    @Test
    public void aFileThatCannotBeOpenedOrParsedOrHasABadCoordinateGivesNoLands() throws Exception {
        // A missing file, an unclosed Land tag and a Lat that isn't a number each give null, not a
        // partial list.
        assertNull(read(new File(activity.getCacheDir(), "missing.xml")));
        assertNull(read(write("<MyLands><Lands><Land><Name>Farm</Name></Lands></MyLands>")));
        assertNull(read(write("<MyLands><Lands><Land><LandMarks><Position><Lat>north</Lat></Position>"
                + "</LandMarks></Land></Lands></MyLands>")));
    }

    @Test
    public void savedLandsReadBackTheSame() {
        Land land = new Land();
        land.setUid("a-1");
        // & and < must be escaped by the writer and unescaped by the reader to come back equal.
        land.setName("Rock & <Roll>");
        land.setDescription("");
        for (double lat : new double[] {41.123456789, -8.5, 0.1}) {
            LandMark mark = new LandMark();
            mark.setPosition(new LatLng(lat, -lat / 3));
            land.landMarks.add(mark);
        }
        Land empty = new Land();
        empty.setUid("b-2");
        // The out folder does not exist yet, and write creates it.
        LandStorage.save(new ArrayList<>(List.of(land, empty)), activity.getCacheDir() + "/out", "all.xml");

        ArrayList<Land> lands = read(new File(activity.getCacheDir() + "/out", "all.xml"));
        assertEquals(2, lands.size());
        assertEquals("a-1", lands.get(0).getId());
        assertEquals("Rock & <Roll>", lands.get(0).getName());
        assertEquals(positions(land), positions(lands.get(0)));
        assertEquals("b-2", lands.get(1).getId());
        // The empty land was written with no Name, Description or LandMarks, and it reads back
        // with an empty name and no landmarks.
        assertEquals("", lands.get(1).getName());
        assertEquals(0, lands.get(1).landMarks.size());
    }
}
