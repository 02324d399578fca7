import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The system fonts used for plain text, and word wrapping in the current font.
 */
public final class GameFonts {
	static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	static Font mainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/**
	 * Draws text from (x, y) in the graphics' font, wrapped at spaces into lines no wider than
	 * width, lineHeight apart. A word wider than width stands alone on its line.
	 */
	static void drawText(String text, Graphics g, int x, int y, int width, int lineHeight) {
		Font f = g.getFont();
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) end = text.length();
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && f.stringWidth(joined) > width) {
				g.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);
				y += lineHeight;
				line = word;
			} else {
				line = joined;
			}
			start = end + 1;
		}
		if (line.length() > 0) g.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
