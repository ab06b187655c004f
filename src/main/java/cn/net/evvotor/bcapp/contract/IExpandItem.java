package cn.net.evvotor.bcapp.contract;

/**
 * A list item that expands to show child rows.
 */
public interface IExpandItem {
    int getChildCount();
}
