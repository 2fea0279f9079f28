// Stand-in for the app's server: the PNG images it serves, made in code (solid colours, and QR codes by ZXing).
package com.elvetor.fafala.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Images {

    private Images() {
    }

    /** One solid colour; the hue follows the seed, so each cover keeps its own colour. */
    static byte[] solid(int seed, int width, int height) throws IOException {
        Color color = Color.getHSBColor((seed * 0.618034f) % 1f, 0.45f, 0.85f);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, color.getRGB());
        }
        return png(image);
    }

    /** A QR code of text, black on white. */
    static byte[] qrCode(String text, int size) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            return png(image);
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
