/*
 * A menu screen whose rows use the menu item layout with an icon. Clicks on the Rate row open the
 * app's store page through a market link; clicks on the About row open a dialog with the app name
 * and version. Other ids are left to subclasses.
 */
package core.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import core.util.Utils;

import com.soltavan.voicecalc.R;

/**
 * A screen of menu rows. It handles Rate (the app's store page) and About (name and version).
 */
public class MenuView extends ContentView {

    public MenuView(Context context) {
        super(context);
    }

    public void addMenuItem(LinearLayout parent, int id, int title, int comment, int icon, int background) {
        // The menu item layout must contain image_icon, or this lookup gives null.
        ImageView image = addRow(parent, R.layout.layout_menu_item, id, title, comment, background).findViewById(R.id.image_icon);
        image.setImageResource(icon);
    }

    @Override
    public boolean onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.rate:
                // Uses the running package's name, so each app opens its own store page.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                return true;
            case R.id.about:
                showAbout();
                return true;
            // False lets a subclass call super first and then handle the ids it gets false for.
            default: return false;
        }
    }

    void showAbout() {
        // Stays empty if the lookup fails, and the dialog then shows an empty version.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Utils.logError(e.getMessage());
        }
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.version, version))
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
