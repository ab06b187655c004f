/*
 * Records the adapter position and stable id of a long-pressed child as an AdapterContextMenuInfo
 * just before the context menu is requested, so menu handlers that call getContextMenuInfo() can
 * tell which list item was pressed.
 */
package cn.net.evvotor.iframework.widgets.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ContextMenuRecyclerView extends RecyclerView {

    private AdapterView.AdapterContextMenuInfo contextMenuInfo;


    public ContextMenuRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ContextMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AdapterView.AdapterContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view whose position is
        // not known yet, and that value is stored unchanged.
        final int longPressPosition = getChildAdapterPosition(originalView);
        final long longPressId = getChildItemId(originalView);

        // Built before calling super so the info is already in place when the menu callbacks read
        // it; it stays until the next long press replaces it.
        contextMenuInfo = new AdapterView.AdapterContextMenuInfo(originalView, longPressPosition, longPressId);

        return super.showContextMenuForChild(originalView);
    }

}
