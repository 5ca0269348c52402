/*
 * Holds a snapshot of a four-seat dice table and writes it to or reads it from a data stream.
 * writeTo and readFrom use the same fixed order: holder, then per seat score, bet, total and two
 * flags, then 20 dice values, then the four bid ints. With 4-byte ints and 1-byte booleans a
 * record is 4 + 4*14 + 80 + 16 = 156 bytes; any change to the order must be made in both methods.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

//存档类，保存一桌四个座位的牌局，供继续游戏读取
public final class SaveData {
	//当前庄家座位，-1表示没有存档
	public int currentHolder;
	//每个座位的金币
	public int[] playerScore;
	//每个座位本局的加注
	public int[] playerBet;
	//每个座位本局已付的注
	public int[] playerTotal;
	//每个座位本局是否已出局（弃牌或被开）
	public boolean[] playerDone;
	//四个座位的骰子，每个五颗
	public int[][] diceFaces;
	/**
	 * Second per-seat flag, stored and restored next to playerDone.
	 */
	public boolean[] playerOut;
	//储存注码单位
	public int bidUnit;
	//储存总注
	public int totalRate;
	//储存叫注数
	public int bidCount;
	//储存叫注点数
	public int bidFace;
	
	
	public SaveData() {
		// -1 means no table is saved.
		currentHolder = -1;
		playerScore = new int[4];
		playerBet = new int[4];
		playerTotal = new int[4];
		playerDone = new boolean[4];
		playerOut = new boolean[4];
		diceFaces = new int[4][5];
	}
	
	//储存数据
	public final void setState(int[] playerScore, int[] playerBet, int[] playerTotal, boolean[] playerDone, boolean[] playerOut, int currentHolder, int[][] diceFaces, int bidUnit, int totalRate, int bidCount, int bidFace) {
		// Keeps the given arrays themselves, not copies, so later changes by the caller show in
		// the next writeTo, and readFrom writes into the caller's arrays.
		this.bidUnit = bidUnit;
		this.totalRate = totalRate;
		this.bidCount = bidCount;
		this.bidFace = bidFace;
		this.diceFaces = diceFaces;
		this.playerScore = playerScore;
		this.playerBet = playerBet;
		this.playerTotal = playerTotal;
		this.playerDone = playerDone;
		this.playerOut = playerOut;
		this.currentHolder = currentHolder;
	}
	//存数据
	public final void writeTo(DataOutputStream out) {
		// Errors are printed and swallowed, so the caller cannot tell a partial write from a full
		// one.
		try {
			out.writeInt(currentHolder);
			for (int i = 0; i < 4; i++) {
				out.writeInt(playerScore[i]);
				out.writeInt(playerBet[i]);
				out.writeInt(playerTotal[i]);
				out.writeBoolean(playerDone[i]);
				out.writeBoolean(playerOut[i]);
			}
			
			for (int i = 0; i < 4; i++) {
				for(int j=0; j<5; j++) {
					out.writeInt(diceFaces[i][j]);
				}
			}
			
			out.writeInt(bidUnit);
			out.writeInt(totalRate);
			out.writeInt(bidCount);
			out.writeInt(bidFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//读数据
	public final void readFrom(DataInputStream in) {
		try {
			// A read error is passed on, so loadData takes the record as unreadable and falls back
			// to its defaults.
			currentHolder = in.readInt();
			for (int i = 0; i < 4; i++) {
				playerScore[i] = in.readInt();
				playerBet[i] = in.readInt();
				playerTotal[i] = in.readInt();
				playerDone[i] = in.readBoolean();
				playerOut[i] = in.readBoolean();
			}
			
			for (int i = 0; i < 4; i++) {
				for(int j=0; j<5; j++) {
					diceFaces[i][j] = in.readInt();
				}
			}
			
			bidUnit = in.readInt();
			totalRate = in.readInt();
			bidCount = in.readInt();
			bidFace = in.readInt();
		} catch(Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
}
