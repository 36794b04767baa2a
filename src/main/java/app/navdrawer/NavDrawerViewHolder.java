/*
 * Holds one drawer row's title TextView, looked up once when the row is created so binding only
 * sets text, along with the adapter that created the row.
 */
package app.navdrawer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.land.my.mylandpro.R;

class NavDrawerViewHolder extends RecyclerView.ViewHolder {
	TextView title;
    final NavDrawerAdapter adapter;
	
	public NavDrawerViewHolder(NavDrawerAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		title = (TextView) itemView.findViewById(R.id.title);
	}
}
