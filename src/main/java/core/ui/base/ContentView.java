/*
 * A screen built on the shared base layout of a title bar and a scrolling body. addRow inflates
 * one row, labels it, and sends its clicks to onButtonClick, so subclasses build rows and then act
 * on the row ids.
 */
package core.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.voicecalc.R;

/**
 * A screen on the base layout: title bar, and a body in a scroll view.
 */
public class ContentView extends BaseView {

    public ContentView(Context context) {
        super(context);
        // Inflated in the constructor, so the layout exists before a subclass calls setupViews or
        // adds rows.
        inflate(context, R.layout.layout_base, this);
    }

    /**
     * Adds a row from the layout to the body, with its title and comment (-1: none); clicks on it
     * reach onButtonClick.
     */
    protected View addRow(LinearLayout parent, int layout, int id, int title, int comment, int background) {
        // Not attached here, so the parent's layout params apply; the row is added only after it
        // has been filled in.
        View row = LayoutInflater.from(context).inflate(layout, parent, false);
        // The id is what onButtonClick tells rows apart by.
        row.setId(id);
        row.setBackgroundResource(background);
        ((TextView) row.findViewById(R.id.textview_item_title)).setText(title);
        TextView commentView = row.findViewById(R.id.textview_item_comment);
        // -1 hides the comment view, so the title has the row to itself.
        if (comment == -1) {
            commentView.setVisibility(GONE);
        }
        else {
            commentView.setText(comment);
        }
        // The whole row is clickable, not only the buttons inside it.
        row.setOnClickListener(this::onButtonClick);
        parent.addView(row);
        // Returned so callers can reach the row's own views, such as an icon or a switch.
        return row;
    }
}
