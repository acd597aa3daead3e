package com.pelbevel.out.support.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parameters of one request: text values in insertion order and file parts by name.
 * getStringParams returns the live map, so a value put after that call is still sent.
 */
public class OutParams extends Params {

	private LinkedHashMap<String, String> stringParams = new LinkedHashMap<String, String>();

	private ConcurrentHashMap<String, FileWrapper> fileParams = new ConcurrentHashMap<String, FileWrapper>();

	public void put(String key, String value) {
		stringParams.put(key, value);
	}

	public void put(String key, File file) {
		fileParams.put(key, new FileWrapper(file));
	}

	public LinkedHashMap<String, String> getStringParams() {
		return stringParams;
	}

	public ConcurrentHashMap<String, FileWrapper> getFileParams() {
		return fileParams;
	}

	/**
	 * A file part; VolleyNetworkHelper reads the file field.
	 */
	public static class FileWrapper {

		public File file;

		public FileWrapper(File file) {
			this.file = file;
		}
	}
}
