/*
 * Binds BuildingListActivity's views from a root view and wires its clear and back buttons to the
 * activity's handlers; unbind undoes all of it.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

import com.google.android.material.tabs.TabLayout;

public class BuildingListActivity_ViewBinding implements Unbinder {
    private BuildingListActivity target;

    private View imgClearView;

    private View backView;

    public BuildingListActivity_ViewBinding(BuildingListActivity target) {
        // This form binds against the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BuildingListActivity_ViewBinding(final BuildingListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the given description if the id is missing or the view has
        // another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onClearSearch'");
        target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
        imgClearView = view;
        // The debouncing listener filters out rapid repeat clicks before calling onClearSearch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearSearch(p0);
            }
        });
        // The back view sets no field; it is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BuildingListActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.edtSearch = null;
        target.imgClear = null;
        // Listeners are removed so the views no longer hold a reference to the activity.
        imgClearView.setOnClickListener(null);
        imgClearView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
