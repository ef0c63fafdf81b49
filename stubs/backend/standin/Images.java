// Stand-in backend (stubs/backend): plain placeholder images for the ads and the gift templates.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the images the app loads from the placeholder hosts, the home screen's ads
 * (stubs/backend/ads.txt, handed out as the login reply's imageSlide by imageSlide()) and the gift
 * templates (stubs/backend/gift-templates.txt). Each is answered on its route (Request.route of
 * its fileName) as the same plain image: a 4x4 grey BMP, whose bytes are all below 0x80 so that
 * the server's text answer carries it unchanged.
 */
final class Images {

    /** A 4x4, 24-bit, grey BMP (54 bytes of headers, 4 rows of 12 bytes). */
    static final String PLACEHOLDER;

    static {
        StringBuilder bmp = new StringBuilder("BM");
        int[] header = {102, 0, 54, 40, 4, 4};
        for (int value : header) {
            bmp.append((char) value).append('\0').append('\0').append('\0');
        }
        bmp.append((char) 1).append('\0').append((char) 24).append('\0');
        for (int i = 0; i < 6; i++) {
            bmp.append("\0\0\0\0");
        }
        for (int i = 0; i < 48; i++) {
            bmp.append((char) 0x70);
        }
        PLACEHOLDER = bmp.toString();
    }

    private Images() {
    }

    /** The ads as the login reply's imageSlide: [{fileName, url}]. */
    static List<Map<String, Object>> imageSlide() {
        List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
        for (String line : Outside.dataLines("stubs/backend/ads.txt", "Daftar iklan tidak tersedia")) {
            String[] f = line.split("\\|", 2);
            ads.add(Json.obj("fileName", f[0], "url", f.length > 1 ? f[1] : "-"));
        }
        return ads;
    }

    static void register(Backend backend) {
        Endpoint image = new Endpoint() {
            @Override
            public String answer(Request request) {
                return PLACEHOLDER;
            }
        };
        for (Map<String, Object> ad : imageSlide()) {
            backend.register(Request.route((String) ad.get("fileName")), image);
        }
        for (Map<String, Object> template : GiftEmoney.templates()) {
            backend.register(Request.route((String) template.get("fileName")), image);
        }
    }
}
