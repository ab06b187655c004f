/*
 * Binds CommentFragment to its layout: the constructor assigns the comment EditText and routes
 * debounced clicks on the submit view to onSubmit. unbind clears the field and the listener, and
 * throws if the bindings were already cleared.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.evvotor.bcapp.R;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  private View txvSubmitView;

  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    // Required lookup: a layout without this id fails at bind time.
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txvSubmit, "method 'onSubmit'");
    txvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtComment = null;

    txvSubmitView.setOnClickListener(null);
    txvSubmitView = null;
  }
}
