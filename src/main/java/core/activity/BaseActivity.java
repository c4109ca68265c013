/*
 * Keeps a stack of BaseView screens in views and shows only the top one as its content. pushView
 * and the show methods add to the stack; closeView and the back key remove from it. Resume and
 * destroy are passed on to the views. It also shows toasts and sets the language that resources
 * are read in.
 */
package core.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import core.model.LanguageItem;
import core.ui.base.BaseView;
import core.ui.base.SelectView;
import core.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows one view at a time; showView puts a view over the current one and back returns to the one
 * before. onMainResumed is a stand-in: the ad service it is for is not part of this project.
 */
public class BaseActivity extends Activity {
    /**
     * The last element is the one on screen; earlier views stay alive underneath it until closed
     * or destroyed.
     */
    protected ArrayList<BaseView> views = new ArrayList<>();

    /**
     * The view for an id, or null when the app has none for it.
     */
    protected BaseView createView(int id) {
        return null;
    }

    /**
     * An id with no view leaves the screen as it is.
     */
    public void showView(int id) {
        BaseView view = createView(id);
        if (view != null) {
            pushView(view);
        }
    }

    /**
     * The caller is given to the list so the picked code goes back to it; the id lets code that
     * looks at the current view tell which list it is.
     */
    public void showSelectView(int id, ArrayList<LanguageItem> items, BaseView caller) {
        SelectView view = new SelectView(this, items, caller);
        view.setId(id);
        pushView(view);
    }

    protected void pushView(BaseView view) {
        views.add(view);
        // Replaces the whole content each time; the view underneath is neither paused nor
        // destroyed here.
        setContentView(view);
    }

    public BaseView getCurrentView() {
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    /**
     * Returns to the view before the current one; false when there is none.
     */
    public boolean closeView() {
        // Fewer than two views means nothing lies underneath, so back falls through to the
        // activity.
        if (views.size() < 2) {
            return false;
        }
        // The top view is removed and told to clean up before the one below is shown again.
        views.remove(views.size() - 1).onDestroy();
        BaseView view = getCurrentView();
        setContentView(view);
        // Lets the returning view refresh whatever may have changed while it was covered.
        view.onResume();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!closeView()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards the case where the activity resumes before any view has been pushed.
        if (getCurrentView() != null) {
            getCurrentView().onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Every view still on the stack is told to clean up, the bottom one included.
        for (BaseView view : views) {
            view.onDestroy();
        }
        super.onDestroy();
    }

    public void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    public void showToastRes(int resId, int duration) {
        showToast(getString(resId), duration);
    }

    /**
     * Sets the language that the app's resources are read in.
     */
    public void setAppLanguage(String language) {
        Locale locale = new Locale(language);
        // Both the activity's and the application's resources are updated, so strings read through
        // either context use the new language.
        for (Resources res : new Resources[]{getResources(), getApplicationContext().getResources()}) {
            // Works on a copy, so the configuration that the resources currently hold is not
            // edited in place.
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    public void onMainResumed() {
        Utils.logDebug("onMainResumed");
    }
}
