/*
 * Holds one dictionary entry: its file name and whether it is available offline.
 */
package com.lantavel.adapter;

public class DictModelGreen {
	

	public DictModelGreen(String fileName, boolean isOffline) {
		super();
		this.fileName = fileName;
		this.isOffline = isOffline;
	}
	public String fileName;
	public boolean isOffline;
}
