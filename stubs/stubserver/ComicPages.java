// Part of the server stand-in (stubserver): stands in for the comic content server's chapter files.
// A comic chapter (a chapter of an opus with opusType 2 in data.json) is served in the page-pack
// format that the reader engine com.android.zkyc parses (download.ReadFileData.readByte, then one
// byte range per page in download.ImgDataDownload), with a few small solid-colour pages made here.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 漫画章节文件（页包格式）：
 * <pre>
 * 0      头长度 164（整页图片的版本：每页是完整的 PNG/JPEG）
 * 1      体格式 160；2 翻页方向；3 保留
 * 4, 5   WebP/水印标志：1, 0 表示页图不是 WebP、已带标识（阅读器不再加水印）
 * 6..35  保留
 * 36     目录长度（4 字节，低位在前），其后是目录：版本（2 字节）、保留、自 14 起的分镜偏移表
 *        （每项 3 字节，0 结束；这里没有分镜）
 * 然后   文件数（2 字节），每个文件 20 字节：名称 6 字节（第 n 页 "k000n0"）、量化表位置 1 字节、
 *        宽 2 字节、高 2 字节、序号 1 字节、数据位置 4 字节、数据长度 4 字节（都是低位在前）
 * 最后   各页图片数据
 * </pre>
 * The engine's XOR factors for this header are all zero (com.android.zkyc.utils.ByteUtil), so the
 * structure is written plain.
 */
final class ComicPages {

    /** Pages in every chapter. */
    static final int PAGE_COUNT = 3;
    static final int PAGE_WIDTH = 60;
    static final int PAGE_HEIGHT = 80;

    private static final int HEADER_SIZE = 164;
    private static final int DIRECTORY_LENGTH = 17;
    private static final int ENTRY_LENGTH = 20;

    private ComicPages() {
    }

    /** The chapter file for a /media/ path, or null when the path is no comic chapter's file. */
    static byte[] forPath(StubData data, String path) throws IOException {
        for (Object item : data.list("chapters")) {
            JSONObject chapter = (JSONObject) item;
            if (("@base" + path).equals(chapter.getString("url")) && isComic(data, chapter.getString("opusId"))) {
                return chapter(path);
            }
        }
        return null;
    }

    private static boolean isComic(StubData data, String opusId) {
        for (Object item : data.list("opuses")) {
            JSONObject opus = (JSONObject) item;
            if (opusId != null && opusId.equals(opus.getString("opusId"))) {
                return opus.getIntValue("opusType") == 2;
            }
        }
        return false;
    }

    /** Writes the page pack: every page a solid colour picked from the path and the page number. */
    static byte[] chapter(String path) throws IOException {
        List<byte[]> pages = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            pages.add(page(Color.getHSBColor(((path.hashCode() & 0xff) / 255f + i / (float) PAGE_COUNT) % 1f, 0.5f, 0.9f)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(HEADER_SIZE);
        out.write(160);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(0);
        out.write(new byte[30]);
        writeLittleEndian(out, DIRECTORY_LENGTH, 4);
        out.write(new byte[DIRECTORY_LENGTH]);
        writeLittleEndian(out, pages.size(), 2);
        int bodyPos = out.size() + ENTRY_LENGTH * pages.size();
        for (int i = 0; i < pages.size(); i++) {
            out.write(("k000" + i + "0").getBytes(StandardCharsets.US_ASCII));
            out.write(0);
            writeLittleEndian(out, PAGE_WIDTH, 2);
            writeLittleEndian(out, PAGE_HEIGHT, 2);
            out.write(i);
            writeLittleEndian(out, bodyPos, 4);
            writeLittleEndian(out, pages.get(i).length, 4);
            bodyPos += pages.get(i).length;
        }
        for (byte[] page : pages) {
            out.write(page);
        }
        return out.toByteArray();
    }

    private static byte[] page(Color color) throws IOException {
        BufferedImage image = new BufferedImage(PAGE_WIDTH, PAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < PAGE_HEIGHT; y++) {
            for (int x = 0; x < PAGE_WIDTH; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void writeLittleEndian(ByteArrayOutputStream out, int value, int length) {
        for (int i = 0; i < length; i++) {
            out.write((value >>> (8 * i)) & 0xff);
        }
    }
}
