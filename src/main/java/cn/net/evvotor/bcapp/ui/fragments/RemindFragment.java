/*
 * Shows a confirm dialog with a cancel button, an OK button, a message and an optional extra
 * layout, and reports the choice through IRemindResult before dismissing. The newInstance
 * overloads fill text, textId, contentId and center on a dialog registered per code; initData
 * later copies them into the bound views. One of the two buttons must be pressed, because outside
 * touches do not close it.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFDialogFragment;

import java.util.HashMap;

public class RemindFragment extends IFDialogFragment {

    /**
     * Only looks the dialog up and creates nothing, so callers get whatever is registered under
     * code, possibly null.
     */
    public static RemindFragment newInstance(int code) {
        return (RemindFragment) getDialogFragment(code);
    }

    public static RemindFragment newInstance(int code, String cancelText, String okText, String content, IRemindResult remindResult) {
        return newInstance(code, cancelText, okText, content, false, remindResult);
    }

    public static RemindFragment newInstance(int code, int cancelText, int okText, int content, IRemindResult remindResult) {
        return newInstance(code, cancelText, okText, content, false, remindResult);
    }

    /**
     * A reused instance gets new strings, centring and callback; array order is cancel, OK,
     * content.
     */
    public static RemindFragment newInstance(int code, String cancelText, String okText, String content, boolean center, IRemindResult remindResult) {
        RemindFragment dialogFragment = (RemindFragment) getDialogFragment(code);
        if (dialogFragment != null) {
            dialogFragment.remindResult = remindResult;
            dialogFragment.text = new String[]{cancelText, okText, content};
            dialogFragment.center = center;
            return dialogFragment;
        }
        dialogFragment = new RemindFragment();
        dialogFragment.remindResult = remindResult;
        dialogFragment.text = new String[]{cancelText, okText, content};
        dialogFragment.center = center;
        addDialogFragment(code, dialogFragment);
        return dialogFragment;
    }

    /**
     * Same as the string form but with resource ids. initData checks textId before text, so once
     * ids are set they win over strings.
     */
    public static RemindFragment newInstance(int code, int cancelText, int okText, int content, boolean center, IRemindResult remindResult) {
        RemindFragment dialogFragment = (RemindFragment) getDialogFragment(code);
        if (dialogFragment != null) {
            dialogFragment.remindResult = remindResult;
            dialogFragment.textId = new int[]{cancelText, okText, content};
            dialogFragment.center = center;
            return dialogFragment;
        }
        dialogFragment = new RemindFragment();
        dialogFragment.remindResult = remindResult;
        dialogFragment.textId = new int[]{cancelText, okText, content};
        dialogFragment.center = center;
        addDialogFragment(code, dialogFragment);
        return dialogFragment;
    }

    /**
     * Unlike the other overloads, a reused instance is returned untouched, so its earlier callback
     * and texts stay. The message is set to "" because the inflated contentId layout supplies the
     * content.
     */
    public static RemindFragment newInstance(int code, String cancelText, String okText, int contentId, IRemindResult remindResult) {
        RemindFragment dialogFragment = (RemindFragment) getDialogFragment(code);
        if (dialogFragment != null) {
            return dialogFragment;
        }
        dialogFragment = new RemindFragment();
        dialogFragment.remindResult = remindResult;
        dialogFragment.text = new String[]{cancelText, okText, ""};
        dialogFragment.contentId = contentId;
        addDialogFragment(code, dialogFragment);
        return dialogFragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_remind;
    }

    @BindView(R.id.txvContent)
    TextView txvContent;
    @BindView(R.id.txvCancel)
    TextView txvCancel;
    @BindView(R.id.txvOK)
    TextView txvOK;

    @BindView(R.id.layoutContent)
    RelativeLayout layoutContent;


    /**
     * Uses the bound views, so it relies on binding having already filled them.
     */
    @Override
    public void initData(HashMap<String, CacheData> args) {
        super.initData(args);
        // -1 means no extra layout. The layout is inflated with layoutContent as parent for its
        // layout params but not attached, then added explicitly.
        if (contentId != -1) {
            layoutContent.addView(LayoutInflater.from(getContext()).inflate(contentId, layoutContent, false));
        }

        if (center)
            txvContent.setGravity(Gravity.CENTER);

        if (textId != null) {
            txvCancel.setText(textId[0]);
            txvOK.setText(textId[1]);
            txvContent.setText(textId[2]);
        } else if (text != null) {
            txvCancel.setText(text[0]);
            txvOK.setText(text[1]);
            txvContent.setText(text[2]);
        }
    }

    @OnClick(R.id.txvCancel)
    public void onCancel(View sender) {
        // The callback runs before dismiss, and it may be null, in which case the button only
        // closes the dialog.
        if (remindResult != null)
            remindResult.onCancel();
        dismiss();
    }

    @OnClick(R.id.txvOK)
    public void onOK(View sender) {
        if (remindResult != null)
            remindResult.onOK();
        dismiss();
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        // Outside touches are ignored, so the dialog ends only through onCancel or onOK.
        return false;
    }

    String text[];
    int textId[];
    /**
     * Starts at -1 so that only the contentId overload adds an extra layout.
     */
    int contentId = -1;
    boolean center;
    IRemindResult remindResult;

    public interface IRemindResult {
        void onCancel();

        void onOK();
    }
}
