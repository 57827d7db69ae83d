/*
 * Holds the state of one HTTP connection: the socket, its input and output streams, a request
 * reader, request and response headers, and parameters. Handlers read headers through the typed
 * getters and write responses to getOutputStream(). isDisconnected() reports the socket state for
 * SocketStatus callers, and close() releases the streams and then the socket.
 */
package app.wifi.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class HttpSession implements SocketStatus {

	private InputStream input;
	private httpreader.RequestReader attributes;
	private OutputStream output;
	private HttpHeaders requestHeaders;
	private RequestParams params;
	private HttpHeaders responseHeaders;
	private Socket socket;
	/**
	 * Created during field initialization with this session, before any setter has run.
	 */
	private com.torbedor.iReader.wifi.http.HttpSessionHelper httpHelper = new com.torbedor.iReader.wifi.http.HttpSessionHelper(this);

	@Override
	public boolean isDisconnected() {
		return isSocketClosed();
	}

	public  com.torbedor.iReader.wifi.http.HttpSessionHelper getHttpHelper() {
		return httpHelper;
	}

	/**
	 * 获取客户端上传数据的Content-Type
	 * @return
	 */
	public String getContentType() {
		// The lookup is exact-case in HttpHeaders, so a header sent as "content-type" is not
		// found.
		return getRequestHeaders().get("Content-Type");
	}
	
	/**
	 * 获取请求流
	 * @return
	 */
	public InputStream getInputStream() {
		return input;
	}

	/**
	 * 获取请求读取器
	 * @return
	 */
	public httpreader.RequestReader getAttributes() {
		return attributes;
	}

	/**
	 * 获取RequestHeaders中的Accept-Encoding
	 * @return
	 */
	public String getAcceptEncoding() {
		return getRequestHeaders().get("Accept-Encoding");
	}

	/**
	 * 获取RequestHeaders中的Content-Length
	 * @return
	 */
	public int getContentLength() {
		// Returns 0 when the header is missing or not a number, because the parse failure is
		// caught.
		int contentLength = 0;
		try {
			String header = getRequestHeaders().get("Content-Length");
			contentLength = Integer.parseInt(header);
		} catch (Exception e1) {
		}
		return contentLength;
	}
	
	/**
	 * 获取输出流
	 * @return
	 */
	public OutputStream getOutputStream() {
		return output;
	}

	/**
	 * 获取请求头
	 * @return
	 */
	public HttpHeaders getRequestHeaders() {
		return requestHeaders;
	}

	/**
	 * 获取请求参数
	 * @return
	 */
	protected RequestParams getParams() {
		return params;
	}

	/**
	 * 获取响应头
	 * @return
	 */
	protected HttpHeaders getResponseHeaders() {
		return responseHeaders;
	}

	/**
	 * 获取传输socket
	 * @return
	 */
	public Socket getSocket() {
		return socket;
	}

	/**
	 * 判断Socket是否已经关闭
	 * @return
	 */
	public boolean isSocketClosed() {
		// A null, unconnected or closed socket, or one with either direction shut down, all count
		// as closed.
		return socket == null || !socket.isConnected() || socket.isClosed() || socket.isInputShutdown()
				|| socket.isOutputShutdown();
	}

	/**
	 * 设置请求流
	 * @param input
	 */
	public void setInputStream(InputStream input) {
		this.input = input;
	}

	/**
	 * 设置请求读取器
	 * @param ext
	 */
	public void setAttributes(httpreader.RequestReader ext) {
		this.attributes = ext;
	}

	/**
	 * 设置输出流
	 * @param output
	 */
	public void setOutputStream(OutputStream output) {
		this.output = output;
	}

	/**
	 * 设置请求头
	 * @param requestHeaders
	 */
	protected void setRequestHeaders(HttpHeaders requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

	/**
	 * 设置请求参数
	 * @param params
	 */
	protected void setParams(RequestParams params) {
		this.params = params;
	}

	/**
	 * 设置响应头
	 * @param responseHeaders
	 */
	protected void setResponseHeaders(HttpHeaders responseHeaders) {
		this.responseHeaders = responseHeaders;
	}

	/**
	 * 设置代表发起请求的Socket
	 * @param socket
	 */
	public void setSocket(Socket socket) {
		this.socket = socket;
	}

	/**
	 * Closes input, output and then the socket in one try block, so an IOException from an earlier
	 * close skips the later ones.
	 */
	public void close() {
		try {
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
