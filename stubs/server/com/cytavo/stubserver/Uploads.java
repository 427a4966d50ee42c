// Stand-in for the app's backend, which cannot be had here: a small working replacement (see README).
package com.cytavo.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Multipart uploads (avatar, chat image and sound), thumbnails, and the files served back. */
class Uploads {

    static class Part {
        String fileName;
        byte[] data;
    }

    private static final AtomicInteger seq = new AtomicInteger();

    /** Splits a multipart body: text parts go into params, file parts are returned by name. */
    static Map<String, Part> parse(byte[] b, String boundary, Map<String, String> params) {
        Map<String, Part> files = new HashMap<>();
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (i >= 0) {
            int start = i + delim.length - 2;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, next);
            if (name.find()) {
                if (file.find()) {
                    Part part = new Part();
                    part.fileName = file.group(1);
                    part.data = data;
                    files.put(name.group(1), part);
                } else {
                    params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            i = next + 2;
        }
        return files;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Stores the file part; images also get a thumbnail. ret: fileUrl, smallImgUrl (images). */
    static Object upload(StubServer s, StubServer.Call c, boolean needsUser) throws IOException {
        if (needsUser) c.me();
        Part part = c.files == null ? null : c.files.get("file");
        if (part == null) throw new StubServer.Fail(1, "no file");
        String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
        String name = Long.toString(System.currentTimeMillis(), 36) + "-" + seq.incrementAndGet();
        File dir = new File(s.dataDir, "files");
        Files.write(new File(dir, name + ext).toPath(), part.data);
        Map<String, Object> ret = Data.m("fileUrl", s.fileUrl(name + ext));
        BufferedImage img = ImageIO.read(new File(dir, name + ext));
        if (img != null) {
            double k = Math.min(1, 200.0 / Math.max(img.getWidth(), img.getHeight()));
            int w = Math.max(1, (int) (img.getWidth() * k)), h = Math.max(1, (int) (img.getHeight() * k));
            BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(img, 0, 0, w, h, Color.WHITE, null);
            g.dispose();
            ImageIO.write(small, "jpg", new File(dir, name + "_s.jpg"));
            ret.put("smallImgUrl", s.fileUrl(name + "_s.jpg"));
        }
        return ret;
    }

    /** GET files/<name>: the stored file, or 404. */
    static void serve(StubServer s, HttpExchange ex, String name) throws IOException {
        File f = new File(new File(s.dataDir, "files"), name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = Files.probeContentType(f.toPath());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }
}
