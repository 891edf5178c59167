/*
 * Shared drawing and utility helpers for the fixed 176x208 screen: image loading, text blocks
 * centered horizontally, clipped and horizontally mirrored sprite drawing, and bounded random
 * numbers. The mirrored drawing uses the Nokia DirectGraphics extension. Both clipping helpers
 * reset the clip to the full screen after drawing, so callers start each draw with no clip.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUtil {

    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private static final Random random = new Random();

    public static final String[] infoLines = {
        "\u53d1\u884c\u5546:\u793a\u4f8b\u516c\u53f8",
        "\u5ba2\u670d\u7535\u8bdd:",
        "000-00000000",
        "\u5ba2\u670d\u90ae\u7bb1:",
        "game@publisher.example",
        "\u7f51\u5740:wap.publisher.example"
    };

    /**
     * A path containing "/images" loses its first seven characters, so "/images/a.png" becomes
     * "/a.png". A failed load prints the exception and returns null, which callers must handle.
     */
    public static Image loadImage(String path) {
        Image img = null;
        if (path.indexOf("/images") != -1) {
            path = path.substring(7);
        }
        try {
            img = Image.createImage(path);
        } catch (Exception e) {
            img = null;
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Row spacing divides the space left after a top and bottom margin of top by the line count.
     * For example, top 40 with 4 lines gives (208 - 80) / 4 = 32 pixels. to must exceed from, or
     * the division fails. Other lines share the left edge of the widest line that contains no 'T'.
     */
    public static final void drawCenteredLines(Graphics g, String[] lines,
            int from, int to, int top) {
        int lineCount = to - from;
        int startX = (176 - maxLineWidth(lines, from, to, smallFont)) / 2;
        int lineHeight = (208 - top * 2) / lineCount;
        g.setColor(0xff0000);
        g.setFont(smallFont);
        int drawn = 0;
        for (int i = from; i < to && i < lines.length; i++) {
            // Lines containing 'T' are centered on their own, without their first character
            if (lines[i].indexOf('T') != -1) {
                String text = lines[i].substring(1, lines[i].length());
                int textX = (176 - smallFont.stringWidth(text)) / 2;
                g.drawString(text, textX, top + drawn * lineHeight, 0);
            } else {
                g.drawString(lines[i], startX, top + drawn * lineHeight, 0);
            }
            ++drawn;
        }
    }

    /**
     * Rows use the font height, and every line starts at the same x, so the block is centered by
     * its widest line. Lines containing 'T' are not measured but are still drawn in full here.
     */
    public static void drawLines(Graphics g, String[] lines, int top) {
        int lineHeight = smallFont.getHeight();
        g.setColor(0xff0000);
        g.setFont(smallFont);
        int startX = (176 - maxLineWidth(lines, 0, lines.length, smallFont)) / 2;
        int i = 0;
        while (i < lines.length) {
            g.drawString(lines[i], startX, top + i * lineHeight, 0);
            ++i;
        }
    }

    /**
     * The clip limits drawing to the destination rectangle, and offsetting the whole image by the
     * source position lands the chosen region inside it.
     */
    public static void drawClippedImage(Graphics g, Image image, int clipX,
            int clipY, int srcX, int srcY, int width, int height) {
        g.setClip(clipX, clipY, width, height);
        g.drawImage(image, clipX - srcX, clipY - srcY, 0);
        g.setClip(0, 0, 176, 208);
    }

    public static final void drawMirroredImage(Graphics g, Image image, int dstX,
            int dstY, int srcX, int srcY, int width, int height) {
        g.setClip(dstX, dstY, width, height);
        // After a horizontal flip, source column srcX sits at getWidth() - srcX - width from the
        // left. For example, an image 100 wide with srcX 10 and width 20 gives 70, so the image is
        // drawn 70 pixels left of dstX.
        int flippedX = image.getWidth() - srcX - width;
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        dg.drawImage(image, dstX - flippedX, dstY - srcY, 0, 8192);
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Lines containing 'T' are left out of the width, and the loop also stops at the end of the
     * array.
     */
    private static final int maxLineWidth(String[] lines, int from, int to, Font font) {
        int max = 0;
        for (int i = from; i < to && i < lines.length; i++) {
            if (lines[i].indexOf('T') == -1 && max < font.stringWidth(lines[i])) {
                max = font.stringWidth(lines[i]);
            }
        }
        return max;
    }

    /**
     * Returns a value from min up to max - 1. For example, min 2 and max 5 gives a remainder of -2
     * to 2, whose absolute value plus 2 is 2 to 4. max equal to min makes the modulus divide by
     * zero.
     */
    public static final int randomInt(int min, int max) {
        return Math.abs(random.nextInt() % (max - min)) + min;
    }
}
