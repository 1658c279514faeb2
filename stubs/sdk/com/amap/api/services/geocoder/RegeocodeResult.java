/*
 * Stand-in for the AMap Search SDK's com.amap.api.services.geocoder.RegeocodeResult (the type of
 * the listener's reverse-geocoding callback; the app never asks for one).
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
