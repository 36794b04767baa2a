/*
 * RecyclerView adapter over a list of lands that inflates one card per row and binds it through
 * LandViewHolder. syncWith brings the held list in line with a new list in three passes: remove,
 * insert, reorder. Each pass changes the list only through removeAt, insertAt or moveItem, so
 * every change is announced with its matching notify call. The constructor keeps the given list
 * itself, so changes made to it elsewhere send no notifications.
 */
package activity.land;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.land.my.mylandpro.R;

import java.util.ArrayList;
import java.util.List;

import model.Land;

class LandAdapter extends RecyclerView.Adapter
{
    final LandListFragment owner;
    private List<Land> lands;
    private Context context;

    public LandAdapter(LandListFragment owner, Context context, ArrayList<Land> items){
        this.owner = owner;
        lands = items;
        this.context = context;
    }

    /**
     * Walks backward so a removal does not shift the indexes still to visit: held [A,B,C] with
     * current [A,C] removes B at 1 and keeps A and C.
     */
    final void removeMissing(ArrayList<Land> currentLands){
        for (int i = lands.size() - 1; i >= 0; i--) {
            Land land = lands.get(i);
            if (!currentLands.contains(land)) {
                removeAt(i);
            }
        }
    }

    /**
     * Goes front to back, so by index i every land of currentLands[0..i-1] is already held and the
     * list has at least i items, making each insert position valid: held [A,C] with current
     * [A,B,C] inserts B at 1.
     */
    private void addMissing(ArrayList<Land> currentLands){
        for (int i = 0, count=currentLands.size(); i < count; i++) {
            Land land = currentLands.get(i);
            if (!lands.contains(land)) {
                insertAt(i, land);
            }
        }
    }

    /**
     * Works from the last index down, moving each land into its slot: held [B,A] with current
     * [A,B] moves B from 0 to 1 at i=1, giving [A,B], and at i=0 finds A already in place.
     */
    private void reorder(ArrayList<Land> currentLands){
        for (int i = currentLands.size() - 1; i >= 0; i--) {
            Land land = currentLands.get(i);
            int fromPosition = lands.indexOf(land);
            if (fromPosition >= 0 && fromPosition != i) {
                moveItem(fromPosition, i);
            }
        }
    }

    @Override
    public LandViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_my_land, parent, false);
        owner.setHasOptionsMenu(true);
        return new LandViewHolder(owner, view);
    }

    public Land removeAt(int position) {
        Land land = lands.remove(position);
        notifyItemRemoved(position);
        return land;
    }

    public void moveItem(int fromPosition, int toPosition) {
        final Land land = lands.remove(fromPosition);
        lands.add(toPosition, land);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void insertAt(int position, Land land) {
        lands.add(position, land);
        notifyItemInserted(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((LandViewHolder)viewHolder, position);
    }

    /**
     * The holder is also passed as the argument, so bind animates and reads the selection state of
     * this same holder.
     */
    public void onBindViewHolder(LandViewHolder holder, int position) {
        Land land = lands.get(position);
        holder.bind(land, holder);
        Log.d("MyLandsFragment", "binding land" + land + "at position" + position);
    }

    /**
     * The order matters: insertion positions rely on removals being done, and reorder relies on
     * every land being present.
     */
    public void syncWith(ArrayList<Land> currentLands){
        removeMissing(currentLands);
        addMissing(currentLands);
        reorder(currentLands);
    }

    @Override
    public int getItemCount(){
        return lands.size();
    }

}
