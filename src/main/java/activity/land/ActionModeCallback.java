/*
 * Runs the contextual action bar shown while lands in the list are multi-selected. Creating the
 * mode inflates the selected-lands menu. Preparing it puts the fragment into selection mode and
 * stores the mode in the static LandListFragment.actionMode, where view holders read it to retitle
 * the bar. Destroying the mode clears that static, the selections and selection mode. A menu click
 * first collects the selected displayed lands, then either shares them or asks to delete them,
 * clearing selections and finishing the mode in both cases.
 */
package activity.land;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.land.my.mylandpro.R;

import java.util.ArrayList;

import model.Land;

/**
 * Drives the contextual action bar for multi-selecting lands in LandListFragment; selection state
 * is kept in the fragment's selectionHelper.
 */
class ActionModeCallback extends ModalMultiSelectorCallback
{
     final LandListFragment fragment;

    ActionModeCallback(LandListFragment fragment, MultiSelector multiSelector){
        super(multiSelector);
        this.fragment = fragment;
    }


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem){
        // An unknown menu item still finishes the mode but returns false, reporting the click as
        // not handled.
        boolean handled = true;
        ArrayList<Land> selectedLands = new ArrayList<>();
        // Selection is looked up by adapter position with item id 0, walking downward, so the
        // collected lands come out in reverse display order.
        for (int i = fragment.displayedLands.size(); i >= 0; i--) {
            if (fragment.selectionHelper.isSelected(i, 0)) {
                Land land = fragment.displayedLands.get(i);
                selectedLands.add(land);
            }
        }
        if (menuItem.getItemId() == R.id.menu_item_share) {
            LandListFragment.shareLands(selectedLands);
            fragment.selectionHelper.clearSelections();
            mode.finish();
        } else if (menuItem.getItemId() == R.id.menu_item_delete){
            // confirmDelete gets the list before the selections are cleared, so from here on the
            // list carries the choice, not the selector.
            fragment.confirmDelete(selectedLands);
            fragment.selectionHelper.clearSelections();
            mode.finish();
        } else {
            mode.finish();
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu){
        super.onCreateActionMode(mode, menu);
        MenuInflater inflater = fragment.getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_mylands_options_selected, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode){
        super.onDestroyActionMode(mode);
        // Clearing the static stops view holders from retitling a mode that has ended.
        LandListFragment.actionMode = null;
        fragment.selectionHelper.clearSelections();
        fragment.setSelectionMode(false);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        fragment.setSelectionMode(true);
        LandListFragment.actionMode = mode;
        // Returns false because the menu is not changed here.
        return false;
    }


}
