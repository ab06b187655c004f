/*
 * Splits count items into pages of row × column slots and shows each page as a grid inside a
 * Banner. setCount rebuilds gridData, which holds, for each page, the absolute item indices on it,
 * and passes the page count to the banner. The banner's listener then builds or reuses a
 * RecyclerView per page, with a GridLayoutManager of column spans and an adapter over that page's
 * indices. Cell views come from IGridBanner.getView, and updateView gets the absolute item index
 * to bind.
 */
package cn.net.evvotor.iframework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.evvotor.iframework.R;

import java.util.ArrayList;
import java.util.List;

public class GridBanner extends RelativeLayout {

    /**
     * getView creates a cell view without knowing its item; updateView binds a cell to an absolute
     * index counted across all pages.
     */
    public interface IGridBanner {

        View getView();

        void updateView(View view, int index);

    }

    Banner banner;

    IGridBanner iGridBanner;

    int count = 0;

    int row, column;

    /**
     * Pixel gap above every grid row except the first, read from baSpace or else from a library
     * dimension.
     */
    int space = 0;

    /**
     * Null until setCount runs with a changed count and a positive row × column; the banner
     * listener indexes it by page.
     */
    List<List<Integer>> gridData;

    public GridBanner(Context context) {
        super(context);
        init(null, 0);
    }

    public GridBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GridBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GridBanner, defStyle, 0);
        setClickable(true);

        row = a.getInt(R.styleable.GridBanner_baRowCount, 2);
        column = a.getInt(R.styleable.GridBanner_baColumnCount, 4);
        space = (int) a.getDimension(R.styleable.GridBanner_baSpace, getResources().getDimension(R.dimen.iframework_grid_banner_item_space));
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.grid_banner, this, true);
        banner = root.findViewById(R.id.banner);
        banner.setBannerListener(new Banner.IBanner() {
            @Override
            public View getView(View convertView, int pageIndex) {
                View v = convertView;
                if (v == null) {
                    // A new page view is built from this GridBanner's own attrs and style.
                    v = new RecyclerView(getContext(), attrs, defStyle);
                }
                RecyclerView rv = (RecyclerView)v;
                // The span count is column, so row affects only how many items fit on a page, not
                // the grid shape.
                GridLayoutManager layoutManager = new GridLayoutManager(rv.getContext(), column);
                rv.setLayoutManager(layoutManager);
                rv.addItemDecoration(new GridItemDecoration(space));

                // pageIndex is already folded below the page count, so it selects that page's
                // slice of gridData.
                rv.setAdapter(new ItemAdapter(gridData.get(pageIndex)));
                return v;
            }

            @Override
            public void pageIndexChanged(int pageIndex) {

            }
        });
    }

    public void setGridBanner(IGridBanner iGridBanner) {
        this.iGridBanner = iGridBanner;
    }

    public void setCount(int count) {
        if (this.count != count) {
            this.count = count;
            // When row × column is not positive, nothing is rebuilt: the previous gridData and
            // page count stay.
            if (row * column > 0) {
                // Ceiling division; for example, count 10 with 2 × 4 slots gives 10 / 8 = 1, plus
                // 1 for the remainder, so 2 pages.
                int countPage = this.count / (row * column) + (this.count % (row * column) > 0 ? 1 : 0);
                gridData = new ArrayList<>();
                for (int i = 0; i < countPage; i++) {
                    List<Integer> pageItems = new ArrayList<>();
                    gridData.add(pageItems);
                    // row * i * column + j equals i × (row × column) + j. The second bound ends
                    // the last page early, so with count 10 page 1 holds items 8 and 9.
                    for (int j = 0; j < row * column && i * row * column + j < count; j++) {
                        pageItems.add(row * i * column + j);
                    }
                }
                // Banner.setCount refreshes pages even when the page count is unchanged, calling
                // getView again with the old view so it gets the new slice.
                banner.setCount(countPage);
            }
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private List<Integer> pageItems;

        public ItemAdapter(List<Integer> pageItems) {
            this.pageItems = pageItems;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (iGridBanner != null) {
                View view = iGridBanner.getView();
                return new ItemViewHolder(view);
            } else {
                // Without an IGridBanner, each cell is an empty placeholder View.
                Context context = getContext();
                View view = new View(context);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // position is the index within this page; the stored value passed on is the absolute
            // item index.
            holder.updateView(pageItems.get(position));
        }

        @Override
        public int getItemCount() {
            return pageItems.size();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        View view;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
        }

        public void updateView(int position) {
            if (iGridBanner != null) {
                iGridBanner.updateView(view, position);
            }
        }
    }

    public class GridItemDecoration extends RecyclerView.ItemDecoration {

        private int space;//间隔像素

        public GridItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view); //item position
            // This local row shadows the field and holds the grid row; with 4 columns, item 5 is
            // in row 1 and gets space above it. Row 0 gets no offset, and no horizontal gap is
            // added.
            int row = position / column;

            if (row > 0) {
                outRect.set(0, space, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

}
