// Test stand-in for the app's backend: NanoHTTPD on port 8080 answering the actions of API.md by
// the last path segment (whatever host or prefix), serving stored files under /files/, and
// answering the Wi-Fi check's UDP message on port 20002.
package com.belvavia.ijb.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StubServer {
    public static final int PORT = 8080;
    public static final int UDP_PORT = 20002;
    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    private static Http http;

    private StubServer() {
    }

    /** Starts the HTTP and UDP servers once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            Http server = new Http(new Backend(readData()));
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            http = server;
            startUdp();
            System.out.println("StubServer: listening on " + PORT + " and UDP " + UDP_PORT);
        } catch (IOException e) {
            System.err.println("StubServer: not started (" + e + ")");
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        if (http != null) {
            Thread.currentThread().join();
        }
    }

    /** The seed data, read from stubs/server/data.json under the working dir (the project root). */
    private static String readData() throws IOException {
        File f = new File(System.getProperty("user.dir"), "stubs/server/data.json");
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void startUdp() throws IOException {
        final DatagramSocket socket = new DatagramSocket(UDP_PORT);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[2048];
                byte[] reply = "AC_AUTH_SUCCESS".getBytes(UTF_8);
                while (true) {
                    try {
                        DatagramPacket in = new DatagramPacket(buf, buf.length);
                        socket.receive(in);
                        String msg = new String(in.getData(), 0, in.getLength(), UTF_8);
                        // the setting stub.ac.silent=true stands for an AC that doesn't answer
                        if (msg.startsWith("AiDingBianApp,") && !Boolean.getBoolean("stub.ac.silent")) {
                            in.setData(reply);
                            socket.send(in);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "stub-server-udp");
        t.setDaemon(true);
        t.start();
    }

    private static final class Http extends NanoHTTPD {
        private final Backend backend;

        Http(Backend backend) {
            super(PORT);
            this.backend = backend;
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            if (uri.startsWith("/files/")) {
                return file(uri.substring("/files/".length()));
            }
            Map<String, String> tmpFiles = new HashMap<>();
            String type = session.getHeaders().get("content-type");
            if (type != null && type.startsWith("multipart/") && !type.contains("charset")) {
                // text parts are UTF-8; NanoHTTPD would read them as ASCII
                session.getHeaders().put("content-type", type + "; charset=UTF-8");
            }
            Map<String, String> params = new HashMap<>();
            List<String> uploads = new ArrayList<>();
            try {
                if (session.getMethod() == Method.POST) {
                    session.parseBody(tmpFiles);
                }
                for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                    if (!e.getValue().isEmpty()) {
                        params.put(e.getKey(), e.getValue().get(0));
                    }
                }
                // several "upload" parts come as upload, upload1, upload2, ...
                TreeMap<Integer, String> parts = new TreeMap<>();
                for (String key : tmpFiles.keySet()) {
                    if (key.matches("upload\\d*")) {
                        parts.put(key.length() == 6 ? -1 : Integer.parseInt(key.substring(6)), key);
                    }
                }
                for (String key : parts.values()) {
                    uploads.add(backend.saveFile(Files.readAllBytes(Paths.get(tmpFiles.get(key)))));
                }
            } catch (IOException | ResponseException e) {
                return text(Response.Status.BAD_REQUEST, "BAD_REQUEST");
            }
            String action = uri.substring(uri.lastIndexOf('/') + 1);
            if (action.endsWith(".action")) {
                action = action.substring(0, action.length() - ".action".length());
            }
            Object reply = backend.handle(action, params, uploads);
            if (reply == null) {
                return text(Response.Status.NOT_FOUND, "Unknown action: " + action);
            }
            if (reply instanceof String) {
                return text(Response.Status.OK, (String) reply);
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8",
                    JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect));
        }

        private Response text(Response.Status status, String body) {
            return newFixedLengthResponse(status, "text/plain; charset=UTF-8", body);
        }

        /** A stored file (an upload or a file the seed names), else 404. */
        private Response file(String name) {
            byte[] data = backend.files.get(name);
            if (data == null) {
                return text(Response.Status.NOT_FOUND, "No file: " + name);
            }
            String mime = name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : getMimeTypeForFile(name);
            return newFixedLengthResponse(Response.Status.OK, mime,
                    new ByteArrayInputStream(data), data.length);
        }
    }
}
