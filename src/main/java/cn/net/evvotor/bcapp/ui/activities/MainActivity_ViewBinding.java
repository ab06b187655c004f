/*
 * Fills MainActivity's five tab buttons and its bottom background image by id from a view tree.
 * unbind clears those fields again.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.widgets.navigation.NavigationButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit view, the activity window's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of another type, naming the field in
    // its message.
    target.nav1 = Utils.findRequiredViewAsType(source, R.id.nav1, "field 'nav1'", NavigationButton.class);
    target.nav2 = Utils.findRequiredViewAsType(source, R.id.nav2, "field 'nav2'", NavigationButton.class);
    target.nav3 = Utils.findRequiredViewAsType(source, R.id.nav3, "field 'nav3'", NavigationButton.class);
    target.nav4 = Utils.findRequiredViewAsType(source, R.id.nav4, "field 'nav4'", NavigationButton.class);
    target.nav5 = Utils.findRequiredViewAsType(source, R.id.nav5, "field 'nav5'", NavigationButton.class);
    target.bottomBackground = Utils.findRequiredViewAsType(source, R.id.bottomBackground, "field 'bottomBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav1 = null;
    target.nav2 = null;
    target.nav3 = null;
    target.nav4 = null;
    target.nav5 = null;
    target.bottomBackground = null;
  }
}
