package gameserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * PNG images the stand-in game server serves: plain coloured banners for the slider, popup and
 * pay-type icons, and QR codes. Pixels are set one by one, so no fonts or display are needed.
 */
final class Images {

    private Images() {
    }

    /** Diagonal stripes in two shades of the hue picked by seed. */
    static byte[] banner(int width, int height, int seed) throws IOException {
        float hue = (seed * 0.17f) % 1f;
        int dark = Color.HSBtoRGB(hue, 0.7f, 0.55f), light = Color.HSBtoRGB(hue, 0.5f, 0.9f);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, ((x + y) / 40) % 2 == 0 ? dark : light);
            }
        }
        return png(image);
    }

    /** A black on white QR code of text. */
    static byte[] qr(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
