/*
 * Holds one page of list results together with its page number; getCount treats a null data list
 * as zero items.
 */
package cn.net.evvotor.iframework.widgets.list;

import java.util.ArrayList;

public class IFListPageData<T> {
    //页码
    private int index;
    //当前页的数据
    private ArrayList<T> data;

    public IFListPageData(int index, ArrayList<T> data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public ArrayList<T> getData() {
        return data;
    }
}
