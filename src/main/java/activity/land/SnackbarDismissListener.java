package activity.land;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Keeps the snackbar it was made for and dismisses it when clicked.
 */
final class SnackbarDismissListener implements View.OnClickListener {
    final Snackbar snackbar;

    SnackbarDismissListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        snackbar.dismiss();
    }
}
