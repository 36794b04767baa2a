/*
 * Adapts a list of NavItems to RecyclerView rows. Each row is inflated from nav_drawer_row into a
 * NavDrawerViewHolder, and binding copies the item's title into the holder's TextView. The row
 * count is the list's size, so the list passed to the constructor is exactly what the drawer
 * shows.
 */
package app.navdrawer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import model.NavItem;

import com.land.my.mylandpro.R;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerViewHolder> {
	private LayoutInflater inflater;
	List<NavItem> items = Collections.emptyList();
	private Context context;
	
	public NavDrawerAdapter(Context context, List<NavItem> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	@Override
	public NavDrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row to the parent itself.
		View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
		NavDrawerViewHolder holder = new NavDrawerViewHolder(this, view);
		return holder;
	}
	@Override
	public void onBindViewHolder(NavDrawerViewHolder holder, int position) {
		NavItem current = items.get(position);
		holder.title.setText(current.getTitle());
	}
	@Override
	public int getItemCount() {
		return items.size();
	}
}
