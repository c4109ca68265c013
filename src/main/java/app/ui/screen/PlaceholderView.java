/*
 * Content view that adds nothing beyond the ContentView setup it runs on construction.
 */
package app.ui.screen;

import android.content.Context;

import core.ui.base.ContentView;

public class PlaceholderView extends ContentView {

    public PlaceholderView(Context context) {
        super(context);

        setupViews();
    }


    @Override
    public void setupViews() {
        super.setupViews();
    }
}
