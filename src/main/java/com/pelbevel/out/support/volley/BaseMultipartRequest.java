/*
 * Encodes text fields and whole files into one in-memory byte array that Volley sends as the POST
 * body. The content type names the same boundary that separates the parts in that array. Callers
 * fill the two ordered maps, build the body once and then queue the request. The parsed JSON
 * result goes to the listener on delivery.
 */
package com.pelbevel.out.support.volley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.pelbevel.out.support.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A POST whose body is multipart/form-data: one text part per addParam and one file part per
 * addFile, in the order added. buildMultipartEntity must run after the last part is added; the
 * body is the bytes it built.
 */
public abstract class BaseMultipartRequest extends Request<JSONObject> {

	private static final String tag = BaseMultipartRequest.class.getSimpleName();

	private static final String LINE_END = "\r\n";

	private final Response.Listener<JSONObject> listener;

	/**
	 * Fixed per instance, so the header from getBodyContentType and the separators in the body
	 * match; it is ----OutFormBoundary followed by the creation time in ms.
	 */
	private final String boundary = "----OutFormBoundary" + System.currentTimeMillis();

	/**
	 * A repeated name replaces the earlier value but keeps its first position in the body.
	 */
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	private final LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();

	private byte[] body;

	public BaseMultipartRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
	}

	public void addParam(String name, String value) {
		params.put(name, value);
	}

	public void addFile(String name, File file) {
		files.put(name, file);
	}

	/**
	 * A file that cannot be read leaves the body null, and the request then goes out empty.
	 */
	public void buildMultipartEntity() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				writeString(out, "--" + boundary + LINE_END);
				writeString(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
				writeString(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END);
				writeString(out, LINE_END);
				// A null value is written as the text null.
				writeString(out, String.valueOf(entry.getValue()));
				writeString(out, LINE_END);
			}
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				writeString(out, "--" + boundary + LINE_END);
				writeString(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"" + LINE_END);
				writeString(out, "Content-Type: application/octet-stream" + LINE_END);
				writeString(out, LINE_END);
				// The whole file is copied into memory, so the body grows with the size of the
				// file.
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					in.close();
				}
				writeString(out, LINE_END);
			}
			// The closing delimiter is the boundary with two extra dashes after it.
			writeString(out, "--" + boundary + "--" + LINE_END);
			body = out.toByteArray();
		} catch (IOException e) {
			MLog.e(tag, "multipart body failed--" + e);
		}
	}

	/**
	 * Headers and values are encoded as UTF-8, matching the charset declared for text parts.
	 */
	private static void writeString(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public byte[] getBody() {
		// Null until buildMultipartEntity has succeeded.
		return body;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
