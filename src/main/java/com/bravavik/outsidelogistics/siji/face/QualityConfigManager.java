/*
 * Has only a private constructor, which creates a QualityConfig and keeps no reference.
 */
package com.bravavik.outsidelogistics.siji.face;

public class QualityConfigManager {

	private QualityConfigManager() {
		QualityConfig config = new QualityConfig();
	}
}
