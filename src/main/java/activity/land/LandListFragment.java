/*
 * Shows the saved lands as a searchable RecyclerView list whose rows can be selected for sharing
 * or deletion, and opens a single land on the map. onCreateView loads the lands from LandStorage
 * and also places them in LandStorage.lands. onViewCreated then copies them into displayedLands
 * and installs the adapter kept in the static landAdapter, which later receives search results.
 * The host activity is stored statically in onCreate and reused by the static share helper and by
 * the dialogs, so onCreate must run before those are used. The host must implement
 * ActivityListener; it is told the list is active on attach and inactive on destroy.
 */
package activity.land;

import activity.AppState;
import activity.LandStorage;
import activity.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SelectableHolder;

import model.Land;

import com.land.my.mylandpro.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class LandListFragment
        extends Fragment
        implements SearchView.OnQueryTextListener {

    public static ActionMode actionMode;
    /**
     * Tracks which rows are selected and whether rows can be selected at all. Its state is saved
     * under the MyLandsFragment key in onSaveInstanceState and restored in onActivityCreated.
     */
    MultiSelector selectionHelper = new MultiSelector();
    /**
     * The action-mode callback is built with this fragment and the same selection helper, so the
     * action mode and the rows work on one shared selection state.
     */
    ModalMultiSelectorCallback callback = new ActionModeCallback(this, selectionHelper);

    /**
     * Static so that static helpers such as shareLands can reach the activity; it is set in
     * onCreate.
     */
    static Activity hostActivity;
    private static Context appContext;
    private RecyclerView recyclerView;
    private ActivityListener listener;
    private boolean selectionMode;
    /**
     * Adapter installed in onViewCreated; onQueryTextChange pushes each filtered list into it.
     */
    static LandAdapter landAdapter;
    /**
     * The full list loaded from storage. Search filtering and the delete split are both computed
     * against this list, not against the displayed one.
     */
    ArrayList<Land> lands;
    static String SELECTED_KEY = "selected";
    /**
     * A separate list object holding a copy of lands, handed to the adapter in onViewCreated.
     */
    ArrayList<Land> displayedLands;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = hostActivity.getMenuInflater();
        inflater.inflate(R.menu.menu_mylands_normal, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Matches land names case-insensitively by substring and keeps the original order; an empty
     * query matches every land. For example, the query "Farm" keeps "Old farm" and drops "Field".
     */
    private ArrayList<Land> filterLands(ArrayList<Land> lands, String query) {
        query = query.toLowerCase();

        final ArrayList<Land> filteredLandList = new ArrayList<>();
        for (Land land : lands) {
            final String text = land.getName().toLowerCase();
            if (text.contains(query)) {
                filteredLandList.add(land);
            }
        }
        return filteredLandList;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filtering always starts from the full lands list, so deleting characters from the query
        // widens the results again. Scrolling to position 0 keeps the first match in view.
        final ArrayList<Land> filteredLandList = filterLands(lands, query);
        landAdapter.syncWith(filteredLandList);
        recyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_mylands_normal, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Registering this fragment makes every edit in the search box call onQueryTextChange.
        searchView.setOnQueryTextListener(this);
    }

    /**
     * LandMapFragment reads the land from AppState.selectedLand in its onCreate, so the land must
     * be stored there before the transaction is committed.
     */
    void openLand(Land land){
        AppState.selectedLand = land;
        LandMapFragment secondFragment = new LandMapFragment();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Replace the content of the container with this fragment
        // and add the transaction to the back stack
        transaction.replace(R.id.container_body, secondFragment, "OpenLandFragment");
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    /**
     * Only rows that currently have a view holder are updated; findViewHolderForLayoutPosition
     * returns null for off-screen positions, and those are skipped. Turning the mode off also
     * clears the activated state of each visible row. Holders are assumed to be both
     * SelectableHolder and LandViewHolder.
     */
    public void setSelectionMode(boolean mode){
        selectionMode = mode;
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);

            if (viewHolder != null) {
                ((SelectableHolder) viewHolder).setSelectable(mode);
                if (!mode) ((LandViewHolder) viewHolder).setActivated(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (selectionHelper != null) {
            // Restores the bundle written in onSaveInstanceState, so selected rows come back after
            // the fragment is recreated.
            if (savedInstanceState != null) {
                selectionHelper.restoreSelectionStates(savedInstanceState.getBundle("MyLandsFragment"));
            }
            // If selectionHelper.isSelectable() is true after restoring, the action mode is started again.
            if (selectionHelper.isSelectable() && callback != null) {
                // With clearOnPrepare set to false, preparing the restarted action mode keeps the
                // restored selection instead of clearing it.
                callback.setClearOnPrepare(false);
                ((AppCompatActivity) hostActivity).startSupportActionMode(callback);
            }
        }


        // This relies on recyclerView, which onCreateView creates before this callback runs.
        // Selection mode is switched on here regardless of the restored state.
        setSelectionMode(true);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result redraws every row, whatever the request or result code.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Exports the given lands to a new timestamped XML file in AppState.landsFilePath and offers
     * it through a share chooser. For one land named North, the file is North_ followed by the
     * timestamp and .xml, and the subject is "MyLands - Share: North". With several lands, or a
     * single land with an empty name, the subject is generic.
     */
    protected static void shareLands(ArrayList<Land> items){
        String fileName = "";
        if (items.size() == 1){
            fileName = items.get(0).name;
        }
        Uri fileUri  = ManageLandsFragment.exportLands(AppState.landsFilePath, null, items);
        if (!fileName.isEmpty()) {
            ManageLandsFragment.shareFile(fileUri, fileName, hostActivity);
        }else{
            ManageLandsFragment.shareFile(fileUri, null, hostActivity);
        }
    }

    /**
     * Looks for the snapshot saved as imagesPath/id.jpeg. If that file is missing or cannot be
     * decoded, the app logo bitmap is decoded instead.
     */
    Bitmap loadLandImage(Land land){
        Bitmap image = null;
        String path = AppState.imagesPath + "/" + land.getId() + ".jpeg";
        File imgFile = new File(path);
        if (imgFile.exists()) {
            image = BitmapFactory.decodeFile(path);
        }
        if (image == null){
            image = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.mipmap.ic_complete_logo);
        }
        return image;
    }

    /**
     * Splits the full lands list in one pass into the ids to delete and the lands to keep.
     * List.contains decides membership, so it uses Land's equals. Items that are not in lands are
     * ignored. The actual removal happens in DeleteConfirmListener when Yes is pressed.
     */
    protected void confirmDelete(ArrayList<Land> items){
        final ArrayList<String> landIds = new ArrayList<>();
        final ArrayList<Land> restLands = new ArrayList<>();
        for (Land l : lands){
            if (items.contains(l)){
                landIds.add(l.getId());
            } else {
                restLands.add(l);
            }
        }
        String landNames;
        // The message names a single land or gives a count; for example, three items give "these 3
        // lands".
        if (items.size() == 1){
            landNames = items.get(0).name;
        } else {
            landNames = "these " + items.size() + " lands";
        }

        AlertDialog.Builder confirmationBox = new AlertDialog.Builder(hostActivity);
        confirmationBox.setTitle("Delete land");
        confirmationBox.setMessage("Are your sure you want to delete " + landNames + "?");

        confirmationBox.setIcon(R.mipmap.ic_launcher);

        confirmationBox.setPositiveButton("Yes",
                new DeleteConfirmListener(this, landIds, restLands));

        confirmationBox.setNegativeButton("No",
                new CancelDeleteListener(this));

        confirmationBox.show();
    }

    /**
     * Returns an empty list when the storage file does not exist or reading it throws. On success
     * the same list object is also stored in lands and LandStorage.lands, so other screens share
     * it.
     */
    private ArrayList<Land> loadLands() {
        ArrayList<Land> result = new ArrayList<>();
        if (LandStorage.exists(hostActivity, LandStorage.FILE_NAME)) {
            try {
                result = LandStorage.load(hostActivity, LandStorage.FILE_NAME);
                lands = result;
                LandStorage.lands = result;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //region system events
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ActivityListener fails at once, with a message naming
            // that host.
            listener = (ActivityListener) activity;
            listener.onActiveChanged(true);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ActivityListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // appContext is the same activity and is used as the context of the adapter built in
        // onCreateView.
        hostActivity = getActivity();
        appContext = hostActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mylands, container, false);
        // Both SDK branches build the same vertical list with an adapter over the freshly loaded
        // lands; onViewCreated later replaces that adapter.
        if (Build.VERSION.SDK_INT >= 21) {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
            RecyclerView.LayoutManager RecyclerViewLayoutManager = new LinearLayoutManager(hostActivity);
            recyclerView.setLayoutManager(RecyclerViewLayoutManager);
            // Loading here fills lands, which onViewCreated copies after this method returns.
            lands = loadLands();
            LandAdapter recyclerViewadapter = new LandAdapter(this, appContext, lands);
            recyclerView.setAdapter(recyclerViewadapter);
        }else{
            recyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
            RecyclerView.LayoutManager RecyclerViewLayoutManager = new LinearLayoutManager(hostActivity);
            recyclerView.setLayoutManager(RecyclerViewLayoutManager);
            lands = loadLands();
            LandAdapter recyclerViewadapter = new LandAdapter(this, appContext, lands);
            recyclerView.setAdapter(recyclerViewadapter);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listener was set in onAttach; this call tells the host the list is no longer active.
        listener.onActiveChanged(false);
    }

    @Override
    public void onResume() {
        // The host's shared image button shows an add icon on this screen; LandMapFragment
        // switches it to a share icon.
        ImageButton mapButton = (ImageButton) hostActivity.findViewById(R.id.imageButton);
        mapButton.setImageResource(R.drawable.ic_add);
        String title = getString(R.string.title_mylands);
        ((MainActivity) getActivity()).setActionBarTitle(title);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onActivityCreated reads, so the selection survives
        // recreation.
        outState.putBundle("MyLandsFragment", selectionHelper.saveSelectionStates());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView.LayoutManager RecyclerViewLayoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(RecyclerViewLayoutManager);
        // displayedLands is rebuilt as a fresh copy each time the view is created, and the new
        // adapter replaces the one made in onCreateView.
        displayedLands = new ArrayList<Land>();

        for (Land l : lands){
            displayedLands.add(l);
        }

        landAdapter = new LandAdapter(this, hostActivity, displayedLands);
        recyclerView.setAdapter(landAdapter);
    }
}
