/*
 * Subclasses the JPush message receiver unchanged; all handling is inherited.
 */
package cn.net.evvotor.bcapp.util;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushReceiver extends JPushMessageReceiver {

}
