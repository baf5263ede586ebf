/*
 * Renders text as a barcode image with ZXing and wraps any image as an RTF picture group so it can
 * be embedded in a report. barcodeToImage picks the ZXing format and hints, encodes the text into
 * a bit matrix and renders it. imageToRTF writes the image as PNG and hex-encodes the bytes into
 * RTF. The two steps share no state and can be called separately.
 */
package com.talrovex.common.gmina.reports.rxw;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.bind.DatatypeConverter;

public class BarcodeHelper {

    public static enum RxBarcodeFormat {

        CODE_39,
        QR_CODE;
    }

    private static enum PictureFormat {

        /**
         * Each constant pairs the format name handed to ImageIO with the RTF control word that
         * marks the picture data type.
         */
        JPG("JPG", "jpegblip"),
        PNG("PNG", "pngblip");
        public final String imageFormat;
        public final String rtfFormat;

        PictureFormat(String imageFormat, String rtfFormat) {

            this.imageFormat = imageFormat;
            this.rtfFormat = rtfFormat;
        }
    }

    public static BufferedImage barcodeToImage(String text, RxBarcodeFormat barcode, int width,
            int height, int margin) throws IOException {

        BarcodeFormat format;
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();

        switch (barcode) {
            case QR_CODE:
                format = BarcodeFormat.QR_CODE;
                // A negative margin adds no hint, which leaves ZXing's default quiet zone in
                // place.
                if (margin >= 0) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }
                // The character set hint is set only for QR codes, so non-ASCII text is encoded as
                // UTF-8 only there.
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;

            default:
                format = BarcodeFormat.CODE_39;
                if (margin >= 0) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }

                break;
        }

        try {
            BitMatrix bits = new MultiFormatWriter().encode(text, format, width,
                    height, hints);

            BufferedImage image = MatrixToImageWriter.toBufferedImage(bits);
            return image;
        } catch (WriterException ex) {
            throw new IOException("Błąd zapisu kodu kreskowego w formacie "
                    + format);
        }
    }

    public static String imageToRTF(BufferedImage image) throws IOException {

        return imageToRTF(image, PictureFormat.PNG);
    }

    private static String imageToRTF(BufferedImage image, PictureFormat format)
            throws IOException {

        ByteArrayOutputStream stream = new ByteArrayOutputStream(4096);

        // ImageIO.write returns false when no writer exists for the format name; this becomes an
        // exception rather than an empty picture.
        if (!ImageIO.write(image, format.imageFormat, stream)) {
            throw new IOException("Błąd zapisu obrazu w formacie "
                    + format.imageFormat);
        }
        byte[] img = stream.toByteArray();
        // Each image byte becomes two hex characters, and the extra 100 leave room for the control
        // words.
        StringBuffer rtf = new StringBuffer(2 * img.length + 100);

        rtf.append("{\\*\\shppict{");
        rtf.append("\\pict");
        rtf.append("\\").append(format.rtfFormat);
        rtf.append("\\picw").append(image.getWidth());
        rtf.append("\\pich").append(image.getHeight());

        rtf.append(" ").append(DatatypeConverter.printHexBinary(img));
        rtf.append("}}");

        return rtf.toString();
    }
}
