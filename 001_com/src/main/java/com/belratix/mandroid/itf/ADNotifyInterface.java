/*
 * Observer contract told the request key and ad id on each ad click and display.
 */
package com.belratix.mandroid.itf;

public interface ADNotifyInterface {

	public void OnClickNotify(String _recomReqKey,int _ad_id);
    public void OnDisplayNotify(String _recomReqKey,int _ad_id);
}
