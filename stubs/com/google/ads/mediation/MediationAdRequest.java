// Stand-in for the old AdMob SDK's mediation request: the events read nothing from it.
package com.google.ads.mediation;

public class MediationAdRequest {
}
