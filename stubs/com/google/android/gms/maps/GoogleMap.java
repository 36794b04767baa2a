/*
 * Stand-in for Google Maps' GoogleMap: it draws nothing, and keeps the markers, polygons, map type,
 * camera and listeners that the app sets so that they can be handed back (the getters below the
 * real members are the stand-in's own, for tests).
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(com.google.android.gms.maps.model.LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDrag(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private int markerCount;
    private CameraUpdate camera;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markerCount++, options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public void clear() {
        markers.clear();
        polygons.clear();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /** The stand-in draws no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * This changes the MapView's own view padding, whereas the real map keeps its map padding
     * apart and leaves the view's padding alone.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Only records the update, so the camera never moves. Bounds are accepted even before the view
     * is laid out, where the real map throws.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /** Nothing is drawn, so the map counts as loaded at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    /** Hands a blank bitmap of the map view's size. */
    public void snapshot(SnapshotReadyCallback callback) {
        // Calls back at once on the caller's thread, whereas the real map delivers the snapshot
        // later.
        callback.onSnapshotReady(Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polygon> getPolygons() {
        return polygons;
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mapClickListener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    public OnMarkerDragListener getOnMarkerDragListener() {
        return markerDragListener;
    }
}
