/*
 * Holds request parameters as a string-to-string map reached through a getter and setter.
 */
package app.wifi.server;

import java.util.Map;

public class RequestParams {
	private Map<String, String> params;

	/**
	 * 获取请求参数
	 *
	 * @return
	 */
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * 设置请求参数
	 *
	 * @param params
	 */
	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public static RequestParams parse(String query) {
		RequestParams param = null;
		return param;
	}

	public void copyFrom(RequestParams copyFrom) {

	}
}
