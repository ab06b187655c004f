/*
 * Binds CarListActivity's list view from a root view and wires its add and back buttons to the
 * activity's handlers, removing them again in unbind.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class CarListActivity_ViewBinding implements Unbinder {
    private CarListActivity target;

    private View imgAddView;

    private View backView;

    public CarListActivity_ViewBinding(CarListActivity target) {
        // This form binds against the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CarListActivity_ViewBinding(final CarListActivity target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
        // The add button sets no field; the view is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.imgAdd, "method 'onAdd'");
        imgAddView = view;
        // The debouncing listener filters out rapid repeat clicks, so the add screen is not opened
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdd(p0);
            }
        });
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
        CarListActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listView = null;
        // Listeners are removed so the views no longer hold a reference to the activity.
        imgAddView.setOnClickListener(null);
        imgAddView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
