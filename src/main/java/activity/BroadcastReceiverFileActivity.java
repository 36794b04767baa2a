/*
 * Imports lands from an XML file handed to the app by a VIEW intent. onCreate checks the action,
 * MIME type and URI scheme, then loadLands chains openStream (ContentResolver), readDocument
 * (buffer to a String), parseXml (DOM) and parseLands (walk the tree into Land and LandMark
 * objects). A failure at any of these stages turns into a null result rather than an exception
 * reaching onCreate. On success the lands are left in AppState.importedLands and MainActivity is
 * started with a flag. The activity finishes in every case.
 */
package activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import model.Land;
import model.LandMark;

import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BroadcastReceiverFileActivity extends Activity
{
    private static final String  TAG      = BroadcastReceiverFileActivity.class.getSimpleName();
    /**
     * Result of loadLands for onCreate. It stays null unless a VIEW intent with an XML type and a
     * content: or file: URI parses, and that null decides whether MainActivity is started.
     */
    private ArrayList<Land> lands = null;

    /**
     * A FileNotFoundException is printed and becomes a null return, which readDocument passes on
     * as a null Document.
     */
    public static InputStream openStream(Uri uri, Activity act) {
        //inputstream for reading file
        InputStream fileInputStream = null;

        ContentResolver resolver = act.getContentResolver();

        try {
            fileInputStream = resolver.openInputStream( uri );
        } catch( FileNotFoundException e ) {
            e.printStackTrace();
        }
        return fileInputStream;
    }

    /**
     * Walks every Lands element anywhere in the document. Each element child counts as one land,
     * whatever its tag, and each element grandchild as a field matched case-insensitively by name.
     * Text and comment nodes are skipped by the instanceof checks, and unknown field names are
     * ignored, so a land with none of the known fields is still added with its fields unset.
     * Example: <Lands><Land><Name> A </Name></Land></Lands> gives one Land named "A".
     */
    private static ArrayList<Land> parseLands(Document doc){
        ArrayList<Land> lands=new ArrayList<>();
        NodeList landsNode=doc.getElementsByTagName("Lands");
        for (int i = 0; i < landsNode.getLength(); i++) {
            Node landsElement = landsNode.item(i);
            if (landsElement instanceof Element) {
                NodeList landNodes=landsElement.getChildNodes();
                for (int j = 0; j < landNodes.getLength(); j++) {
                    Node landNode = landNodes.item(j);
                    Land land = new Land();
                    if (landNode instanceof Element) {
                        NodeList fieldNodes = landNode.getChildNodes();
                        for (int k = 0; k < fieldNodes.getLength(); k++) {
                            Node fieldNode = fieldNodes.item(k);
                            if (fieldNode instanceof Element) {
                                // The text is read before the name is checked; an empty element
                                // gives "".
                                final String value = fieldNode.getTextContent().trim();
                                if( fieldNode.getNodeName().equalsIgnoreCase( "LandUID" ) ) {
                                    land.setUid(value);
                                } else if( fieldNode.getNodeName().equalsIgnoreCase( "Name" ) ) {
                                    land.setName(value);
                                } else if( fieldNode.getNodeName().equalsIgnoreCase( "Description" ) ) {
                                    land.setDescription(value);
                                } else if( fieldNode.getNodeName().equalsIgnoreCase( "LandMarks" ) ) {
                                    // Landmark children are read in document order, and a Position
                                    // closes the current landmark and starts a fresh one. So Name,
                                    // Position, Name, Position gives two landmarks. A Position
                                    // with no Name before it gives an unnamed landmark, a second
                                    // Name before a Position overwrites the first, and a trailing
                                    // Name with no Position is dropped.
                                    NodeList landMarkNodes = fieldNode.getChildNodes();
                                    ArrayList<LandMark> landMarks=new ArrayList<>();
                                    // A Name names the landmark whose Position follows it.
                                    LandMark landMark=new LandMark();
                                    for (int l = 0; l < landMarkNodes.getLength(); l++) {
                                        Node landMarkNode = landMarkNodes.item(l);
                                        if (landMarkNode instanceof Element) {
                                            final String markValue = landMarkNode.getTextContent().trim();
                                            if(landMarkNode.getNodeName().equalsIgnoreCase("Name")){
                                                landMark.setName(markValue);
                                            }else if(landMarkNode.getNodeName().equalsIgnoreCase("Position")){
                                                NodeList  coordinateNodes = landMarkNode.getChildNodes();
                                                // A missing Lat or Lng stays 0; text that is not a
                                                // number makes parseDouble throw
                                                // NumberFormatException, and loadLands gives null.
                                                double lat = 0d;
                                                double lng = 0d;
                                                for (int ml = 0; ml < coordinateNodes.getLength(); ml++) {
                                                    Node coordinateNode = coordinateNodes.item(ml);
                                                    if (coordinateNode instanceof Element) {
                                                        final String coordinate = coordinateNode.getTextContent().trim();
                                                        if(coordinateNode.getNodeName().equalsIgnoreCase("Lat")){
                                                            lat=Double.parseDouble(coordinate);
                                                        }else if(coordinateNode.getNodeName().equalsIgnoreCase("Lng")){
                                                            lng=Double.parseDouble(coordinate);
                                                        }
                                                    }
                                                }
                                                landMark.setPosition(new LatLng(lat,lng));
                                                landMarks.add(landMark);
                                                landMark=new LandMark();
                                            }
                                        }
                                    }
                                    // A LandMarks element without any Position child still
                                    // replaces the land's list, with an empty one.
                                    land.setLandMarks(landMarks);
                                }
                            }
                        }
                        lands.add(land);
                    }
                }
            }

        }
        return lands;
    }

    /**
     * Buffers the whole stream in memory and then parses it from a String; toString decodes with
     * the platform default charset. No stream, or one that fails while read, gives null.
     */
    private static Document readDocument(InputStream fileInputStream){
        if( fileInputStream == null ) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        //read whole file into outputstream
        byte[] byteBuffer = new byte[1024];
        int read = 0;
        // Try-with-resources closes the input stream on success and on failure. Closing the
        // ByteArrayOutputStream has no effect on its bytes, so toString still works afterwards.
        try( InputStream inputStream = fileInputStream ) {
            // read returns how many bytes it filled, so only that many are copied; -1 marks the
            // end of the stream and ends the loop.
            while( ( read = inputStream.read( byteBuffer ) ) != -1 )
            {
                baos.write( byteBuffer, 0, read );
            }
            baos.close();
        } catch( IOException e )
        {
            e.printStackTrace();
            return null;
        }

        //create document with outputstream
        return parseXml( baos.toString() );
    }

    /**
     * A prefix match, so a type with parameters such as "text/xml; charset=UTF-8" also passes,
     * while other XML types such as application/xml do not.
     */
    private boolean isXmlType( String type )
    {
        return type.startsWith( "text/xml" );
    }

    /**
     * Opens, buffers and parses on the calling thread, so a large file delays onCreate. Gives null
     * when the file cannot be opened, read or parsed, or holds a coordinate that is not a number.
     */
    public static ArrayList<Land> loadLands(Uri uri, Activity act){
        // A null from openStream and a null from readDocument both arrive here as a null doc. The
        // try only has to cover the NumberFormatException that parseLands can throw on
        // coordinates.
        Document doc = readDocument(openStream(uri, act));
        try {
            return doc == null ? null : parseLands(doc);
        } catch( NumberFormatException e ) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any exception from creating the builder or from parsing, such as malformed XML, is printed
     * and leaves doc null, which is returned.
     */
    private static Document parseXml( String xml )
    {
        Document doc        = null;
        DocumentBuilder builder;
        try
        {
            final InputSource is = new InputSource( new StringReader( xml ) );

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // keep external entities out of imported files where the parser allows it
            try {
                dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            } catch( ParserConfigurationException e ) {
                // features not supported by this parser
            }
            // The features are set on the factory before the builder is created, since a factory's
            // settings apply to builders it creates afterwards.
            builder = dbf.newDocumentBuilder();
            doc = builder.parse( is );
        } catch( Exception e )
        {
            e.printStackTrace();
        }
        return doc;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        /*
         * compare Intent-Filter with current intent
         */
        Intent  intent = getIntent();
        String  action = intent.getAction();
        String  type   = intent.getType();

        // Only VIEW intents with an XML MIME type are imported. For anything else lands stays null
        // and MainActivity is not started; this activity finishes either way.
        if( action.equals( Intent.ACTION_VIEW ) && isXmlType( type ) ) {
            //check the URI-scheme
            String uriScheme = intent.getScheme();

            // Only content: and file: URIs are read, the two schemes openStream's ContentResolver
            // serves; compareTo returning 0 means the strings are equal.
            if( uriScheme.compareTo( ContentResolver.SCHEME_CONTENT ) == 0 || uriScheme.compareTo(ContentResolver.SCHEME_FILE)==0){
                lands=loadLands(intent.getData(),this);
            }
        }
        if(lands!=null) {
            // The lands reach MainActivity through static shared state, not through the intent.
            // The boolean extra only signals that they are there. MapFragment draws
            // AppState.importedLands when MainActivity.hasImportedLands is set and then clears
            // both.
            AppState.importedLands = lands;
            Intent landAct = new Intent(this, MainActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("hasImportedLands", true);
            landAct.putExtras(b);
            startActivity(landAct);
        }
        // finish runs on every path, so this activity never stays on the back stack. When lands is
        // null the import is dropped without a message.
        finish();
    }
}
