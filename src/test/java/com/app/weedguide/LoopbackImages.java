package com.app.weedguide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * A loopback HTTP server, run around each test, that answers /small/... with a 40x40 PNG and
 * /large/... with a 64x48 one, anything else with 404. It points every image row of the sample
 * data at itself, so no test reaches an outside address.
 */
final class LoopbackImages extends ExternalResource {
    String base;
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        byte[] small = png(40, 40);
        byte[] large = png(64, 48);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.startsWith("/small/") ? small : path.startsWith("/large/") ? large : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        write("update dateBaseImages14 set small_image = ? || '/small/' || _id,"
                + " large_image = ? || '/large/' || _id", base, base);
    }

    /** Changes the images database of the app under test. */
    void write(String sql, Object... args) {
        Context context = RuntimeEnvironment.getApplication();
        new DataBaseImages(context).create_db();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("images").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
    }

    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Override
    protected void after() {
        server.stop(0);
    }
}
