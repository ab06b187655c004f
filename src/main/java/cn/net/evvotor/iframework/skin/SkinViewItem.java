/*
 * Reapplies one inflated view's recorded resource attributes from the current skin. For each
 * attribute, the resource type picks which SkinManager lookup runs by entry name. The attribute
 * name together with the view's class then picks the setter. Pairs not listed, and lookups that
 * return null, leave the view as it is.
 */
package cn.net.evvotor.iframework.skin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.evvotor.iframework.widgets.navigation.NavigationButton;

import java.util.ArrayList;

public class SkinViewItem {
    /**
     * Taken from the view's android:id reference and used to find the view again; it stays 0 if
     * none was recorded.
     */
    public int id;//view id
    public String name;
    public ArrayList<SkinViewAttr> attrs = new ArrayList<>();

    public SkinViewItem(String name){
        this.name=name;
    }

    public void apply(View v,SkinManager manager){
        // A view missing from the current layout, meaning findViewById gave null, is skipped
        // silently.
        if(v==null)
            return;
        Drawable db;
        Integer color;
        CharSequence ch;
        for (SkinViewAttr attr: attrs) {
            if("drawable".equals(attr.valueType)){
                db=manager.getDrawable(attr.valueIdName);
                if(db!=null){
                    // background applies to any View, while the other names need a matching
                    // subclass; for example, src is used only on an ImageView.
                    if("background".equals(attr.attrName)){
                        v.setBackground(db);
                    }else if("src".equals(attr.attrName)&&v instanceof ImageView){
                        ((ImageView)v).setImageDrawable(db);
                    }else if("navIcon".equals(attr.attrName)&&v instanceof NavigationButton){
                        ((NavigationButton)v).setIcon(db);
                    }else if("navIconSelected".equals(attr.attrName)&&v instanceof NavigationButton){
                        ((NavigationButton)v).setIconSelected(db);
                    }
                }
            }else if("color".equals(attr.valueType)){
                color=manager.getColor(attr.valueIdName);
                // null is the manager's result for "not found".
                if(color!=null) {
                    if ("background".equals(attr.attrName)) {
                        // setBackgroundColor replaces any background drawable with a plain colour.
                        v.setBackgroundColor(color);
                    }else if("textColor".equals(attr.attrName)&&v instanceof TextView){
                        ((TextView)v).setTextColor(color);
                    }else if("navTextColor".equals(attr.attrName)&&v instanceof NavigationButton){
                        ((NavigationButton)v).setTextColor(color);
                    }else if("navTextSelectedColor".equals(attr.attrName)&&v instanceof NavigationButton){
                        ((NavigationButton)v).setTextSelectedColor(color);
                    }
                }
            }else if("string".equals(attr.valueType)){
                ch=manager.getText(attr.valueIdName);
                if(ch!=null){
                    // For strings, only text on a TextView is handled; other string attributes are
                    // ignored.
                    if("text".equals(attr.attrName)&&v instanceof TextView){
                        ((TextView)v).setText(ch);
                    }
                }
            }
        }
    }
}
