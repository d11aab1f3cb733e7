/*
 * Binder returned from DimService.onBind, holding a reference to that service.
 */
package com.selnonor.services;

import android.os.Binder;

public class DimBinder extends Binder {
	final DimService service;

	public DimBinder(DimService service){
		this.service=service;
	}
	
}
