// Stand-in for the AdMob ad service's mediation adapter: the app names its class only, and it shows no ad.
package com.google.ads.mediation.admob;

/**
 * Empty here, whereas the real AdMobAdapter implements AdMob mediation.
 */
public class AdMobAdapter {
}
