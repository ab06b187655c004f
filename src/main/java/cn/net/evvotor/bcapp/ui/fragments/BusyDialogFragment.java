package cn.net.evvotor.bcapp.ui.fragments;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.IFDialogFragment;

/**
 * Modal "please wait" dialog. Callers open and close it through two separate newInstance calls
 * with the same id, so one instance is kept per id.
 */
public class BusyDialogFragment extends IFDialogFragment {

    /**
     * Returns the dialog registered under id, or creates and registers a new one. The registry is
     * shared by every dialog type, so an entry of another type is replaced.
     */
    public static BusyDialogFragment newInstance(int id) {
        if (getDialogFragment(id) instanceof BusyDialogFragment) {
            return (BusyDialogFragment) getDialogFragment(id);
        }
        BusyDialogFragment fragment = new BusyDialogFragment();
        addDialogFragment(id, fragment);
        return fragment;
    }

    /**
     * A tap does not close it; the caller closes it with onlyDismiss when the work reports back.
     */
    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_busy_dialog;
    }
}
