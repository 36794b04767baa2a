/*
 * Reads and writes lands as XML and keeps the list last read or saved in the static lands field as
 * a cache. saveLand and deleteLands read the stored file on first use, change the cached list,
 * then rewrite the whole file. readLands rebuilds the cache, and setting lands to null makes the
 * next change read the file again. Reading goes through BroadcastReceiverFileActivity.loadLands,
 * which returns null for a file it cannot read.
 */
package activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import model.Land;
import model.LandMark;

/**
 * The stored lands: the file MyLandsFile-vbeta2 in the app's files folder, and exports, all in the
 * XML shape that BroadcastReceiverFileActivity reads.
 */
public class LandStorage {
    public static final String FILE_NAME = "MyLandsFile-vbeta2";
    /** The lands last loaded or saved. */
    public static ArrayList<Land> lands;

    public static boolean exists(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }

    public static ArrayList<Land> load(Activity activity, String fileName) throws IOException {
        File file = new File(activity.getFilesDir(), fileName);
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        ArrayList<Land> read = BroadcastReceiverFileActivity.loadLands(Uri.fromFile(file), activity);
        // loadLands returns null, not an exception, for a file it cannot open or parse, or one
        // with a coordinate that isn't a number.
        if (read == null) {
            throw new IOException("Cannot read the lands in " + file.getPath());
        }
        return read;
    }

    /**
     * Loads the stored lands into lands; no stored file, or one that cannot be read, gives none.
     */
    public static ArrayList<Land> readLands(Activity activity) {
        // Reset first, so lands is never null after this, even when loading fails.
        lands = new ArrayList<>();
        if (exists(activity, FILE_NAME)) {
            try {
                lands = load(activity, FILE_NAME);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lands;
    }

    /**
     * Stores a copy of the land, in place of a stored land with the same id or else at the end.
     */
    public static void saveLand(Activity activity, Land land) throws IOException {
        // On first use the stored file is read, so a save adds to what is stored instead of
        // replacing it.
        if (lands == null) {
            readLands(activity);
        }
        Land copy = new Land();
        copy.id = land.id;
        copy.name = land.name;
        copy.description = land.description;
        // The list is new but holds the same LandMark objects: adding or removing marks on the
        // passed land later leaves the stored one alone, while changing a mark's fields does not.
        copy.landMarks = new ArrayList<>(land.landMarks);
        int index = 0;
        // Stored lands are compared by getId().equals, so each needs an id. Saving a land whose id
        // sits at index 2 replaces index 2; a new id is appended.
        while (index < lands.size() && !lands.get(index).getId().equals(land.getId())) {
            index++;
        }
        if (index < lands.size()) {
            lands.set(index, copy);
        } else {
            lands.add(copy);
        }
        // The whole file is rewritten each time; an IOException reaches the caller after the
        // cached list has already changed.
        write(lands, activity.getFilesDir().getPath(), FILE_NAME);
    }

    public static void deleteLands(Activity activity, ArrayList<String> ids) throws IOException {
        if (lands == null) {
            readLands(activity);
        }
        // Runs from the end so a removal doesn't shift elements still to visit: with ids {b} and
        // lands [a, b, b], i=2 and then i=1 are removed, leaving [a]. Every land with a listed id
        // is removed.
        for (int i = lands.size() - 1; i >= 0; i--) {
            if (ids.contains(lands.get(i).getId())) {
                lands.remove(i);
            }
        }
        write(lands, activity.getFilesDir().getPath(), FILE_NAME);
    }

    /**
     * Writes the lands to folder/fileName, making the folder if needed; a failure is only printed.
     */
    public static void save(ArrayList<Land> lands, String folder, String fileName) {
        try {
            write(lands, folder, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * MyLands > Lands > Land > LandUID, Name, Description, LandMarks > Position > Lat, Lng. Empty
     * values and empty LandMarks are left out.
     */
    private static void write(ArrayList<Land> lands, String folder, String fileName) throws IOException {
        File dir = new File(folder);
        // The result is ignored; a folder that cannot be made shows up as the FileOutputStream
        // below throwing.
        dir.mkdirs();
        // FileOutputStream replaces any earlier file; try-with-resources closes the writer,
        // flushing it, whether writing succeeds or fails.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), "UTF-8")) {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out);
            xml.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            xml.startDocument("UTF-8", true);
            xml.startTag(null, "MyLands").startTag(null, "Lands");
            for (Land land : lands) {
                xml.startTag(null, "Land");
                writeText(xml, "LandUID", land.getId());
                writeText(xml, "Name", land.getName());
                writeText(xml, "Description", land.description);
                if (!land.landMarks.isEmpty()) {
                    xml.startTag(null, "LandMarks");
                    for (LandMark mark : land.landMarks) {
                        xml.startTag(null, "Position");
                        // String.valueOf gives the shortest decimal that reads back as the same
                        // double, so 41.123456789 keeps every digit.
                        writeText(xml, "Lat", String.valueOf(mark.getPosition().latitude));
                        writeText(xml, "Lng", String.valueOf(mark.getPosition().longitude));
                        xml.endTag(null, "Position");
                    }
                    xml.endTag(null, "LandMarks");
                }
                xml.endTag(null, "Land");
            }
            xml.endTag(null, "Lands").endTag(null, "MyLands");
            xml.endDocument();
        }
    }

    private static void writeText(XmlSerializer xml, String tag, String value) throws IOException {
        // Null and empty values are skipped; the reader returns an empty name or description for
        // them, and the serializer escapes any text it does write.
        if (value != null && !value.isEmpty()) {
            xml.startTag(null, tag).text(value).endTag(null, tag);
        }
    }
}
