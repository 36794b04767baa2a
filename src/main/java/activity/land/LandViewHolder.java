/*
 * Card row for one land in LandListFragment's list, which uses the fragment's selectionHelper to
 * decide whether a tap opens the land or toggles its selection. bind fills in the name and
 * thumbnail, plays a fade-in and copies the selectable and selected state from the helper. A long
 * click starts the contextual mode through fragment.callback. While that mode runs, clicks retitle
 * it with the selected count, read through the static LandListFragment.actionMode.
 */
package activity.land;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.SwappingHolder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.land.my.mylandpro.R;

import model.Land;

/**
 * Card for one land. A tap opens the land or toggles its selection, depending on selectionHelper.
 */
class LandViewHolder extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener
{
    private final TextView nameView;
    private final ImageView thumbnail;
    private Land land;
    final LandListFragment fragment;


    public LandViewHolder(LandListFragment fragment, View view){
        super(view, fragment.selectionHelper);
        this.fragment = fragment;
        // With null drawables, neither mode swaps in a background of its own.
        setSelectionModeBackgroundDrawable(null);
        setDefaultModeBackgroundDrawable(null);
        nameView = (TextView) view.findViewById(R.id.name);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        view.setOnClickListener(this);
        view.setLongClickable(true);
        view.setOnLongClickListener(this);
    }

     public void bind(Land land, LandViewHolder holder){
         this.land = land;
         nameView.setText(land.name);
         thumbnail.setImageBitmap(fragment.loadLandImage(land));
         // Animation failures are swallowed so that binding the row still completes.
         try {
             YoYo.with(Techniques.FadeInLeft).duration(700).playOn(holder.itemView);
         }
         catch (Exception ignore) {
         }

         // need to update state:
         setSelectable(fragment.selectionHelper.isSelectable());
         setActivated(fragment.selectionHelper.isSelected(holder.getPosition(), holder.getItemId()));
    }

    @Override
    public void onClick(View clickedview){
        if (land != null) {
            // A false result from tapSelection opens the land; a true result means the tap went to
            // selection, so the title is recounted.
            if (!fragment.selectionHelper.tapSelection(this)) {
                fragment.openLand(land);
            }
            else {
                int selectCount = 0;
                // Counts by position with item id 0, the same lookup ActionModeCallback uses;
                // three selected rows give a title of 3 followed by SELECTED_KEY.
                for (int i = fragment.displayedLands.size(); i >= 0; i--) {
                    if (fragment.selectionHelper.isSelected(i, 0)) {
                        selectCount++;
                    }
                }
                if (LandListFragment.actionMode != null) {
                    LandListFragment.actionMode.setTitle(selectCount + " " + LandListFragment.SELECTED_KEY);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view){
        ((AppCompatActivity)LandListFragment.hostActivity).startSupportActionMode(fragment.callback);
        setActivated(!isActivated());
        fragment.selectionHelper.setSelected(this, !isActivated());
        fragment.selectionHelper.tapSelection(this);
        if (LandListFragment.actionMode != null) {
            LandListFragment.actionMode.setTitle("1 " + LandListFragment.SELECTED_KEY);
        }
        return true;
    }


}
