// Stand-in for the TaurusX ad SDK (no ad network here): the line item that served an ad.
package com.taurusx.ads.core.api.model;

public interface ILineItem {
    String getName();
}
