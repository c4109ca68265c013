/*
 * Base view that stores the App singleton in app for its subclasses; each constructor sets it
 * after the BaseView constructor runs.
 */
package app.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import core.ui.base.BaseView;

import com.soltavan.voicecalc.app.App;

public class AppView extends BaseView {
    protected App app;

    public AppView(Context context) {
        super(context);
        app = App.getInstance();
    }

    public AppView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        app = App.getInstance();
    }
}
