/*
 * Robolectric test of IFListView's paging through a small adapter. The adapter's count comes from
 * its rows list, and onLoadData records each page index it is asked for. The test drives the
 * adapter with startLoad, loadSuccess(page, flag) and loadFailed(page), as a data source would. It
 * checks the current page index and whether the empty layout shows, and it adds rows before each
 * success so the count matches.
 */
package cn.net.evvotor.iframework.widgets.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IFListViewTest {

    static class Adapter extends IFListView.IFListViewAdapter {
        final List<String> rows = new ArrayList<>();
        /**
         * Each page index passed to onLoadData, in order, so the test can see which pages the list
         * asked for.
         */
        final List<Integer> requested = new ArrayList<>();

        Adapter(Activity activity) {
            super(activity);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public void onLoadData(int pageIndex) {
            requested.add(pageIndex);
        }

        @Override
        public IFListView.IFItemHolder getItemHolder(ViewGroup parent, int viewType) {
            // Each holder is a bare TextView that shows the row string at its position when
            // updated.
            return new IFListView.IFItemHolder(new TextView(parent.getContext())) {
                @Override
                public void updateView(int position) {
                    ((TextView) itemView).setText(rows.get(position));
                }
            };
        }
    }

    @Test
    public void paging() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IFListView list = new IFListView(activity);
        activity.setContentView(list);
        Adapter adapter = new Adapter(activity);
        list.setAdapter(adapter);
        // The empty layout is part of IFListView's own view tree, so it is found through the list.
        View empty = list.findViewById(cn.net.evvotor.iframework.R.id.iflistview_emptyLayout);

        adapter.startLoad();
        // startLoad asks for page 0 first.
        assertEquals("[0]", adapter.requested.toString());
        // an empty first page shows the empty layout
        adapter.loadSuccess(0, false);
        assertEquals(View.VISIBLE, empty.getVisibility());

        adapter.rows.add("a");
        // Once a row exists, success for page 0 hides the empty layout, and the current page
        // becomes 0.
        adapter.loadSuccess(0, true);
        assertEquals(0, adapter.getCurrentPageIndex());
        assertEquals(View.INVISIBLE, empty.getVisibility());
        // a page out of sequence is not taken
        adapter.loadSuccess(2, true);
        assertEquals(0, adapter.getCurrentPageIndex());
        // only the next page's failure counts; the index stays so the same page is asked again
        adapter.loadFailed(1);
        assertEquals(0, adapter.getCurrentPageIndex());
        adapter.rows.add("b");
        // Page 1 is the next page, so its success is taken and the index moves to 1.
        adapter.loadSuccess(1, false);
        assertEquals(1, adapter.getCurrentPageIndex());
        // The item count follows the two rows the adapter now holds.
        assertTrue(adapter.getItemCount() == 2);
    }
}
