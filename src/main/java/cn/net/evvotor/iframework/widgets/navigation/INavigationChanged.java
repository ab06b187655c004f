package cn.net.evvotor.iframework.widgets.navigation;

/**
 * Listener of one NavigationButton group, called when a button of the group gets checked.
 */
public interface INavigationChanged {

    /**
     * Called before the switch. Returning false cancels it and nothing changes.
     */
    boolean onPreChanged(NavigationButton newSeat);

    /**
     * Called after newSeat is checked and the old one unchecked. oldSeat is null on the first
     * switch of the group.
     */
    void onChanged(NavigationButton oldSeat, NavigationButton newSeat);

    /**
     * Called right after onChanged.
     */
    void onChangedAfter(NavigationButton oldSeat, NavigationButton newSeat);
}
