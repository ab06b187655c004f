/*
 * Shows a bottom dialog with one wheel picker over a list of labels and returns the chosen label's
 * index to an ISelectResult callback. newInstance either updates the fragment already registered
 * under a request code or creates and registers a new one. initData then fits the picker to the
 * labels, and onOK or onCancel reports to the callback and dismisses.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.util.PickerUtils;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFDialogFragment;
import cn.net.evvotor.iframework.widgets.IFNumberPicker;

import java.util.HashMap;

public class SinglePickerFragment extends IFDialogFragment {
    String[] displayValues;
    @BindView(R.id.picker)
    IFNumberPicker picker;
    ISelectResult selectResult;

    /**
     * Reuses the fragment found for requestCode and replaces its labels and callback;
     * addDialogFragment runs only when no fragment is found.
     */
    public static SinglePickerFragment newInstance(int requestCode, String[] displayValue, ISelectResult selectResult) {
        SinglePickerFragment fragment = (SinglePickerFragment) getDialogFragment(requestCode);
        if (fragment != null) {
            fragment.displayValues = displayValue;
            fragment.selectResult = selectResult;
            return fragment;
        }
        fragment = new SinglePickerFragment();
        fragment.displayValues = displayValue;
        fragment.selectResult = selectResult;
        addDialogFragment(requestCode, fragment);
        return fragment;
    }

    @Override
    public void initData(HashMap<String, CacheData> cacheDataHashMap) {
        super.initData(cacheDataHashMap);
        PickerUtils.setNumberPickerDividerColor(picker, 0xFFDDDDDD);
        // The picker value is the label index. Labels A, B, C give the range 0..2, and picking C
        // reports 2. With null or empty labels the range stays as it was.
        if (displayValues != null && displayValues.length > 0) {
            picker.setMinValue(0);
            picker.setMaxValue(displayValues.length - 1);
            // Wrapping is off so the wheel stops at the first and last label.
            picker.setWrapSelectorWheel(false);
            picker.setDisplayedValues(displayValues);
        }
    }

    @Override
    public ShowStyles getShowStyle() {
        return ShowStyles.Bottom;
    }

    public static interface ISelectResult {
        void onOK(int value);

        void onCancel();
    }

    @OnClick(R.id.txvCancel)
    public void onCancel(View view) {
        if (selectResult != null)
            selectResult.onCancel();
        dismiss();
    }

    @OnClick(R.id.txvOK)
    public void onOK(View view) {
        // The callback gets the index, not the label text; with a null callback the dialog just
        // dismisses.
        if (selectResult != null)
            selectResult.onOK(picker.getValue());
        dismiss();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_single_picker;
    }
}
