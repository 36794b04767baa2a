/*
 * Runs the navigation drawer. onCreate loads the label array into a static field, and onCreateView
 * turns it into one NavItem per label shown in a RecyclerView whose touch listener receives this
 * fragment. The host calls setup to bind the drawer layout and toolbar toggle. The drawer layout
 * and view are kept in static fields so closeDrawer can be called without an instance, but only
 * after setup has run.
 */
package activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.navdrawer.NavDrawerAdapter;

import model.NavItem;

import com.land.my.mylandpro.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {
    private static String             TAG             = FragmentDrawer.class.getSimpleName();
    private static String[]           navLabels        = null;
    public  static DrawerLayout       drawerLayout;
    static         View       drawerView;
    ActionBarDrawerToggle drawerToggle;
    DrawerCallback   callback;

    /**
     * Reads the static labels set in onCreate, so it only works once a FragmentDrawer has been
     * created. It gives one NavItem per label, in array order.
     */
    public static List<NavItem> createNavItems() {
        List<NavItem> items = new ArrayList<>();
        for (int i=0; i<navLabels.length; i++){
            NavItem item = new NavItem();
            item.setTitle(navLabels[i]);
            items.add(item);
        }
        return items;
    }

    public static void closeDrawer(){
        drawerLayout.closeDrawer(drawerView);
    }
    /**
     * fragmentId is the id of this drawer's view in the activity layout. The static fields are
     * overwritten on every call, so closeDrawer acts on the most recent setup.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar){
        drawerView=getActivity().findViewById(fragmentId);
        FragmentDrawer.drawerLayout=drawerLayout;
        drawerToggle = new NavDrawerToggle(this,getActivity(),drawerLayout,toolbar, R.string.drawer_open, R.string.drawer_close,toolbar);
        // The toggle becomes the layout's listener, so it receives the drawer's open and close
        // events.
        drawerLayout.setDrawerListener(drawerToggle);
        // post runs DrawerOpenRunnable later on the UI thread, after the current message has
        // finished, rather than during setup.
        drawerLayout.post(new DrawerOpenRunnable(this));
    }

    public void setCallback(DrawerCallback callback){
        this.callback=callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity context = getActivity();
        navLabels = context.getResources().getStringArray(R.array.nav_drawer_labels);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View                view       = inflater.inflate( R.layout.fragment_navigation_drawer, container, false );
        RecyclerView drawerList = (RecyclerView) view.findViewById(R.id.drawerList);
        NavDrawerAdapter adapter = new NavDrawerAdapter(getActivity(), createNavItems());
        drawerList.setAdapter(adapter);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        drawerList.addOnItemTouchListener(new NavTouchListener(getActivity(),drawerList,new NavItemClickListener(FragmentDrawer.this)));
        return view;
    }
}
