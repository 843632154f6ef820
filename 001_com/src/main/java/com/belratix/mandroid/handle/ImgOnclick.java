/*
 * Click listener for a recommendation image. It first reports the click to each observer in
 * Track.observers with its request key and id, then opens the stored url with an ACTION_VIEW
 * intent.
 */
package com.belratix.mandroid.handle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.itf.ADNotifyInterface;

/**
 * 图片的点击事件
 */

public class ImgOnclick implements View.OnClickListener{
	private String url;
	private Context context;
	private String _recomReqKey;
	private int mid;

	public ImgOnclick(String url,Context context,int mid,String _recomReqKey){
		this.url=url;
		this.context=context;
		this._recomReqKey=_recomReqKey;
		this.mid=mid;
	}
	@Override
	public void onClick(View v) {
		// 添加接口实现
		if(Track.observers != null && Track.observers.size() > 0)
		{
			for (ADNotifyInterface ni : Track.observers) {
				if(this._recomReqKey == "" || this._recomReqKey == null){
					this._recomReqKey = "";
					
				}
				ni.OnClickNotify(_recomReqKey, mid);
    		}
		}
		
		
        // This runs only after every observer has been notified, so an exception thrown by an
        // observer leaves onClick early and the url is never opened.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
	}
}
