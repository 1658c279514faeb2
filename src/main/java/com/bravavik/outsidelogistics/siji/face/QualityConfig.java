/*
 * Declares an empty configuration type with no fields or methods.
 */
package com.bravavik.outsidelogistics.siji.face;

public class QualityConfig {
}
