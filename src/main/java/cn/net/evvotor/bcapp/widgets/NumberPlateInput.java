/*
 * Provides a compound view for entering a vehicle number plate in two parts: a two-character
 * prefix (one character from names, then one from letter) and a five- or six-character tail from
 * letterNumber, both picked from a popup grid instead of a keyboard. Taps on the two areas set
 * index, which tells showInput which key set to show; the grid's item listener then advances or
 * finishes that step. The getters only return the plate once both parts have valid lengths.
 */
package cn.net.evvotor.bcapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NumberPlateInput extends LinearLayout {
    public static String[] names = new String[]{
            "京", "津", "沪", "渝",
            "冀", "豫", "云", "辽",
            "黑", "湘", "皖", "鲁",
            "苏", "赣", "浙", "粤",
            "鄂", "桂", "甘", "晋",
            "蒙", "陕", "吉", "闽",
            "贵", "青", "藏", "川",
            "宁", "新", "琼"
    };
    public static String[] letter = new String[]{
            "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J",
            "K", "L", "M", "N",
            "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X",
            "Y", "Z"
    };
    public static String[] letterNumber = new String[]{
            "0", "1", "2", "3", "4", "5", "←",
            "6", "7", "8", "9", "A", "B",
            "C", "D", "E", "F", "G", "H", "J", "K", "L",
            "M", "N", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"
    };
    public static String[] newEnergy = new String[]{
            "D", "F", "←"
    };
    TextView imgOp;
    TextView txvPosition;
    TextView edtInput;

    /**
     * Input step shared by showInput and the item listener: 1 picks the first prefix character, 2
     * picks the prefix letter, 3 types the tail, 0 is idle.
     */
    int index = 0;
    /**
     * Prefix built so far; the getters require exactly two characters.
     */
    String prefix = "";

    public NumberPlateInput(Context context) {
        this(context, null);
    }

    public NumberPlateInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPlateInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_number_plate_input, this, true);
        this.imgOp = findViewById(R.id.imgOp);
        this.txvPosition = findViewById(R.id.txvPosition);
        this.edtInput = findViewById(R.id.edtInput);
        // Tapping the prefix area always restarts the prefix from its first step, even if one was
        // already chosen.
        findViewById(R.id.lnlPosition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                showInput();
            }
        });
        // Tail entry keeps the existing text and appends to it.
        edtInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                index = 3;
                showInput();
            }
        });

    }
    private void showInput(){
        View customViewRoot = View.inflate(getContext(), R.layout.position_panel, null);
        GridView gridView = customViewRoot.findViewById(R.id.gridView);
        // The adapter and the item listener share this list, so the listener can refill it to
        // switch key sets inside the same popup.
        final ArrayList<Map<String, String>> listSource = new ArrayList<>();
        if(index == 1){
            for (int i = 0; i < names.length; i++) {
                Map<String, String> m = new HashMap<>();
                m.put("name", names[i]);
                listSource.add(m);//往list里放值
            }
        }else if(index == 2){
            for (int i = 0; i < letter.length; i++) {
                Map<String, String> m = new HashMap<>();
                m.put("name", letter[i]);
                listSource.add(m);//往list里放值
            }
        }else {
            for (int i = 0; i < letterNumber.length; i++) {
                Map<String, String> m = new HashMap<>();
                m.put("name", letterNumber[i]);
                listSource.add(m);//往list里放值
            }
        }
        final SimpleAdapter adapter = new SimpleAdapter(getContext(), listSource, R.layout.position_panel_item,
                new String[]{"name"}, new int[]{R.id.txvName});
        gridView.setAdapter(adapter);

        // A new focusable popup is built on each call, with a width of 342 passed through
        // CommonUtils.dip2px and a height that wraps the grid.
        final PopupWindow mPopupWindow = new PopupWindow(customViewRoot,
                CommonUtils.dip2px(getContext(),342), ViewGroup.LayoutParams.WRAP_CONTENT, true);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // After the first character, the same grid is refilled with letter and the popup
                // stays open for the second step.
                if(index == 1) {
                    index = 2;
                    prefix = names[i];
                    txvPosition.setText(prefix);
                    listSource.clear();
                    for (int j = 0; j < letter.length; j++) {
                        Map<String, String> m = new HashMap<>();
                        m.put("name", letter[j]);
                        listSource.add(m);//往list里放值
                    }
                    adapter.notifyDataSetChanged();
                }else if(index == 2){
                    // Position i indexes letter here because the list was refilled from that array
                    // in the previous step.
                    prefix += letter[i];
                    txvPosition.setText(prefix);
                    index = 0;
                    mPopupWindow.dismiss();
                }else if(index == 3){
                    // Position 6 is the arrow key: it removes the last character and does nothing
                    // when the tail is empty.
                    if(i == 6){
                        if(edtInput.length() > 0)
                            edtInput.setText(edtInput.getText().toString().substring(0, edtInput.length() - 1));
                    }else if(edtInput.length() < 6){
                        edtInput.setText(edtInput.getText() + letterNumber[i]);
                        if(edtInput.length() == 6){
                            mPopupWindow.dismiss();
                            index = 0;
                        }
                    }
                }
            }
        });
        mPopupWindow.setTouchable(true); // 设置popupwindow可点击
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { // 注意这里是可以自定义PopupWindow的关闭事件

            @Override
            public void onDismiss() {
            }

        });

        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_bottom_10_bg_write));
        mPopupWindow.showAsDropDown(this);
    }



    /**
     * Inserts a middle dot after the second character of a seven- or eight-character plate, so
     * "京A12345" becomes "京A·12345"; other lengths come back unchanged.
     */
    public static String getNumberPlate(String plateNumber){
        if (plateNumber.length() == 7 || plateNumber.length() == 8) {
            String format = new StringBuilder(plateNumber).insert(2, "·").toString();
            return format;
        }
        return plateNumber;
    }

    /**
     * Uses the same check as the other getters: the tail must be 5 or 6 characters and the prefix
     * exactly 2, otherwise the result is null.
     */
    public String getNumberPlateFirst(){
        if((edtInput.length() == 5 || edtInput.length() == 6) && prefix.length() == 2){
            return prefix;
        }
        return null;
    }

    /**
     * A value that is not exactly two characters is ignored, and the previous prefix stays.
     */
    public void setNumberPlateFirst(String first){
        if(first.length() == 2){
            this.txvPosition.setText(first);
            this.prefix = first;
        }
    }

    /**
     * For example, prefix "京A" and tail "12345" give "京A12345"; a four-character tail gives null.
     */
    public String getNumberPlate(){
        if((edtInput.length() == 5 || edtInput.length() == 6) && prefix.length() == 2){
            return prefix + edtInput.getText().toString();
        }
        return null;
    }


    public String getNumberPlateLast(){
        if((edtInput.length() == 5 || edtInput.length() == 6) && prefix.length() == 2){
            return edtInput.getText().toString();
        }
        return null;
    }

    /**
     * Fills only the tail and leaves the prefix unchanged; other lengths are ignored.
     */
    public void setNumberPlateLast(String last){
        if(last.length() == 5 || last.length() == 6){
            this.edtInput.setText(last);
        }
    }

    /**
     * Resets the step and both parts, so every getter returns null until the plate is entered
     * again.
     */
    public void clearInput() {
        index = 0;
        edtInput.setText("");
        this.txvPosition.setText("");
        prefix = "";
    }

    public void setOpClick(OnClickListener onClickListener){
        imgOp.setOnClickListener(onClickListener);
    }
}
