package app.wifi.server;

public interface RequestHandler {

    /**
     * 判断是否可用处理该类型请求
     * @param uriSub 请求地址
     * @return 是否可以处理
     */
	boolean canHandle(String uriSub);

    /**
     * 处理请求
     * @param uriSub 请求地址
     * @param session HttpSession对象
     */
	void handle(String uriSub, HttpSession session) throws Exception;
}
