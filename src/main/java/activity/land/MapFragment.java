/*
 * Shows lands on the Google map held in AppState and computes their area. The activity, the
 * area-banner views and the map view are static fields set in onCreate and onCreateView, so the
 * static helpers only work after the fragment has been created and its view inflated. Lands come
 * either from the imported list left in AppState, when MainActivity.hasImportedLands is set, or
 * from LandStorage. drawLands clears the map, adds a marker per landmark and a polygon per land,
 * then zooms to all points. While a land is edited, removeIntersections finds crossing edges, lets
 * splitPolygon reorder the landmarks and repeats under an iteration cap.
 */
package activity.land;

import activity.AppState;
import activity.FragmentRegistry;
import activity.Geometry;
import activity.LandStorage;
import activity.LowMemoryListener;
import activity.MainActivity;
import activity.Point;
import activity.Segment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import model.Land;
import model.LandMark;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.SphericalUtil;
import com.land.my.mylandpro.R;

import java.util.ArrayList;

public class MapFragment extends Fragment implements LowMemoryListener
{
    static         FrameLayout areaFrame;
    static         TextView areaMetersView;
    static         TextView areaFootView;
    static         TextView areaTitleView;
    public static  View  view;
    static Context context;
    public static Activity activity;
    static ProgressDialog progressDialog;
    static ProgressBar progressBar;
    static         ArrayList<LatLng> points = new ArrayList<>();
    /**
     * Counted up on every removeIntersections call, across all lands and calls, and compared there
     * with the recursion caps.
     */
    static int iterations = 0;

    /**
     * Editable markers get the title " X" and can be dragged; others keep default options.
     * AppState.mapInstance must already be set, as the marker is added to it and returned.
     */
    public static Marker createMarker(final LatLng position, final String title, final boolean editable){
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        if(editable) {
            markerOptions.title(" X");
            markerOptions.draggable(true);
        }

        return AppState.mapInstance.addMarker(markerOptions);
    }

    // Builds the polygon's edges, closing it from the last point back to the first.
    public static ArrayList<Segment> buildSegments(Land land){
        ArrayList<LandMark> landMarks = land.landMarks;
        ArrayList<LatLng> latLngs = new ArrayList<>();
        ArrayList<Segment> segments = new ArrayList<>();
        if(landMarks.size()>2) {
            for (LandMark lm : landMarks) {
                latLngs.add(lm.getPosition());
                if (latLngs.size() > 1) {
                    int index1 = latLngs.size() - 1;
                    LatLng p1 = latLngs.get(index1);
                    Point point1=new Point(p1.latitude,p1.longitude);
                    int index2 = latLngs.size() - 2;
                    LatLng p2 = latLngs.get(index2);
                    Point point2=new Point(p2.latitude,p2.longitude);
                    Segment segment = new Segment(point1, point2, "p" + index2 + "p" + index1);
                    segments.add(segment);
                }
            }
            int index1 = latLngs.size() - 1;
            LatLng p1 = latLngs.get(index1);
            Point point1=new Point(p1.latitude,p1.longitude);
            LatLng p2 = latLngs.get(0);
            Point point2=new Point(p2.latitude,p2.longitude);
            Segment segment = new Segment(point1, point2, "p" + 0 + "p" + index1);
            segments.add(segment);
        }
        if (segments.size()>0) return segments;
        else return null;
    }

    /**
     * Returns every landmark's position in order. A polygon is drawn only for two or more
     * landmarks, with colours from the static activity. The local points list shadows the static
     * field of the same name.
     */
    public static ArrayList<LatLng> buildPolygonPoints(ArrayList<LandMark> landMarks){
        PolygonOptions options = new PolygonOptions();
        ArrayList<LatLng> points = new ArrayList<>();
        for (LandMark lm : landMarks){
            points.add(lm.getPosition());
        }
        if(landMarks.size()>1) {
            options.addAll(points).strokeColor(activity.getResources().getColor(R.color.colorAccent)).fillColor(activity.getResources().getColor(R.color.brand_accent_transp));
            AppState.mapInstance.addPolygon(options);
        }
        return points;
    }

    /**
     * area is taken as square metres, and the feet figure uses 10.764 square feet per metre².
     * Example: 100 gives "100.00 m²" and "1076.40 ft²". String.format uses the default locale, so
     * the decimal separator may be a comma. A null title shows "Area:".
     */
    public static void showArea(final double area, final String title){
        areaFrame.setVisibility(View.VISIBLE);
        final String areaMeters = String.format("%.2f",area)+" m\u00B2";
        final String areaFeet = String.format("%.2f",10.764* area)+" ft\u00B2";
        areaMetersView.setText(areaMeters);
        areaFootView.setText(areaFeet);
        if(title!=null){
            areaTitleView.setText(title);
        }else{
            areaTitleView.setText("Area:");
        }

    }
    public static void showMapTypeDialog(final Activity activity){
        final String[] mapTypes = activity.getResources().getStringArray(R.array.sel_map_type);
        final AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle("Select Map Type");
        // The checked row is derived from the current map type. For a normal map
        // (GoogleMap.MAP_TYPE_NORMAL, 1), (1+2)%4 selects row 3 of sel_map_type.
        builder.setSingleChoiceItems(mapTypes, (AppState.mapInstance.getMapType()+2)%4,
                new MapTypeDialogListener()
        );
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }



    /**
     * Runs only with more than three edges, that is four or more landmarks. Each edge j is tested
     * against every edge except itself and its two ring neighbours; prev wraps to the last edge
     * and next wraps to 0. Example: with 4 edges, j=0 has prev 3 and next 1, so only edge 2 is
     * tested. Crossings are kept as Position(x=j, y=k), and a pair already stored in either order
     * is skipped, so (1,3) and (3,1) give one entry.
     */
    public static void removeIntersections(final Land land,final ProgressDialog progressDialog){
        final ArrayList<Segment> segments = buildSegments(land);
        ArrayList<Position> positions    = new ArrayList<>();
        iterations++;
        if(segments!=null && segments.size()>3) {
            boolean hasIntersection = false;
            final ArrayList<Segment> drawingSegments=new ArrayList<>();
            final ArrayList<Segment> checkingSegments=new ArrayList<>();
            int l = 0;
            for (Segment seg: segments){
                if(l==segments.size()-1){
                    /*
                     * The last segment, connecting the last and the first point,
                     * is added only to the drawing segments.
                     */
                    drawingSegments.add(seg);
                }else if(l==segments.size()-2){
                    checkingSegments.add(seg);
                }else{
                    drawingSegments.add(seg);
                    checkingSegments.add(seg);
                }
                l++;
            }
            int j = 0;
            for (Segment seg1 : segments) {
                if (segments.size()>3) {
                    int prev=(j>0)? (j-1): (segments.size()-1);
                    int next=(j==segments.size()-1)? 0 : j+1;
                    /*
                     * j - index of current segment.
                     * k - index of segment for comparing with current.
                     *
                     */
                    int k = 0;
                    for (Segment seg2 : segments) {
                        /*
                         * Skip the segment itself and its two neighbours.
                         */
                        if (k != j && k != prev && k != next) {
                            if (Geometry.intersects(seg1, seg2)) {
                                hasIntersection = true;
                                Position position = new Position();
                                position.x = j;
                                position.y = k;
                                boolean hasPosition = true;
                                for (Position pos : positions) {
                                    if ((pos.y == position.x && pos.x == position.y) || (pos.x == position.x && pos.y == position.y))
                                        hasPosition = false;
                                }
                                if (hasPosition) positions.add(position);
                            }
                        }
                        k++;
                    }
                }
                j++;
            }
            // splitPolygon reorders the landmarks for the first stored pair. The land is then
            // redrawn and checked again, until no crossing remains or the shared counter reaches
            // 100 per landmark or 2000.
            if(hasIntersection) hasIntersection = splitPolygon(land, positions);
            if (hasIntersection && iterations < (land.landMarks.size()*100) && iterations<2000) {
                NewLandFragment.refreshLand(true);
                removeIntersections(land,progressDialog);
            }
        }
    }

    /**
     * Clearing first means only the given lands are shown. mapDestroyed is reset even when the
     * list is null or empty, and the camera moves only when there is at least one land.
     */
    public static void drawLands(final ArrayList<Land> lands, boolean editable){
        clearMap();
        if(lands!=null && lands.size()>0){
            ArrayList<LatLng> latLngs=new ArrayList<>();
            for(Land land:lands){
                ArrayList<LandMark> landMarks  = land.landMarks;
                ArrayList<LandMark> markers = applyStyle( landMarks,editable );
                ArrayList<LatLng> pts=buildPolygonPoints(markers);
                latLngs.addAll(pts);
            }
            AppState.zoomToBounds(latLngs,activity,true,-1);
        }
        AppState.mapDestroyed = false;
    }

    /**
     * Imported lands are drawn once: the list and the flag are cleared right after, so a later
     * refresh falls back to the lands from LandStorage.
     */
    public static void refreshMap(boolean editable){
        MapsInitializer.initialize( activity );
        AppState.mapInstance.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if(MainActivity.hasImportedLands) {
            drawLands(AppState.importedLands, editable);
            AppState.importedLands = null;
            MainActivity.hasImportedLands=false;
        }else{
            loadLands(editable);
        }
    }

    /**
     * Matching landmarks are collected first and removed afterwards, since removing inside the
     * for-each loop would throw ConcurrentModificationException. The remaining landmarks are
     * redrawn and checked for crossings again.
     */
    public static void removeMarker(Marker delMarker,boolean editable){
        String delId=delMarker.getId();
        ArrayList<LandMark> landMarks = NewLandFragment.currentLand.landMarks;
        ArrayList<LandMark> delMarks = new ArrayList<>();
        for(LandMark lm: landMarks){
            if(lm.marker.getId().equals(delId)){
                delMarks.add(lm);
            }
        }
        NewLandFragment.currentLand.landMarks.removeAll(delMarks);
        NewLandFragment.refreshLand(editable);
        removeIntersections(NewLandFragment.currentLand,progressDialog);
    }

    /**
     * Edge x runs from mark x to mark x+1 (wrapping to 0), and edge y from mark y to mark y+1. The
     * end of edge y (i4) is moved to just before the end of edge x (index indexI3). Example: marks
     * A B C D E with edges 0 (A-B) and 2 (C-D) crossing gives indexI3=1, indexI4=3 and the new
     * order A D B C E. The result is true only when there was a pair to apply.
     */
    private static boolean splitPolygon(Land land, ArrayList<Position> positions){
        boolean result = false;
        if(positions.size()>0){
            /*
             * Only the first intersection is handled.
             */
            Position pos = positions.get(0);
            int indexI1 = pos.x;
            int indexI2 = pos.y;
            ArrayList<LandMark> marks = land.getLandMarks();
            LandMark i1 = marks.get(indexI1);
            int indexI3 = (indexI1+1<marks.size())? (indexI1+1) : 0;
            LandMark i3 = marks.get(indexI3);
            LandMark i2 = marks.get(indexI2);
            int indexI4 = (indexI2+1<marks.size())? (indexI2+1):0;
            LandMark i4 = marks.get(indexI4);
            ArrayList<LandMark> newMarks = new ArrayList<>();
            int j=0;
            // move the point after the second segment in front of the point after the first one
            for(LandMark lm:marks){
                if(j==indexI3) newMarks.add(i4);
                if(j!=indexI4){
                    newMarks.add(lm);
                }
                j++;
            }

            land.setLandMarks( newMarks );
            result=true;
        }
        return result;
    }

    /**
     * SphericalUtil.computeArea gives each land's ring area in square metres on the Earth's
     * sphere. Lands are summed separately, so overlapping lands are counted twice.
     */
    public static double totalArea(ArrayList<Land> lands){
        double totalArea=0d;
        for (Land land:lands){
            ArrayList<LatLng> latLngArr = new ArrayList<>();
            ArrayList<LandMark> landMarks = land.landMarks;
            for (LandMark lm:landMarks){
                latLngArr.add(lm.getPosition());
            }
            double area= SphericalUtil.computeArea(latLngArr);
            totalArea+=area;
        }
        return totalArea;
    }

    /**
     * Each landmark's marker is replaced by a newly added one, and the same landmark objects are
     * returned in a new list. The drag listener is set only when editable; a non-editable call
     * leaves any earlier listener in place.
     */
    public static ArrayList<LandMark> applyStyle( ArrayList<LandMark> landMarks, boolean editable){
        ArrayList<LandMark> markers= new ArrayList<>();
        for(LandMark lm:landMarks){
            lm.marker = createMarker( lm.getPosition(), lm.label, editable );
            markers.add(lm);
        }
        if(editable){
            AppState.mapInstance.setOnMarkerDragListener(new MarkerDragListener());
        }
        return markers;
    }

    /**
     * The view and the map instance are created only when missing. While getMap returns null,
     * setup and the first refresh are skipped, and because the instance is still null a later call
     * tries again.
     */
    public static void initMap(){
        if(AppState.mapView==null) AppState.mapView = new MapView(context);
        if(AppState.mapInstance==null) {
            AppState.mapInstance = AppState.mapView.getMap();
            if (AppState.mapInstance != null) {
                AppState.mapInstance.setMyLocationEnabled(true);
                AppState.mapInstance.getUiSettings().setZoomControlsEnabled(true);
                AppState.mapInstance.getUiSettings().setMyLocationButtonEnabled(true);
                AppState.mapInstance.setPadding(0,0,0,250);
                refreshMap(false);
            }
        }

    }

    private static void loadLands(boolean editable){
        drawLands(LandStorage.readLands(activity),editable);
    }

    public static void addMapListeners(){
        AppState.mapInstance.setOnMapClickListener(new MapTapListener());
        AppState.mapInstance.setOnMarkerClickListener(new MarkerClickListener());
    }

    public static void removeMapListeners(){
        AppState.mapInstance.setOnMapClickListener(null);
        AppState.mapInstance.setOnMarkerClickListener(null);
    }

    /**
     * Any exception from clear, such as mapInstance still being null, is ignored.
     */
    public static void clearMap(){
        try{
            AppState.mapInstance.clear();
        }catch(Exception ex){

        }
    }

    public static void hideArea(){
        areaFrame.setVisibility(View.GONE);
    }

    @Override
    public void releaseMemory() {
        // Only a request; the runtime decides whether to collect.
        System.gc();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        setHasOptionsMenu(true);
        activity=getActivity();
        context=getContext();
        // The dialog is built here from the activity and cannot be cancelled, so the user cannot
        // dismiss it.
        progressDialog=new ProgressDialog(activity);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_location, menu);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // The view is static and inflated only once. Later calls reuse it and skip the map and
        // banner setup.
        if ( view == null )
        {
            view = inflater.inflate( R.layout.fragment_location, container, false );
            ImageButton add    = (ImageButton) activity.findViewById(R.id.imageButton);
            add.setImageResource(R.drawable.ic_add);
            AppState.mapView = (MapView) view.findViewById(R.id.map);
            // The MapView gets its onCreate before initMap asks it for a map.
            AppState.mapView.onCreate(savedInstanceState);
            initMap();
            areaFrame=(FrameLayout) activity.findViewById(R.id.areaFrame);
            areaMetersView=(TextView) activity.findViewById(R.id.areaValueMeters);
            areaFootView=(TextView) activity.findViewById(R.id.areaValueFoot);
            areaTitleView=(TextView) activity.findViewById(R.id.areaTitle);
        }
        double totalArea;
        // The banner shows the stored lands' total only when it is positive. When stored lands
        // exist but their area is zero, the banner keeps its previous visibility.
        if(LandStorage.lands!=null && LandStorage.lands.size()>0){
            totalArea=totalArea(LandStorage.lands);
            if(totalArea>0){
                showArea(totalArea,"Lands area:");
            }
        }else{
            hideArea();
        }
        ((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar=(ProgressBar) view.findViewById(R.id.progressBar2);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppState.mapView.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_layers){
            showMapTypeDialog(activity);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // The MapView is paused before the fragment, the reverse of the order used in onResume.
        AppState.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        FragmentRegistry.register( this );
        AppState.mapView.onResume();

        ImageButton add    = (ImageButton) activity.findViewById(R.id.imageButton);
        add.setImageResource(R.drawable.ic_add);
        // Imported lands take priority and are drawn once, non-editable, and then cleared. Stored
        // lands are redrawn only when AppState.mapDestroyed is set, which drawLands resets.
        if(MainActivity.hasImportedLands) {
            drawLands(AppState.importedLands, false);
            AppState.importedLands = null;
            MainActivity.hasImportedLands=false;
        }else if(AppState.mapDestroyed){
            loadLands(false);
        }
        String title=getString(R.string.title_home);
        ((MainActivity) getActivity()).setActionBarTitle(title);
        super.onResume();
    }
}
