import java.io.DataInputStream;
import java.io.DataOutputStream;

//存档类，一个角色有四个存档
public final class SaveData {
	//当前存档位置
	public int selectedSlot;
	//存档关卡
	public int[] levels;
	//存档星级
	public int[] stars;
	//存档时游戏进行了多久
	public int[] times;
	//关卡是否解锁
	public boolean[] unlocked;
	//四个存档记录，每个五项
	public int[][] scores;
	/**
	 * Arrays sized 4 in the constructor match the fixed 4 and 4x5 loops in writeTo and readFrom.
	 */
	public boolean[] cleared;
	//储存金币
	public int coinCount;
	//储存分数
	public int score;
	//储存生命
	public int lives;
	//计时时间
	public int timer;
	
	
	public SaveData() {
		// -1 means no slot is selected.
		selectedSlot = -1;
		levels = new int[4];
		stars = new int[4];
		times = new int[4];
		unlocked = new boolean[4];
		cleared = new boolean[4];
		scores = new int[4][5];
	}
	
	//储存数据
	public final void setState(int[] level, int[] star, int[] time, boolean[] unlock, boolean[] clear, int slot, int[][] scoresP, int coins, int score, int lives, int timer) {
		coinCount = coins;
		this.score = score;
		this.lives = lives;
		this.timer = timer;
		// The arrays are stored by reference, so later changes by the caller show up here. They
		// must keep at least the 4 and 4x5 sizes.
		scores = scoresP;
		levels = level;
		stars = star;
		times = time;
		unlocked = unlock;
		cleared = clear;
		selectedSlot = slot;
	}
	//存数据
	public final void writeTo(DataOutputStream out) {
		try {
			// Field order here must match readFrom exactly, since the stream carries no tags.
			out.writeInt(selectedSlot);
			for (int i = 0; i < 4; i++) {
				out.writeInt(levels[i]);
				out.writeInt(stars[i]);
				out.writeInt(times[i]);
				out.writeBoolean(unlocked[i]);
				out.writeBoolean(cleared[i]);
			}
			
			for (int i = 0; i < 4; i++) {
				for(int j=0; j<5; j++) {
					out.writeInt(scores[i][j]);
				}
			}
			
			out.writeInt(coinCount);
			out.writeInt(score);
			out.writeInt(lives);
			out.writeInt(timer);
		} catch (Exception e) {
			// A write failure is only printed, so the output can be left incomplete.
			e.printStackTrace();
		}
	}
	//读数据
	public final void readFrom(DataInputStream in) {
		try {
			// A read error is passed on, so loadData takes the record as unreadable and falls back
			// to its defaults.
			selectedSlot = in.readInt();
			for (int i = 0; i < 4; i++) {
				levels[i] = in.readInt();
				stars[i] = in.readInt();
				times[i] = in.readInt();
				unlocked[i] = in.readBoolean();
				cleared[i] = in.readBoolean();
			}
			
			for (int i = 0; i < 4; i++) {
				for(int j=0; j<5; j++) {
					scores[i][j] = in.readInt();
				}
			}
			
			coinCount = in.readInt();
			score = in.readInt();
			lives = in.readInt();
			timer = in.readInt();
		} catch(Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
}
