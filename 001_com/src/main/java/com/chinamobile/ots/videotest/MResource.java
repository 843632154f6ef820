/*
 * Resolves resource ids by name at runtime through Resources.getIdentifier, looked up in the
 * running application's package.
 */
package com.chinamobile.ots.videotest;

import android.content.Context;

/**
 * 按名称查找资源id，使该模块不依赖宿主应用的R类
 */
public class MResource {

	/**
	 * @param type 资源类型，如"layout"、"id"、"color"
	 * @return 资源id，找不到时为0
	 */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
