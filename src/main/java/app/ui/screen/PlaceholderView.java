package app.ui.screen;

import android.content.Context;
import android.widget.LinearLayout;

import core.ui.base.ContentView;

import com.soltavan.voicecalc.R;

/**
 * Content view that shows only the base layout and adds nothing to the body.
 */
public class PlaceholderView extends ContentView {

    public PlaceholderView(Context context) {
        super(context);

        setupViews();
    }


    @Override
    public void setupViews() {
        super.setupViews();

        LinearLayout layoutBody = findViewById(R.id.layout_body);
    }
}
