/*
 * Shows a centered two-line notice on a rounded panel; setType picks the text and must be called
 * with type 1 or 2 before render draws anything.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageBox {
	private byte type;
	private String messages[][];
	private int page;
	private Font font;

	public MessageBox() {
		font = GameUtil.smallFont;
	}

	public void setType(byte type) {
		this.type = type;
		page = 0;
		switch (this.type) {
		case 1:
			messages = (new String[][] { { "能量已满按9键",
					"可释放超必杀" } });
			break;

		case 2:
			messages = (new String[][] { { "保存进度成功",
					"按任意键返回" } });
			break;
		}
	}

	public void render(Graphics graphics) {
		switch (type) {
		case 1:
		case 2:
			// The panel is one line taller than the text, so 2 lines in a 12 pixel font give 36;
			// it is centered in a 176 by 208 area, with the text starting half a line below its
			// top.
			int height = font.getHeight() * messages[page].length + font.getHeight();
			// Width comes from a fixed sample string plus 10 pixels of padding on each side.
			int width = font.stringWidth("成这次的任务你") + 2 * 10;
			int startX = (176 - width) / 2;
			int startY = (208 - font.getHeight() * (messages[page].length + 1)) / 2;
			drawPanel(graphics, startX, startY, width, height);
			GameUtil.drawCenteredLines(graphics, messages[page], 0, messages[page].length,
					startY + font.getHeight() / 2);
			break;
		}
	}

	private final void drawPanel(Graphics graphics, int startX, int startY, int width,
			int height) {
		graphics.setColor(0);
		graphics.fillRoundRect(startX, startY, width, height, 10, 10);
		graphics.setColor(16777215);
		graphics.drawRoundRect(startX, startY, width, height, 10, 10);
	}
}
