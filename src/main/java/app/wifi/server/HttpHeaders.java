/*
 * A name-to-value store for HTTP headers backed by a HashMap, where each name holds one value and
 * lookups match the exact case of the name.
 */
package app.wifi.server;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HttpHeaders {

	private Map<String, String> httpHeaders = new HashMap<String, String>();
	
	public HttpHeaders(){
		
	}
	
	/**
	 * 添加一个新的header
	 * @param name
	 * @param value
	 */
	public void add(String name,String value){
		// Adding a name that already exists replaces its earlier value.
		httpHeaders.put(name, value);
	}
	
	/**
	 * 获取请求头所有属性名
	 * @return
	 */
	public Collection<String> getNames(){
		// Returns the map's live key view, so it reflects later add calls.
		return httpHeaders.keySet();
	}
	
	/**
	 * 获取请求头所有属性值
	 * @return
	 */
	public Collection<String> getValues(){
		return httpHeaders.values();
	}

	/**
	 * 获取所有请求头
	 * @return
	 */
	public Collection<Map.Entry<String, String>> getEntries(){
		return httpHeaders.entrySet();
	}
	/**
	 * 获取指定请求头
	 * @param name
	 * @return
	 */
	public String get(String name){
		return httpHeaders.get(name);
	}
	
	/**
	 * The match is case-sensitive; "content-length" does not find "Content-Length".
	 */
	public boolean contains(String name){
		return httpHeaders.containsKey(name);
	}

	@Override
	public String toString() {
		String str = "HttpHeadersCollection...\n";
		Iterator<Entry<String, String>> i = httpHeaders.entrySet().iterator();
		while(i.hasNext()){
			Entry<String, String> entry = i.next();
			str+= entry.getKey()+": "+entry.getValue()+"\n";
		}
		return str;
	}
}
