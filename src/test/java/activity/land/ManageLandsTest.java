/*
 * Drives the Manage Lands screen through the app's activity: backup to a named file, sharing, and
 * importing lands from a picked file or from a file another app opens through
 * BroadcastReceiverFileActivity. Each test stores lands first and opens the screen from the
 * drawer. Results are checked by reading written files back with loadLands or by counting polygons
 * on the map. In the import tests the opener activity finishes itself, starts MainActivity only
 * for a readable lands file, and leaves AppState.importedLands null.
 */
package activity.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import activity.AppState;
import activity.BroadcastReceiverFileActivity;
import activity.LandStorage;
import activity.MainActivity;

import com.land.my.mylandpro.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ManageLandsTest extends AppTestCase {
    /**
     * Drawer entry 2 must be Manage Lands; the assert stops the test early if the drawer order
     * changes.
     */
    void manageLands() {
        start();
        pickFromDrawer(2);
        assertTrue(shown() instanceof ManageLandsFragment);
    }

    @Test
    public void backupWritesEveryStoredLandUnderTheGivenName() {
        store(square("1", "Farm", 0, 0), square("2", "Wood", 0, 0.01));
        manageLands();
        click(R.id.backupButton);
        ((EditText) shadowOf(dialog()).getView()).setText("farm");
        // The dialog's view is the name field, so typing farm gives farm.xml in
        // AppState.landsFilePath, which is read back to check that both lands were written in
        // stored order.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Backup saved!", snackbar());
        File backup = new File(AppState.landsFilePath, "farm.xml");
        assertEquals(List.of("Farm", "Wood"), names(BroadcastReceiverFileActivity.loadLands(Uri.fromFile(backup), activity)));
    }

    @Test
    public void backupAndShareWithNoLandsSaySo() {
        manageLands();
        click(R.id.backupButton);
        // With nothing stored, backup opens no name dialog and only shows the snackbar, and share
        // starts no activity.
        assertNull(dialog());
        assertEquals("You have no lands to backup!", snackbar());
        click(R.id.shareButton);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareExportsEveryStoredLand() {
        store(square("1", "Farm", 0, 0), square("2", "Wood", 0, 0.01));
        manageLands();
        click(R.id.shareButton);
        // The shared file carries every stored land, and exactly one file is left in the lands
        // folder, named my_lands plus the stamp because more than one land was exported.
        assertEquals(List.of("Farm", "Wood"), names(sharedLands("MyLands - Share")));
        String[] files = new File(AppState.landsFilePath).list();
        assertEquals(1, files.length);
        assertTrue(files[0], files[0].matches("my_lands_\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.xml"));
    }

    @Test
    public void anImportedFileShowsItsLandsOnTheMap() throws Exception {
        // Farm is stored so that the final count of two polygons shows the map switched to the
        // imported lands instead of adding them to Farm.
        store(square("1", "Farm", 0, 0));
        File folder = RuntimeEnvironment.getApplication().getCacheDir();
        // picked.xml is written with LandStorage.save so it is a valid lands file; notes.txt is
        // plain text that should be rejected.
        LandStorage.save(new ArrayList<>(List.of(square("7", "Hill", 1, 1), square("8", "Lake", 2, 2))),
                folder.getPath(), "picked.xml");
        Files.writeString(new File(folder, "notes.txt").toPath(), "milk, eggs");
        manageLands();
        // a picked file that is not a lands file leaves the screen as it is
        click(R.id.importButton);
        // The import button starts a chooser for a result, and the test answers that request
        // directly with the file's Uri.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(folder, "notes.txt"))));
        idle();
        assertTrue(shown() instanceof ManageLandsFragment);

        click(R.id.importButton);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser wraps the real request, a GET_CONTENT for text/xml, in EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("text/xml", pick.getType());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(folder, "picked.xml"))));
        idle();
        assertTrue(shown() instanceof MapFragment);
        assertEquals(2, map().getPolygons().size());
        // Point 2 of the first polygon equals Hill's third landmark, so the drawn points keep the
        // file's order.
        assertEquals(square("7", "Hill", 1, 1).landMarks.get(2).getPosition(),
                map().getPolygons().get(0).getPoints().get(2));
    }

    @Test
    public void aFileOpenedFromAnotherAppShowsItsLandsOnTheMap() {
        store(square("1", "Farm", 0, 0));
        start();
        // A content Uri as a mail app would send it; the content resolver is given the XML, one
        // land of three positions, to return for that Uri.
        Uri uri = Uri.parse("content://mail/attachment/lands.xml");
        String xml = "<MyLands><Lands><Land><LandUID>9</LandUID><Name>Vale</Name><LandMarks>"
                + "<Position><Lat>1</Lat><Lng>1</Lng></Position><Position><Lat>1.001</Lat><Lng>1</Lng></Position>"
                + "<Position><Lat>1.001</Lat><Lng>1.001</Lng></Position></LandMarks></Land></Lands></MyLands>";
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Activity opener = Robolectric.buildActivity(BroadcastReceiverFileActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/xml")).create().get();
        // The opener finishes at once and hands off to MainActivity with an explicit intent, which
        // the test then uses to start MainActivity itself.
        assertTrue(opener.isFinishing());
        Intent started = shadowOf(opener).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        idle();
        // Only the imported triangle is drawn, not the stored Farm, and AppState.importedLands is
        // null afterwards.
        assertEquals(1, map().getPolygons().size());
        assertEquals(3, map().getPolygons().get(0).getPoints().size());
        assertNull(AppState.importedLands);
    }

    @Test
    public void anotherTypeOrSchemeOrAFileThatCannotBeOpenedImportsNothing() {
        // Three cases that must be rejected: a text/plain type, an http scheme, and a file Uri
        // that does not exist. Each one finishes the opener, starts nothing and leaves
        // AppState.importedLands null.
        Intent[] intents = {
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://mail/lands.txt"), "text/plain"),
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://example.com/lands.xml"), "text/xml"),
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/gone.xml"), "text/xml")};
        for (Intent intent : intents) {
            Activity opener = Robolectric.buildActivity(BroadcastReceiverFileActivity.class, intent).create().get();
            assertTrue(opener.isFinishing());
            assertNull(shadowOf(opener).getNextStartedActivity());
            assertNull(AppState.importedLands);
        }
    }
}
