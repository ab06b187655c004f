package cn.net.evvotor.iframework.widgets.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.evvotor.iframework.R;

import com.bumptech.glide.Glide;

import java.util.HashMap;

/**
 * Navigation button: an icon above a text, with an unread badge on the icon. Buttons with the
 * same navGroup are checked one at a time, by a click or by setChecked(true).
 */
public class NavigationButton extends LinearLayout {

    // Listener and checked button per group name. Only the checked button is held, and it leaves
    // the map when it is detached, so a finished screen is not kept.
    private static HashMap<String, INavigationChanged> groupListeners = new HashMap<>();
    private static HashMap<String, NavigationButton> groupChecked = new HashMap<>();

    private ImageView imgIcon;
    private TextView txtText;
    private TextView txtUnread;

    private String group;
    private boolean checked;
    private boolean needLogin;
    private Drawable icon, iconSelected;
    private String iconUrl, iconSelectedUrl;
    private int textColor, textSelectedColor;

    public NavigationButton(Context context) {
        super(context);
        init(null, 0);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        FrameLayout iconFrame = new FrameLayout(getContext());
        imgIcon = new ImageView(getContext());
        iconFrame.addView(imgIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtUnread = new TextView(getContext());
        txtUnread.setTextSize(10);
        txtUnread.setTextColor(Color.WHITE);
        txtUnread.setBackgroundColor(Color.RED);
        txtUnread.setVisibility(GONE);
        iconFrame.addView(txtUnread, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtText = new TextView(getContext());
        addView(txtText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.NavigationButton, defStyle, 0);
        group = a.getString(R.styleable.NavigationButton_navGroup);
        txtText.setText(a.getString(R.styleable.NavigationButton_navText));
        icon = a.getDrawable(R.styleable.NavigationButton_navIcon);
        iconSelected = a.getDrawable(R.styleable.NavigationButton_navIconSelected);
        textColor = a.getColor(R.styleable.NavigationButton_navTextColor, Color.GRAY);
        textSelectedColor = a.getColor(R.styleable.NavigationButton_navTextSelectedColor, Color.BLACK);
        needLogin = a.getBoolean(R.styleable.NavigationButton_navNeedLogin, false);
        a.recycle();

        // Unchecked state, set without Glide because no url is known yet.
        imgIcon.setImageDrawable(icon);
        txtText.setTextColor(textColor);
    }

    /**
     * The group's listener, replacing any earlier one of that group.
     */
    public static void setGroupNavigationChangedListener(String group, INavigationChanged listener) {
        groupListeners.put(group, listener);
    }

    /**
     * Checking runs the group's listener: onPreChanged may refuse it, else the old button is
     * unchecked, this one checked, then onChanged and onChangedAfter run. Checking a checked
     * button does nothing. Unchecking changes only this button.
     */
    public void setChecked(boolean checked) {
        if (!checked) {
            if (this.checked) {
                this.checked = false;
                if (groupChecked.get(group) == this)
                    groupChecked.remove(group);
                refresh();
            }
            return;
        }
        if (this.checked)
            return;
        INavigationChanged listener = groupListeners.get(group);
        if (listener != null && !listener.onPreChanged(this))
            return;
        NavigationButton oldSeat = groupChecked.get(group);
        if (oldSeat != null)
            oldSeat.setChecked(false);
        this.checked = true;
        groupChecked.put(group, this);
        refresh();
        if (listener != null) {
            listener.onChanged(oldSeat, this);
            listener.onChangedAfter(oldSeat, this);
        }
    }

    public boolean getChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        setChecked(true);
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The checked button stands for its screen: when it goes, the group's listener goes too.
        // A newer screen that took the group over has its own checked button, so it keeps both.
        if (groupChecked.get(group) == this) {
            groupChecked.remove(group);
            groupListeners.remove(group);
        }
    }

    public void setText(String text) {
        txtText.setText(text);
    }

    /**
     * Remote icon of the unchecked state. Null falls back to the drawable.
     */
    public void setIcon(String url) {
        iconUrl = url;
        refresh();
    }

    /**
     * Remote icon of the checked state. Null falls back to the drawable.
     */
    public void setIconSelected(String url) {
        iconSelectedUrl = url;
        refresh();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        refresh();
    }

    public void setIconSelected(Drawable iconSelected) {
        this.iconSelected = iconSelected;
        refresh();
    }

    public void setTextColor(int color) {
        textColor = color;
        refresh();
    }

    public void setTextSelectedColor(int color) {
        textSelectedColor = color;
        refresh();
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    /**
     * The badge shows the count while it is above 0.
     */
    public void setUnread(int count) {
        txtUnread.setText(String.valueOf(count));
        txtUnread.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * Shows the icon and text colour of the current state. The state's url, when set, is loaded
     * over its drawable. Glide runs on the application context, because an unchecked button can
     * belong to a screen that is already finishing.
     */
    private void refresh() {
        txtText.setTextColor(checked ? textSelectedColor : textColor);
        String url = checked ? iconSelectedUrl : iconUrl;
        Drawable drawable = checked ? iconSelected : icon;
        if (url != null) {
            Glide.with(getContext().getApplicationContext()).load(url).placeholder(drawable).into(imgIcon);
        } else {
            // Stops a load still running for the other state or an earlier url.
            Glide.with(getContext().getApplicationContext()).clear(imgIcon);
            imgIcon.setImageDrawable(drawable);
        }
    }
}
