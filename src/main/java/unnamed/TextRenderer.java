package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {

    private int offsetX;
    private int originX;
    private static int lineSpacing;
    private static Font textFont;

    public TextRenderer() {
        this.offsetX = 0;
        this.originX = 210;
    }

    /**
     * Draws white text, shifting its origin by multiples of half a character
     * width according to the alignment code, and wraps it within the
     * renderer's width.
     * @param g Graphics context.
     * @param text The string to draw.
     * @param x Base X position.
     * @param y Base Y position.
     * @param alignment Alignment code (0 to 8).
     */
    public final void drawText(Graphics g, String text, int x, int y, int alignment) {
        if (g.getColor() != 16777215) {
            g.setColor(16777215);
        }
        int charW = g.getFont().charWidth('\u597d');
        charW /= 2;
        if (text != null) {
            int tx = 0;
            int ty = 0;
            int n = text.length();
            switch (alignment) {
                case 0:
                default: {
                    tx = 0;
                    ty = 0;
                    break;
                }
                case 1: {
                    tx = -charW * n;
                    ty = 0;
                    break;
                }
                case 2: {
                    tx = -2 * charW * n;
                    ty = 0;
                    break;
                }
                case 3: {
                    tx = 0;
                    ty = -charW * n;
                    break;
                }
                case 4: {
                    tx = -charW * n;
                    ty = -charW * n;
                    break;
                }
                case 5: {
                    tx = -2 * charW * n;
                    ty = -charW * n;
                    break;
                }
                case 6:
                case 7:
                case 8: {
                    tx = -2 * charW * n;
                    ty = -2 * charW * n;
                    break;
                }
            }
            drawWrappedText(g, text, this.originX, x + tx, y + ty, 0, 16777215);
        }
    }

    /**
     * Draws white wrapped text in the fixed box at (22, 235), 190 pixels wide.
     * The position and alignment arguments are ignored.
     * @param g Graphics context.
     * @param text The text to draw.
     * @param x Unused.
     * @param y Unused.
     * @param alignment Unused.
     */
    public static void drawTextBox(Graphics g, String text, int x, int y, int alignment) {
        if (g.getColor() != 16777215) {
            g.setColor(16777215);
        }
        if (text != null) {
            drawWrappedText(g, text, 190, 22, 235, 0, 16777215);
        }
    }

    /**
     * Draws wrapped text within a max width. Breaks lines by newline or width.
     * Sets font and color, handles trailing newlines.
     * @param g Graphics context.
     * @param str The string to wrap and draw.
     * @param maxWidth Maximum line width.
     * @param x X position.
     * @param y Y position.
     * @param align Unused parameter.
     * @param color Text color.
     */
    private static void drawWrappedText(Graphics g, String str, int maxWidth, int x, int y, int align, int color) {
        g.setFont(textFont);
        g.setColor(color);
        while (true) {
            Font font = g.getFont();
            int width = 0;
            int pos = 0;
            int lineEnd;
            while (true) {
                if (pos >= str.length()) {
                    lineEnd = 0;
                    break;
                }
                char ch = str.charAt(pos);
                if (ch == '\n') {
                    lineEnd = pos + 1;
                    break;
                }
                if ((width += font.charWidth(ch)) > maxWidth) {
                    lineEnd = pos;
                    break;
                }
                ++pos;
            }
            if (lineEnd == 0) {
                break;
            }
            if (str.charAt(lineEnd - 1) == '\n') {
                g.drawString(str.substring(0, lineEnd - 1), x, y, 0);
            } else {
                g.drawString(str.substring(0, lineEnd), x, y, 0);
            }
            str = str.substring(lineEnd, str.length());
            y += lineSpacing;
        }
        g.drawString(str, x, y, 0);
    }

    static {
        TextRenderer.lineSpacing = 16;
        TextRenderer.textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
}
