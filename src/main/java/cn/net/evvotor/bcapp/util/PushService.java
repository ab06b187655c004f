/*
 * Subclasses the JPush common service unchanged; all behaviour is inherited.
 */
package cn.net.evvotor.bcapp.util;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
