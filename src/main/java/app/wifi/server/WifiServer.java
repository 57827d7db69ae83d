package app.wifi.server;

import android.content.Intent;

import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.LOG;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import httpreader.RequestReader;

/**
 * The Wi-Fi transfer server: accepts connections on the LAN port, reads each request's line and
 * headers into an HttpSession and hands it to the first RequestHandler that can handle it (book
 * list, upload, doAction, then the web page files). One thread per connection; every response is
 * "Connection: close".
 */
public class WifiServer {

    public static final int PORT = 10123;

    private final RequestHandler[] handlers = {
            new BookListHandler(), new UploadHandler(), new ActionRequestHandler(), new AssetFileHandler()
    };

    private ServerSocket serverSocket;
    private Thread acceptThread;

    /**
     * Listens on address:port (null address: all interfaces; port 0: any free one).
     */
    public synchronized void start(InetAddress address, int port) throws IOException {
        if (serverSocket != null) {
            return;
        }
        final ServerSocket socket = new ServerSocket();
        try {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(address, port));
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        serverSocket = socket;
        acceptThread = new Thread("wifi-server") {
            @Override
            public void run() {
                accept(socket);
            }
        };
        acceptThread.start();
    }

    public synchronized int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    public synchronized boolean isRunning() {
        return serverSocket != null;
    }

    public synchronized void stop() {
        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException e) {
            LOG.e(e);
        }
        serverSocket = null;
        ActionManager.sendBroadcast(new Intent("ACTION_WIFI_SERVER_EXIT"));
    }

    private void accept(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                new Thread("wifi-session") {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket client) {
        HttpSession session = new HttpSession();
        try {
            InputStream input = client.getInputStream();
            RequestReader reader = new RequestReader(input);
            session.setSocket(client);
            session.setInputStream(input);
            session.setOutputStream(client.getOutputStream());
            session.setAttributes(reader);
            String requestLine = reader.readLine();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2) {
                return;
            }
            HttpHeaders headers = new HttpHeaders();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            session.setRequestHeaders(headers);
            session.setResponseHeaders(new HttpHeaders());
            String uri = parts[1];
            for (RequestHandler handler : handlers) {
                if (handler.canHandle(uri)) {
                    handler.handle(uri, session);
                    session.getOutputStream().flush();
                    return;
                }
            }
            notFound(session);
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            session.close();
        }
    }

    private static void notFound(HttpSession session) {
        PrintStream out = new PrintStream(session.getOutputStream());
        out.print("HTTP/1.1 404 Not Found\r\n");
        out.print("Connection:close\r\n");
        out.print("Content-Length:0\r\n");
        out.print("\r\n");
        out.flush();
    }
}
