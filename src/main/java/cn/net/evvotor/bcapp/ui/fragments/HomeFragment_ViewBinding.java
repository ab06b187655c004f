/*
 * Connects HomeFragment to its inflated layout: twelve views go into the fragment's fields, and
 * three more views get only a debounced click listener calling onActList, onGLLifeList or
 * onSysMsg. The constructor runs once per view creation, and every lookup must succeed or binding
 * stops there. unbind reverses both kinds of work: it nulls the fields, then removes the three
 * listeners through the references kept in this object. A second unbind is rejected.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.Banner;
import cn.net.evvotor.iframework.widgets.GridBanner;

/**
 * Binds HomeFragment's twelve view fields and its three click-only views, and undoes both in
 * unbind.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The fragment has no fields for these three click targets, so they are kept here for unbind to
   * remove their listeners.
   */
  private View txvActListView;

  private View txvGLLifeListView;

  private View msgContainerView;

  /**
   * source is the fragment's root view. The quoted description strings only feed the error message
   * that a failed lookup throws.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a missing view fails at bind time.
    target.adBar = Utils.findRequiredViewAsType(source, R.id.adBar, "field 'adBar'", Banner.class);
    target.adBarCard = Utils.findRequiredViewAsType(source, R.id.adBarCard, "field 'adBarCard'", CardView.class);
    target.funcBar = Utils.findRequiredViewAsType(source, R.id.funcBar, "field 'funcBar'", GridBanner.class);
    // Views bound without a type argument stay plain View. The AsType variant also casts, and it
    // fails at bind time when the layout holds a different widget class.
    target.bgActivities = Utils.findRequiredView(source, R.id.bgActivities, "field 'bgActivities'");
    target.activityLayout = Utils.findRequiredViewAsType(source, R.id.activityLayout, "field 'activityLayout'", LinearLayout.class);
    target.activityScrollView = Utils.findRequiredView(source, R.id.activityScrollView, "field 'activityScrollView'");
    target.bgProject = Utils.findRequiredView(source, R.id.bgProject, "field 'bgProject'");
    target.projectLayout = Utils.findRequiredViewAsType(source, R.id.projectLayout, "field 'projectLayout'", LinearLayout.class);
    target.bgGLLife = Utils.findRequiredView(source, R.id.bgGLLife, "field 'bgGLLife'");
    target.glLifeLayout = Utils.findRequiredViewAsType(source, R.id.glLifeLayout, "field 'glLifeLayout'", LinearLayout.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.pageTitle, "field 'pageTitle'", ImageView.class);
    target.msgRemind = Utils.findRequiredViewAsType(source, R.id.msgRemind, "field 'msgRemind'", ImageView.class);
    // The views from here on are click targets only.
    view = Utils.findRequiredView(source, R.id.txvActList, "method 'onActList'");
    txvActListView = view;
    // Debounced like the other click targets, so a quick double tap opens the list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvGLLifeList, "method 'onGLLifeList'");
    txvGLLifeListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGLLifeList(p0);
      }
    });
    // The whole message container, not just the msgRemind icon inside it, takes the tap for
    // onSysMsg.
    view = Utils.findRequiredView(source, R.id.msgContainer, "method 'onSysMsg'");
    msgContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSysMsg(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the null check above rejects any later call.
    this.target = null;

    // Dropping these references keeps the fragment from holding views of a layout that has been
    // torn down.
    target.adBar = null;
    target.adBarCard = null;
    target.funcBar = null;
    target.bgActivities = null;
    target.activityLayout = null;
    target.activityScrollView = null;
    target.bgProject = null;
    target.projectLayout = null;
    target.bgGLLife = null;
    target.glLifeLayout = null;
    target.pageTitle = null;
    target.msgRemind = null;

    // Listeners are detached so the views no longer reference the fragment.
    txvActListView.setOnClickListener(null);
    txvActListView = null;
    txvGLLifeListView.setOnClickListener(null);
    txvGLLifeListView = null;
    msgContainerView.setOnClickListener(null);
    msgContainerView = null;
  }
}
