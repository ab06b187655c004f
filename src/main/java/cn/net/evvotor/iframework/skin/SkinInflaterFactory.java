/*
 * Acts as a layout inflater factory that never builds views itself. Instead it records, for each
 * inflated view, every attribute whose value is a numeric resource reference, and stores the
 * view's id as the key. applySkin loads a skin through the host activity's skin manager on an io
 * thread. Then, on the main thread, it saves the skin name and reapplies each recorded item to the
 * view that findViewById returns for its id. Recorded items pile up in one list for the factory's
 * whole life.
 */
package cn.net.evvotor.iframework.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SkinInflaterFactory implements LayoutInflater.Factory {

    private static final String namespace = "http://schemas.android.com/apk/res/android";
    private ArrayList<String> SupportViewName;
    private IFBaseActivity hostActivity;
    /**
     * Items recorded during inflation are appended in inflation order and never cleared; applySkin
     * walks all of them.
     */
    private ArrayList<SkinViewItem> views = new ArrayList<>();

    public SkinInflaterFactory(IFBaseActivity activity) {
        hostActivity=activity;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        SkinViewItem item=null;

        //记录引用资源的属性，供换肤时重新赋值
        SkinViewAttr attr;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName=attrs.getAttributeName(i);
            String attrValue =attrs.getAttributeValue(i);
            // A compiled layout gives a reference as "@" followed by the decimal resource id. For
            // example, "@2131230720" parses to that id. A tail that is not a number, or is 0,
            // leaves id at 0, and the attribute is skipped.
            if(attrValue.startsWith("@")) {
                int id=0;
                try
                {
                    id =Integer.parseInt( attrValue.substring(1) );
                }
                catch(NumberFormatException e)
                {
                    e.printStackTrace();
                }
                if(id!=0) {
                    if(item==null)
                        item=new SkinViewItem(name);
                    // An id attribute supplies the key that applySkin passes to findViewById,
                    // rather than a skinnable value.
                    if("id".equals(attrName)){
                        item.id=id;
                    }else {
                        attr=new SkinViewAttr();
                        attr.attrName=attrName;
                        // Entry name and type (for example "drawable") are kept instead of the id,
                        // so SkinManager can look the same name up in the skin's resources.
                        attr.valueIdName=context.getResources().getResourceEntryName(id);
                        attr.valueType=context.getResources().getResourceTypeName(id);
                        item.attrs.add(attr);
                    }
                }
            }
        }
        // A view whose only reference is its id is not kept.
        if(item!=null&&item.attrs.size()>0)
            views.add(item);
        // Returning null lets the inflater create the view as usual; this factory only observes
        // attributes.
        return null;
    }

    public void applySkin(String skinName) {
        Single
                .create(new SingleOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                        // Runs on an io thread, and loadSkin's boolean becomes the success value
                        // delivered on the main thread.
                        emitter.onSuccess(hostActivity.getSkinManager().loadSkin(skinName));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // On false, the saved name and the views are left untouched. Errors go to
                        // onError, which does nothing with them.
                        if(aBoolean) {
                            //换肤成功
                            SettingSharePreference.getInstance().setSkinName(SkinManager.getInstance().getCurrentSkin());

                            // The load finishes later, so the activity may have finished in the
                            // meantime.
                            if (hostActivity == null || hostActivity.isFinishing())
                                return;
                            for (int i = 0; i < views.size(); i++) {
                                SkinViewItem svitem = views.get(i);
                                // apply returns at once for a null view, so an item whose id is
                                // not in the current layout is passed over.
                                svitem.apply(hostActivity.findViewById(svitem.id), hostActivity.getSkinManager());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
