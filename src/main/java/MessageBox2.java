import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The purchase dialogs: "01" buys the next level and "07" one more life. Confirming asks the
 * carrier's billing on a thread of its own; the answer goes to GameCanvas.checkDialogResult.
 */
public class MessageBox2 implements Runnable {
	private GameCanvas listener;
	private String id; // null while closed
	private int result;
	private boolean waiting;
	private boolean refused;
	private int pendingFrames; // 购买成功 shows over play this many more frames
	private Font font;

	public MessageBox2(GameCanvas gc) {
		listener = gc;
		font = GameUtil.smallFont;
	}

	public void open(String dialogId) {
		id = dialogId;
		result = 0;
		refused = false;
	}

	public void close() {
		id = null;
	}

	public boolean isOpen() {
		return id != null;
	}

	public boolean isBlocking() {
		return waiting;
	}

	public String currentId() {
		return id;
	}

	public int resultCode() {
		return result;
	}

	public void handleKey(int k) {
		if (id == null) {
			if (k == Canvas.KEY_NUM7) {
				open("07");
			}
		} else if (k == -6 || k == Canvas.FIRE) {
			waiting = true;
			new Thread(this).start();
		} else if (k == -7) {
			listener.checkDialogCancel();
		}
	}

	/**
	 * The billing request, off the event thread.
	 */
	public void run() {
		result = Billing.request(id) ? 1 : 0;
		refused = result != 1;
		if (!refused) {
			pendingFrames = 20;
		}
		listener.checkDialogResult();
		waiting = false;
	}

	public void render(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);
		String[] lines;
		if ("01".equals(id)) {
			lines = new String[] { "开启下一关", "需要购买", "是否购买？" };
		} else {
			lines = new String[] { "增加一条生命", "需要购买", "是否购买？" };
		}
		GameUtil.drawLines(g, lines, 50);
		if (waiting) {
			g.drawString("正在连接...", (176 - font.stringWidth("正在连接...")) / 2, 130, 0);
		} else if (refused) {
			g.drawString("购买未成功", (176 - font.stringWidth("购买未成功")) / 2, 130, 0);
		}
		g.drawString("确定", 5, 208 - font.getHeight(), 0);
		g.drawString("返回", 171 - font.stringWidth("返回"), 208 - font.getHeight(), 0);
	}

	public void renderPending(Graphics g) {
		if (pendingFrames > 0) {
			pendingFrames--;
			g.setColor(0xff0000);
			g.setFont(font);
			g.drawString("购买成功", (176 - font.stringWidth("购买成功")) / 2, 94, 0);
		}
	}
}
