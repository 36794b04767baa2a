/*
 * Provides backup, import and share actions for the whole land collection as static handlers that
 * take a view and an activity. It also provides export and share helpers that other classes reuse.
 * exportLands writes lands to an XML file named after a land or a timestamp and returns its file
 * Uri; shareFile wraps such a Uri in a send chooser. The static hostActivity, set in onCreate, is
 * used by shareButtonClick and by exportLands when it must load from storage, so this fragment
 * must be created before those paths run. It reports active and inactive to its ActivityListener
 * host in the same way as the list screen.
 */
package activity.land;

import activity.AppState;
import activity.LandStorage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import model.Land;

import com.land.my.mylandpro.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ManageLandsFragment extends Fragment {

    public static Activity hostActivity;
    private ActivityListener listener;
    /**
     * Read once when the class is initialised; later changes to AppState.landsFilePath are not
     * seen here.
     */
    static String landsPath = AppState.landsFilePath;

    public static void backupButtonClick(final View view, Activity activity){
        // The backup dialog is offered only when the cached LandStorage.lands list exists and is
        // non-empty.
        if (LandStorage.lands != null && LandStorage.lands.size() > 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle("File Name");
            alertDialog.setMessage("Please, enter the name the backup file:");

            final EditText input = new EditText(activity);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // A single line of text without suggestions. The typed name becomes the file name in
            // BackupNameListener, which appends .xml.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            input.setLayoutParams(lp);
            alertDialog.setView(input);

            alertDialog.setIcon(R.mipmap.ic_launcher);

            alertDialog.setPositiveButton("Ok",
                    new BackupNameListener(input, view));

            alertDialog.setNegativeButton("Cancel",
                    new CancelDialogListener());

            alertDialog.show();
        } else {
            Snackbar.make(view, "You have no lands to backup!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Asks any app that can supply XML content to return a file. The result comes back to the
     * activity's onActivityResult with request code 1.
     */
    public static void importButtonClick(View view, Activity activity){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/xml");

        try {
            activity.startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares a fresh timestamped export of all cached lands; if there are no cached lands, a
     * snackbar is shown instead.
     */
    public static void shareButtonClick(View view){
        Uri fileUri  = null;
        if (LandStorage.lands != null && LandStorage.lands.size() > 0) {
            fileUri = exportLands(landsPath, null, null);
            if (fileUri != null){
                shareFile(fileUri, null, hostActivity);
            }else{
                Snackbar snackbar = Snackbar.make(view, "You have no lands to share.", Snackbar.LENGTH_LONG);
                snackbar.setAction("Close", new SnackbarDismissListener(snackbar)).show();
            }
        } else {
            Snackbar.make(view, "You have no lands to backup!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * When no file name is given, one is built. A single land with a non-empty name, say North,
     * gives North_ followed by the yyyy-MM-dd_HH:mm:ss timestamp and .xml; every other case gives
     * my_lands_ plus the timestamp. A null list means all lands: the cached LandStorage.lands, or
     * a load from storage that also fills that cache.
     */
    public static Uri exportLands(String folder, String fileName, ArrayList<Land> lands){
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd_HH:mm:ss");
        Date date = new Date();
        if (fileName == null){
            if (lands != null && lands.size() == 1 && !lands.get(0).name.isEmpty()){
                fileName = lands.get(0).name + "_" + sdf.format(date) + ".xml";
            }else {
                fileName = "my_lands_" + sdf.format(date) + ".xml";
            }
        }
        if (lands == null) {
            if (LandStorage.lands == null) {
                try {
                    // Loading here also fills the shared cache, so later exports reuse it.
                    lands = LandStorage.load(hostActivity, LandStorage.FILE_NAME);
                    LandStorage.lands = lands;
                } catch (IOException e){
                    e.printStackTrace();
                }
            }else {
                lands = LandStorage.lands;
            }
        }
        LandStorage.save(lands, folder, fileName);
        // The returned Uri points at the file just written: folder/fileName.
        File output = new File(folder, fileName);
        return Uri.fromFile(output);
    }

    /**
     * The subject includes the file name only when one is given. The chosen app receives the file
     * Uri as EXTRA_STREAM with the text/xml type.
     */
    public static void shareFile(Uri fileUri, String fileName, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        if (fileName != null && !fileName.isEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, "MyLands - Share: " + fileName);
        }else{
            intent.putExtra(Intent.EXTRA_SUBJECT, "MyLands - Share");
        }

        intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
        intent.setType("text/xml");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at once when the host does not implement ActivityListener.
            listener = (ActivityListener) activity;
            listener.onActiveChanged(true);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ActivityListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed by the static helpers, such as shareButtonClick and exportLands.
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_managemylands, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with onActiveChanged(true) in onAttach.
        listener.onActiveChanged(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        // This screen sets the host's shared image button to the add icon.
        ImageButton mapButton = (ImageButton) hostActivity.findViewById(R.id.imageButton);
        mapButton.setImageResource(R.drawable.ic_add);

        super.onResume();
    }
}
