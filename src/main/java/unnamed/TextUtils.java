package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Utility functions related to strings/text manipulation.
 */
public final class TextUtils {

    /**
     * Draws a string with an outline of the given color.
     */
    public static void drawOutlinedString(Graphics g, String s, int x, int y, int anchor, int fontColor, int outlineColor, Font font) {
        g.setFont(font);
        // Eight copies offset by one pixel form the outline; the text is drawn last so it sits on
        // top. Equal colors skip the outline.
        if (outlineColor != fontColor) {
            g.setColor(outlineColor);
            g.drawString(s, x-1, y-1, anchor);
            g.drawString(s, x-1, y,   anchor);
            g.drawString(s, x-1, y+1, anchor);
            g.drawString(s, x, y-1,   anchor);
            g.drawString(s, x, y+1,   anchor);
            g.drawString(s, x+1, y-1, anchor);
            g.drawString(s, x+1, y,   anchor);
            g.drawString(s, x+1, y+1, anchor);
        }
        g.setColor(fontColor);
        g.drawString(s, x, y, anchor);
    }

    /**
     * Returns the absolute value for the integer.
     */
    public static int abs(int n) {
        return n > 0 ? n : -n;
    }

    /**
     * Pads the integer with leading spaces up to the given length.
     */
    public static String padInt(int n, int length) {
        // A minus sign counts toward the length; strings already at or over length come back
        // unchanged.
        String s = String.valueOf(n);
        while (s.length() < length) {
            s = " " + s;
        }
        return s;
    }

    /**
     * Pads the string with leading spaces up to the given length.
     */
    public static String padString(String s, int length) {
        while (s.length() < length) {
            s = " " + s;
        }
        return s;
    }

    /**
     * Pads the string with trailing zeros up to the given length.
     */
    public static String padZeros(String s, int length) {
        while (s.length() < length) {
            s += "0";
        }
        return s;
    }

    /**
     * Wraps the given text to fit within the given pixel width.
     * @param text text to wrap
     * @param width the maximum width of the text in pixels
     * @param font the font to measure the width of the text
     * @param beforeChars breaking characters that start the next piece
     * @param afterChars breaking characters that end the current piece
     * @param trimChars characters dropped from the end of a line
     * @return the wrapped text
     */
    public static String[] wrapText(String[] text, int width, Font font, String beforeChars, String afterChars, String trimChars) {
        Vector textVector = new Vector(text.length);
        for (int i = 0; i < text.length; i++) {
            String item = text[i];
            // Empty entries are kept as blank lines.
            if (item.length() != 0) {
                int index = 0;
                while (index < item.length()) {
                    int start = index;
                    int end = index;
                    while (end < item.length()) {
                        int nextEnd = findBreak(item, end, beforeChars, afterChars);
                        if (nextEnd == end) {
                            nextEnd++; // if no breaks then advance to make the loop progress
                        }
                        // The first piece is always taken even if wider than width, so every line
                        // holds at least one piece and the loop advances; width is measured after
                        // trimming.
                        if ((end == start) || (font.stringWidth(extractWord(item, start, nextEnd, trimChars)) <= width)) {
                            end = nextEnd;
                        } else {
                            break; // appending one more word would break the width constraint
                        }
                    }
                    textVector.addElement(extractWord(item, start, end, trimChars));
                    index = end;
                }
            } else {
                textVector.addElement(item);
            }
        }
        String[] result = new String[textVector.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String)textVector.elementAt(i);
        }
        return result;
    }

    private static String extractWord(String s, int begin, int end, String trimChars) {
        String result;
        // Drops at most one trailing trim character, and never from a one-character piece.
        if (end - begin > 1 && trimChars.indexOf(s.charAt(end-1)) >= 0) {
            result = s.substring(begin, end - 1);
        } else {
            result = s.substring(begin, end);
        }
        return result;
    }

    private static int findBreak(String s, int index, String beforeChars, String afterChars) {
        int i = index;
        while (i < s.length()) {
            char c = s.charAt(i);
            // Each character in beforeChars starts the next piece, each one in afterChars ends the
            // current one; with neither, the end of the string is returned.
            if (i > index && beforeChars.indexOf(c) >= 0) { // NOTE: prevent breaking on the first character
                break;
            } else if (afterChars.indexOf(c) >= 0) {
                i++;
                break;
            }
            i++;
        }
        return i;
    }

}
