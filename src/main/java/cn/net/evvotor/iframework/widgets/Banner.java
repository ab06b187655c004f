/*
 * Shows pages in a ViewPager whose page views come from an IBanner listener, with a row of
 * radio-button dots that follows the selected page and an optional timed advance. XML attributes
 * set the delay in seconds, repeat, page count and dot visibility, and setCount later resizes the
 * dots and refreshes the pages. With repeat on and more than one page, the adapter reports
 * Integer.MAX_VALUE positions and maps each to position % count, so paging seems endless. A
 * Handler runnable advances one page per delay; it is started on attach and by setCount, and
 * stopped on detach.
 */
package cn.net.evvotor.iframework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.net.evvotor.iframework.R;

public class Banner extends RelativeLayout {

    /**
     * getView gets null when a page is first created and the existing view when pages are
     * refreshed, with pageIndex below count. pageIndexChanged gets the raw pager position, which
     * with repeat can be far above count.
     */
    public interface IBanner {
        View getView(View convertView, int pageIndex);

        void pageIndexChanged(int pageIndex);
    }

    private ViewPager viewPager;

    /**
     * Seconds between automatic advances; zero or less means no advancing, since the runnable
     * checks slideDelay > 0.
     */
    private int slideDelay;

    private boolean repeat, baIndicate;

    /**
     * Number of real pages, not the adapter count, which may be Integer.MAX_VALUE.
     */
    private int count;

    private RadioGroup indicateGroup;

    private IBanner listener;

    private BannerAdapter bannerAdapter;

    /**
     * Bound to the looper of the thread that builds the view, so the runnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * 自动滚动
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Advances only with at least two pages and a positive delay. Without repeat it stops
            // at the last page (count 3 stops once item 2 shows) and posts nothing more, so a
            // later startAutoSlide is needed to resume.
            if (count > 1 && slideDelay > 0 && (repeat || viewPager.getCurrentItem() + 1 < count)) {
                viewPager.setCurrentItem(
                        viewPager.getCurrentItem() + 1 > Integer.MAX_VALUE ? 0 : viewPager.getCurrentItem() + 1
                );
                // Removing before posting leaves at most one pending run of this runnable.
                handler.removeCallbacks(this);
                // The delay is in seconds; times 1000 gives milliseconds.
                handler.postDelayed(this, slideDelay * 1000);
            }
        }
    };

    public Banner(Context context) {
        super(context);
        init(null, 0);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Banner, defStyle, 0);
        setClickable(true);

        slideDelay = a.getInt(R.styleable.Banner_baSlideDelay, 0);
        repeat = a.getBoolean(R.styleable.Banner_baRepeat, true);
        count = a.getInt(R.styleable.Banner_baCount, 0);
        baIndicate = a.getBoolean(R.styleable.Banner_baIndicate, true);

        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.banner, this, true);
        viewPager = root.findViewById(R.id.viewPager);
        indicateGroup = root.findViewById(R.id.indicateGroup);

        if (baIndicate) {
            indicateGroup.setVisibility(View.VISIBLE);
        }else {
            indicateGroup.setVisibility(View.GONE);
        }
        createIndicate();

        bannerAdapter = new BannerAdapter();
        viewPager.setAdapter(bannerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (count > 1) {
                    // i % count maps the raw pager position to its dot; for example, position 7
                    // with count 3 checks dot 1. With one page or none, no dot changes.
                    RadioButton indicate = (RadioButton)indicateGroup.getChildAt(i % count);
                    if (indicate != null) {
                        indicate.setClickable(false);
                        indicate.setChecked(true);
                    }
                }
                if (listener != null) {
                    listener.pageIndexChanged(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setBannerListener(IBanner listener) {
        this.listener = listener;
    }

    private void createIndicate() {
        // Only indices past the existing children get new dots, so existing dots keep their state,
        // and only the dot at index 0 starts checked. Each dot is 8 dp square with a 10 dp left
        // margin, converted to pixels by display density.
        if (count > indicateGroup.getChildCount()) {
            for (int i = indicateGroup.getChildCount(); i < count; i++) {
                RadioButton indicate = (RadioButton)View.inflate(getContext(), R.layout.banner_indicate, null);
                indicate.setClickable(false);
                int size = (int)(8 * getResources().getDisplayMetrics().density);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size, size);
                lp.setMargins((int)(10 * getResources().getDisplayMetrics().density), 0, 0, 0);
                indicate.setLayoutParams(lp);
                indicateGroup.addView(indicate);

                if (i == 0) {
                    indicate.setChecked(true);
                }
            }
        }else {
            // Surplus dots are removed from the end until the child count equals count.
            while (count < indicateGroup.getChildCount()) {
                indicateGroup.removeViewAt(indicateGroup.getChildCount() - 1);
            }
        }
    }

    public void setCount(int count) {
        // The dots and the timer change only when the count differs, but the pages are refreshed
        // on every call.
        if (this.count != count) {
            this.count = count;
            createIndicate();

            if (slideDelay > 0) {
                startAutoSlide();
            }
        }
        bannerAdapter.notifyDataSetChanged();
    }

    public void startAutoSlide() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, slideDelay * 1000);
    }

    public void stopAutoSlide() {
        handler.removeCallbacks(runnable);
    }

    public void setSlideDelay(int delay) {
        this.slideDelay = delay;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoSlide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoSlide();
    }

    /**
     * Keeps one view per real page index in viewMap, so notifyDataSetChanged can hand each
     * existing view back to the listener for rebinding.
     */
    private class BannerAdapter extends PagerAdapter {

        SparseArray<View> viewMap = new SparseArray<>();

        @Override
        public int getCount() {
            if (repeat && count > 1) {
                return Integer.MAX_VALUE;
            }
            return count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (listener == null) {
                return null;
            }
            // position % count folds a virtual position onto a real page; with count 3, positions
            // 4 and 7 both map to page 1 and write the same map entry.
            int pos = position % count;
            View view = listener.getView(null, pos);
            viewMap.put(pos, view);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // SparseArray.indexOfValue matches by identity. If a later view has replaced this
            // view's entry, nothing is removed from the map.
            int i = viewMap.indexOfValue((View)object);
            if (i >= 0 && i < viewMap.size()) {
                viewMap.removeAt(i);
            }
            container.removeView((View)object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Views whose page index is now at or past count, or that are not in the map, report
            // POSITION_NONE so the pager drops them; the rest keep the default POSITION_UNCHANGED.
            int i = viewMap.indexOfValue((View)object);
            if (i >= 0) {
                if (viewMap.keyAt(i) >= count) {
                    return POSITION_NONE;
                }
                return super.getItemPosition(object);
            }else {
                return POSITION_NONE;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            if (count > 0) {
                // Each mapped page below count is rebound by passing its view back to the listener
                // and storing the view it returns.
                for (int i = 0; i < count; i++) {
                    View v = viewMap.get(i);
                    if (v != null && listener != null) {
                        viewMap.put(i, listener.getView(v, i));
                    }
                }
                // removeAt takes an array index, and keys stay sorted, so this drops entries from
                // the highest keys down while more than count remain.
                while (count < viewMap.size()) {
                    viewMap.removeAt(count);
                }
            }
            // The map is updated first, so the getItemPosition calls this triggers see the new
            // count.
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
