/*
 * Abstract base for a movable, animated screen object. It holds a position, facing, speed, an
 * animation frame counter and a state code, and shares one static canvas listener and one static
 * stage across all instances. A fixed subset of its fields is saved and restored through the two
 * stream methods, which must keep the same field order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class Actor {
	
	public int facing = 1; // 1为向右  -1为向左 此值为源图像 texture的方向为右
	public int directionY = 1; // 垂直移动方向 1为向下 -1为向上
	public int posX; // 当前屏幕坐标x
	public int posY; // 当前屏幕坐标y
	public int speedX = 3; // 水平移动速度
	public int speedY = 3;// 垂直移动速度
	public int originX; // 宽度 碰撞区域与图像帧共用
	public int originY; // 高度 碰撞区域与图像帧共用 --saveAble--
	public boolean active; // 是否激活 --saveAble--
	public int frameCounter; // 当前帧数 --saveAble--
	public int stateCode; // 当前状态码 --saveAble--
	public boolean hurt = false;
	public byte hurtTimer;//受伤后的硬直帧数

	public static GameCanvas listener;
	public static Stage stage;

	public static void setListener(GameCanvas listener) {
		Actor.listener = listener;
	}

	/**
	 * Writes active, posX, posY, originX, originY, frameCounter, stateCode and facing in that
	 * order. The speeds, directionY and the hurt fields are not saved. An I/O exception is only
	 * printed, so the stream may end part-way through the record.
	 */
	public void writeState(DataOutputStream out) {
		try {
			out.writeBoolean(active);
			out.writeInt(posX);
			out.writeInt(posY);
			out.writeInt(originX);
			out.writeInt(originY);
			out.writeInt(frameCounter);
			out.writeInt(stateCode);
			out.writeInt(facing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the fields back in the order writeState wrote them. If a read throws, the fields
	 * already read keep their new values and the rest keep their old ones.
	 */
	public void readState(DataInputStream in) {
		try {
			active = in.readBoolean();
			posX = in.readInt();
			posY = in.readInt();
			originX = in.readInt();
			originY = in.readInt();
			frameCounter = in.readInt();
			stateCode = in.readInt();
			facing = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With maxFrame 3 the counter runs 0,1,2,3,0, so a cycle has maxFrame+1 frames. Subclasses can
	 * override the increment in nextFrame but not the wrap back to zero.
	 */
	public final void advance(int maxFrame) { // 帧增加
		if (frameCounter >= maxFrame) {
			resetFrame();
		} else {
			nextFrame();
		}
	}

	public void nextFrame() {
		frameCounter++;
	}

	public final void resetFrame() {
		frameCounter = 0;
	}

	public final void faceRight() {
		facing = 1;
	}

	public final void faceLeft() {
		facing = -1;
	}

	// 移动
	public void moveX(int dx) { // 与角色的facing方向无关
		posX += dx;
	}

	public void moveY(int dy) {
		posY += dy;
	}

	public final void move(int dx, int dy) {
		posX += dx;
		posY += dy;
	}

	public void activate() {
		active = true;
	}

	public void deactivate() {
		active = false;
	}
}
