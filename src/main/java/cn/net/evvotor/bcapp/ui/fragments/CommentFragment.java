/*
 * Bottom-sheet dialog that posts a comment on the item given by id and tells an ICommentCompleted
 * listener when it succeeds. onSubmit runs the web call through doWaitWork under the
 * CommentCompleted key; the work posts a toast and then a boolean result under that same key,
 * which onUpdateView uses to dismiss the dialog and notify the listener only when the result is
 * true.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;
import cn.net.evvotor.iframework.ui.IFDialogFragment;
import cn.net.evvotor.iframework.ui.ViewData;

import java.util.HashMap;

public class CommentFragment extends IFDialogFragment {
    /**
     * Key under which the submit work runs and under which its success flag comes back to
     * onUpdateView.
     */
    private static final int CommentCompleted = 58;
    String id;
    @BindView(R.id.edtComment)
    EditText edtComment;
    ICommentCompleted listen;

    public static CommentFragment newInstance(String id, ICommentCompleted listen) {
        CommentFragment fragment = new CommentFragment();
        fragment.id = id;
        fragment.listen = listen;
        return fragment;
    }

    @Override
    public ShowStyles getShowStyle() {
        return ShowStyles.Bottom;
    }

    @Override
    public void onUpdateView(ViewData dataResult) {
        super.onUpdateView(dataResult);
        // A failed submit delivers false, so the dialog stays open with the typed text kept for
        // another try.
        if (dataResult.getKey() == CommentCompleted && dataResult.getBool(false)) {
            dismiss();
            if (listen != null) {
                listen.onSuccess();
            }
        }
    }

    @Override
    public void initData(HashMap<String, CacheData> cache) {
        super.initData(cache);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_comment;
    }

    @OnClick(R.id.txvSubmit)
    public void onSubmit(View view) {
        String content = edtComment.getText().toString();
        // Empty input sends nothing and shows no message.
        if (!TextUtils.isEmpty(content)) {
            doWaitWork(CommentCompleted, () -> {
                Result result = WebAPI.comment(getSetting().getToken(), id, content);
                if (result.code == 200) {
                    // A status message is posted under ShowToast before the completion flag, so it
                    // appears whether or not the dialog closes.
                    next(IFBaseActivity.ShowToast, "提交成功");
                } else {
                    next(IFBaseActivity.ShowToast, "提交失败");
                }
                next(CommentCompleted, result.code == 200);
            });
        }
    }

    public interface ICommentCompleted {
        void onSuccess();
    }
}
