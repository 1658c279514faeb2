/*
 * A JPush JCommonService subclass that adds no members of its own.
 */
package com.bravavik.outsidelogistics.siji.push;

import cn.jpush.android.service.JCommonService;

public class PullService extends JCommonService {

}
