/*
 * Holds one permission-name string constant inside a nested holder class.
 */
package com.ixnodor;

public final class PushConfig{
	
	public static final class GetuiPermission{
		public static final String GETUI_PERMISSION = "getui.permission.GetuiService.com.tplus";
	}
}
