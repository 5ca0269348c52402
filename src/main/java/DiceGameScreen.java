/*
 * Runs a four-seat dice bidding game in which seat 0 is the human player and seats 1 to 3 are
 * played by the computer. A single static screenState drives the screen: update advances timers,
 * animations and computer turns, handleKey turns mapped key codes into state changes, and paint
 * draws whatever the current state needs. Each deal starts in initRound, which charges an ante and
 * rolls five dice per live seat into diceFaces and the shared faceCounts tally. Turns then cycle
 * through states 14 to 16 until a challenge calls settleRound, and state 23 pays out and decides
 * whether the level is won, lost or dealt again. Images load in stages during states 0 and 1 and
 * are dropped in releaseGameImages, which also writes saveData. Items chosen in the grid of state
 * 18 animate in states 19 and 20 and then change gold, dice or how the computer seats bid.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DiceGameScreen extends BaseScreen
{

    /**
     * Level 1 to 10, used as level - 1 to index stakeTable, unitTable, winConditions and
     * loseMessages. The constructor turns 0 into 1, forces 10 for a challenge and 1 for the
     * tutorial.
     */
    private int level;
    /**
     * Starting gold per seat, indexed by level - 1. Level 10 is the challenge mode.
     */
    private int[] stakeTable;
    /**
     * Base betting unit per level, indexed like stakeTable. It is each round's starting bidUnit
     * and so the ante, and it sets the three raise sizes of two, four and ten times the unit:
     * level 1 raises by 10, 20 or 50.
     */
    private int[] unitTable;
    /**
     * Seats knocked out of the game. initRound sets a seat here when its gold is below zero, and
     * out seats are skipped for turns, dice, the face tally and payouts.
     */
    private boolean[] playerOut;
    /**
     * Goal text per level, shown on the loading screen; the seats the state 23 checks look at
     * follow these lines.
     */
    private String[] winConditions;
    /**
     * Loss text per level, drawn under the goal text while loading.
     */
    private String[] loseMessages;
    /**
     * Static, so every instance shares one value; the constructor resets it to 0. Values 0 to 34
     * cover loading, dealing, turns, items and settlement, 101 and 102 are the end screens, and
     * 789, 889, 909 and 989 are help, settings, the exit dialog and the quit prompt.
     */
    private static int screenState;

    /* 游戏相关绘制图片 */
    private int frameCounter;
    /**
     * Frame count reused by states 15 and 16 (5 and 50 frames) and by the item animations;
     * handleBoardKey zeroes it before an item starts.
     */
    private int tickCounter;
    /**
     * Width in pixels of the black bars drawStripes paints; set to 25 by the start key and counted
     * down in state 3 to uncover the table.
     */
    private int timer;
    /**
     * Upward scroll of the help text in state 789, one pixel a frame, wrapping at 670.
     */
    private int helpOffset;
    private Image itemIcon;
    private Image itemTtImage;
    /**
     * Item icon sheet read four to a row: cell i uses column i % 4 and row i / 4.
     */
    private Image itemsSheet;
    private Image tempFont;
    /**
     * Portrait sheet with seven portraits per row: head h is drawn from column h % 7 and row h /
     * 7.
     */
    private Image headSheet;
    /**
     * Die sprites, one frame per face 0 to 5, each diceSize square.
     */
    private Image diceSheet;
    /**
     * Sheet holding the cup body, the lid and the shaking overlay, cut out by region in the cup
     * drawing methods.
     */
    private Image cupImage;
    private Image tableImage;
    private Image levelBorder;
    private Image levelBorder2;
    private Image chooseBorder;
    private Image borderLight;
    private Image chooseBackground;
    private Image chooseFont;
    private Image headName;
    private Image goldIcon;
    private Image bigNumFont;
    private Image arrowLeftRight;
    /**
     * Eight stacked rows, one per random event; row eventIndex is shown in states 21 and 22.
     */
    private Image randomImage;
    private Image rateBackground;
    private Image rateFont;
    private Image crossIcon;
    private Image anjiangImage;
    private Image geImage;
    private Image smallNumFont;
    private Image gzdhImage;
    private Image buxingImage;
    private Image fangqiImage;
    private Image jiazhuImage;
    private Image border2Image;
    private Image hzgImage;
    private Image itemImage;
    private Image itemImage2;
    private Image guangImage;
    private Image cyImage;
    private Image dialogBackground;
    private Image gy2Image;
    private Image itemChooseImage;
    private Image itemFont;
    private Image startFont;
    private Image overFont;
    private Image dialogBorder;
    private Image jiantouArrow;
    private Image loadingImage;
    private Image loadingImage2;
    private Image menuArrow;
    private Image gameMenuImage;
    private Image smallNum2Font;
    /**
     * Marker drawn beside the seat equal to currentHolder.
     */
    private Image zhuangImage;
    /**
     * Current tutorial instruction picture, swapped as the tutorial moves through states 30 to 34.
     */
    private Image yanshiImage;
    /**
     * Two-frame prompt that blinks with blinkCounter in the tutorial states.
     */
    private Image sure5Image;
    private Image upBorder;
    private Image downBorder;
    private Image helpFont;
    /**
     * Frame 0 to 4 of the borderLight highlight, advanced every 3 frames in state 14 by frameTick.
     */
    private int chooseFrame;
    private int frameTick;

    /**
     * Action button picked in menuState 0: 0 centre (items), 1 above (bid and follow), 2 below
     * (challenge), 3 left (raise then bid), 4 right (drop out). It keeps its value after the
     * action, and state 16 reads 2 to know the player challenged.
     */
    private int menuChoice;

    /**
     * Portrait size in pixels; most seat, cup and bubble positions are computed from these two
     * values.
     */
    private int cardWidth;
    private int cardHeight;

    /**
     * Die sprite size. Rows of dice overlap by 7 pixels, so each die steps diceSize - 7 = 25
     * pixels.
     */
    private int diceSize;

    /**
     * Half-width of the random event panel while it opens in state 21, growing 5 pixels a frame.
     */
    private int slideOffset;
    /**
     * Cup and lid positions for seat 0 (cup), 1 (cup2), 2 (cup3) and 3 (cup4). Lids start 30
     * pixels above their cups and fall in state 4; all four cups move together in the shake
     * states.
     */
    private int cupX;
    private int cupY;
    private int lidY;
    private int cup2X;
    private int cup2Y;
    private int lid2Y;
    private int cup3X;
    private int cup3Y;
    private int lid3Y;
    private int cup4X;
    private int cup4Y;
    private int lid4Y;

    /**
     * Counts update calls made in state 5 across the shake cycles; at 7 the shake stops and the
     * player's cup slides out.
     */
    private int animStep;

    /**
     * Absolute resting spot the player's cup slides to in state 13; initRound restores 165, 276.
     */
    private int endX;
    private int endY;

    /**
     * Gold per seat. It can go below zero: initRound then marks the seat out at the next deal,
     * while the state 23 level checks already count zero or less as beaten.
     */
    private int[] playerScore;
    /**
     * Sum of the raise amounts each seat added this round, drawn beside its portrait; initRound
     * sets it back to 0.
     */
    private int[] playerBet;
    /**
     * Gold each seat paid into the pot this round, ante included; the settlement list shows it for
     * loserSeat.
     */
    private int[] playerTotal;
    /**
     * Seats finished for this round, by dropping out or by losing the challenge; turns and payouts
     * pass over them. initRound clears it for live seats.
     */
    private boolean[] playerDone;

    /* 玩家骰子状态数组 */
    private int[][] diceFaces;
    /**
     * Portrait index per seat for this level; it selects the portrait, the name row and the
     * settlement name. Index 0 is the player.
     */
    private int[] seatHeads;

    /**
     * Seat whose turn it is. currentHolder, by contrast, marks the seat that opened the round.
     */
    private int currentPlayer;
    /**
     * Stored one below the count the player sees: the board draws bidCount + 1, so 19 is the top
     * bid of all 20 dice.
     */
    private int bidCount; // 当前叫注数
    /**
     * Zero-based face, 5 being the highest; bidCount 0 with bidFace 0 means nobody has bid this
     * round.
     */
    private int bidFace; // 当前点数
    /**
     * Dice of each face on the table among seats not out. It must be rebuilt whenever a die
     * changes, because countFace and the computer seats read this tally, not diceFaces.
     */
    private int[] faceCounts;

    /**
     * What the acting seat did this turn: 0 nothing yet, 1 followed at the current unit, 2 raised,
     * 3 challenged. advancePlayer resets it to 0, which smartBid depends on.
     */
    private int lastAction;

    /**
     * Amount deductRate charges. Each round starts it at the level's unit and every raise lifts it
     * for the rest of the round, so a raise of 10 on a unit of 5 makes each later payment 15.
     */
    private int bidUnit; //bid unit
    /**
     * The pot for this round, split among the seats still in the round by settleRound.
     */
    private int totalRate; //总注

    /**
     * Step of the player's bid entry: 0 action buttons, 1 raise size, 2 count, 3 face.
     */
    private int menuState;
    /**
     * Count and face being entered, zero-based like bidCount and bidFace; they become the standing
     * bid only when the face step is confirmed.
     */
    private int pendingCount;
    private int pendingFace;
    /**
     * Raise size picked in menuState 1: 0, 1 or 2 for two, four or ten times the level's unit.
     */
    private int bidChoice;

    /**
     * Speech bubble frame: 1 while state 15 runs, 0 once state 16 shows the call.
     */
    private int diceFrame;

    /**
     * Scratch values for the item animations of states 19 and 20; handleBoardKey zeroes them and
     * sets each item's start position.
     */
    private int animPhase;
    private int animY;
    private int animX;
    private int animTick;

    /**
     * Cell 0 to 15 of the 4 by 4 item grid; only cells 0 to 8 can be used.
     */
    private int selectedIndex ;

    /**
     * Set by item 3. While set, computer seats add one to the count and follow instead of judging
     * the dice. Cleared when the turn comes back to seat 0 and at each deal.
     */
    private boolean roundEnded;
    /**
     * Set by item 5 to draw the other seats' dice; advancePlayer clears it, so it lasts until the
     * player's turn ends.
     */
    private boolean showOthers;
    /**
     * Set by item 6; computer seats then bid the face they hold fewest of. Cleared at each deal.
     */
    private boolean autoMode;

    /**
     * Gold paid in this round by every seat, growing in step with totalRate; item 7 hands all of
     * it to the player.
     */
    private int poolTotal;

    /**
     * Scrolling descriptions: entries 0 to 8 belong to items 0 to 8 in grid order, entry 9 is
     * shown for any cell without a usable item.
     */
    private String[] messages;
    /**
     * messageX is where the scrolling text starts and moves left 3 pixels a frame; messageEnd is
     * 200 plus the text width, and once messageScroll passes it updateMessage restarts the scroll.
     */
    private int messageX;
    private int messageEnd;
    private int messageScroll;
    /**
     * Frame 0 to 2 of the loading animation; each wrap back to 0 loads one asset stage.
     */
    private int loadIndex ;

    /**
     * Anchor of the random event panel, 10 pixels left of and 40 above the screen centre.
     */
    private int centerX;
    private int centerY ;
    /**
     * Next asset group to load, 0 to 25; the loading text shows loadStage * 4 as a percentage.
     */
    private int loadStage;
    private boolean loadDone;
    /**
     * Outcome of the last settlement: 0 play on, 1 the player lost, 2 the player won the level.
     */
    private int winner;
    /**
     * Static flag for the in-game menu overlay; while set, keys in state 14 move the menu and
     * nothing else.
     */
    private static boolean menuOpen;
    /**
     * Row 0 to 4 of the in-game menu.
     */
    private int menuIndex;
    private boolean challenge;
    /**
     * Current frame of each seat's result pose, cycled by tickPoses.
     */
    private int[] poseFrames;
    /**
     * Seat that lost the last challenge, set by settleRound and used for poses and the settlement
     * list.
     */
    private int loserSeat;
    /**
     * Frame count that slows tickPoses to one step every 3 frames.
     */
    private int animCounter;
    private Image setupImage;
    private Image chooseTImage;
    private Image menuFont2;

    /**
     * Item rewards after a challenge win, one per dialog row. The value 25 marks a row where
     * nothing dropped.
     */
    private byte[] itemIndices;
    /**
     * How many of the matching itemIndices entry were added to the stock, between 1 and 3.
     */
    private byte[] itemCounts;

    private String messageText;
    /**
     * Seat that opens the round and carries zhuangImage. nextPlayer moves it to the next seat not
     * out at every deal. It is saved with the round, and -1 in the save means there is nothing to
     * resume.
     */
    private int currentHolder;
    /**
     * Random event 0 to 7 chosen after a round; it selects the row of randomImage and the gold
     * change made in state 22.
     */
    private int eventIndex;
    /**
     * Share of the pot each seat still in the round receives, set by settleRound and added in
     * state 23.
     */
    private int payout;
    private boolean tutorial;
    private int blinkCounter;
    private Image yesImage;
    private Image noImage;
    /**
     * Exit dialog shown in state 909; update polls its choice field every frame.
     */
    private ExitConfirmScreen dialog;
    /**
     * True when a saved round was restored; loading then goes straight to the turn state, skipping
     * the start prompt and the deal animation.
     */
    private boolean loaded = false;
    /**
     * Set only when the player lost the level (state 101), which stops releaseGameImages from
     * saving.
     */
    private boolean ended;

    /**
     * Static save slot: the constructor reads a saved round from it and releaseGameImages writes
     * the current one.
     */
    public static SaveData saveData = new SaveData();

    public DiceGameScreen(int level, boolean challenge, boolean tutorial, boolean loaded)
    {
        // Sets up a level: level tables, start positions, the portrait line-up and a first deal,
        // then restores a saved round over it when asked.
        this.cardWidth = 52;
        this.cardHeight = 51;
        this.diceSize = 32;
        // Four seats throughout: 0 is the player at the bottom, 1 right, 2 top, 3 left, matching
        // drawBoard.
        this.playerScore = new int[4];
        this.playerBet = new int[4];
        this.playerTotal = new int[4];
        this.playerDone = new boolean[4];
        this.diceFaces = null;
        this.faceCounts = new int[6];
        // menuOpen is static, so a menu left open by an earlier screen would otherwise still show.
        this.menuOpen = false;

        this.centerX = screenWidth / 2 - 10;
        this.centerY = screenHeight / 2 - 40;
        this.tutorial = tutorial;
        this.level = level;

        // Level 0 is read as level 1 so every level - 1 table lookup stays in range.
        if (this.level == 0)
        {
            this.level = 1;
        }
        // The save level is recorded before the challenge and tutorial overrides below, so it keeps
        // the level that was passed in.
        saveLevel =(byte)this.level;

        this.challenge = challenge;
        if (this.challenge)
        {
            this.level = 10;
        }

        // The tutorial always uses level 1 tables, even when started as a challenge, because this
        // check runs last.
        if(this.tutorial)
        {
            this.level = 1;
        }

        this.playerOut = new boolean[4];
        this.winner = 0;
        this.loadStage = 0;
        // The scrolling text starts 200 pixels to the right of the left edge.
        this.messageX = 200;
        this.endX = 165;
        this.endY = 276;
        this.animStep = 0;
        // Start positions of each cup and its lid; initRound repeats these formulas so every deal
        // begins from the same spots.
        this.cupX = (screenWidth - cardWidth) / 2 + 13;
        this.cupY = screenHeight - cardHeight - 100;
        this.lidY = this.cupY - 30;
        this.cup2X = screenWidth - cardWidth - 40;
        this.cup2Y = (screenHeight - cardHeight) / 2 + 13 - cardHeight / 2;
        this.lid2Y = this.cup2Y - 30;
        this.cup3X = (screenWidth - cardWidth) / 2 + 13;
        this.cup3Y = cardHeight + 40;
        this.lid3Y = this.cup3Y - 30;
        this.cup4X = cardWidth + 10;
        this.cup4Y = (screenHeight - cardHeight) / 2 + 13 - cardHeight / 2;
        this.lid4Y = this.cup4Y - 30;


        // Doubles from 300 up to level 9, where it reaches 300 × 2^8 = 76800.
        this.stakeTable = new int[]
        {
            300, 600, 1200, 2400,
            4800, 9600, 19200, 38400,
            76800, 50000
        };
        // Level 10 uses 500, so its raises are 1000, 2000 and 5000.
        this.unitTable = new int[]
        {
            5, 10, 15, 30, 50, 70,
            100, 200, 700, 500
        };
        String[] taunts = new String[]
        {
            "快点啦，慢死了！", "好累好困！", "快掷快掷！黄花菜都凉了",
            "眼观六路，耳听八方！", "虚虚实实，真真假假，哈哈",
            "哇噻！~很好！很强大！"
        };
        this.messages = new String[]
        {
            "随时随地的兑换100两现银，全国联保",
            "重新摇一次色子，结果一定比现在的点数大",
            "让牌面变身超级强牌，全部都是1点",
            "让对手神魂颠倒，一轮4盘全部跟注",
            "让牌面变身超级强牌，全部都是6点", "让对手魂飞魄散并将碗震碎，看到玩家所有点数",
            "迷惑对手，让对手说出的数字都是自己没有的或者是比较少的",
            "欺骗对手，拿回自己下注的所有钱，这局不算",
            "自动得到所有人手中的金币10两",
            "在'三国副本'模式中可以获得各种道具，快去挑战吧！"
        };
        // One goal per level, read with level - 1 by drawLoading; index 9 belongs to the
        // challenge.
        this.winConditions = new String[]
        {
            "刘备战胜任意一名对手", "关羽战胜华雄", "战胜吕布", "貂禅战胜董卓、吕布，必须董卓先输，吕布后输",
            "刘备战胜曹操", "张飞战胜曹操", "周瑜战胜蒋干、曹操、张允",
            "诸葛亮战胜周瑜、曹操，必须先战胜曹操，再战胜周瑜", "马超战胜曹操、张郃",
            "必须战胜所有对手才能获得奖励道具"
        };
        this.loseMessages = new String[]
        {
            "刘备被打败", "关羽被打败", "刘备被打败", "貂禅被打败", "刘备被打败",
            "张飞被打败", "周瑜被打败", "诸葛亮被打败", "马超被打败",
            "自己的金币少于0"
        };
        // Recreated as 4 seats by 5 dice and zeroed; each die is a face 0 to 5 and face 0 is the
        // wild face that countFace adds to every other face.
        this.diceFaces = new int[4][5];
        for (int seat = 0; seat < 4; ++seat)
        {
            for (int die = 0; die < 5; ++die)
            {
                this.diceFaces[seat][die] = 0;
            }
        }

        // Every seat starts with the level's stake; the playerBet set here is zeroed again by
        // initRound below.
        for (int seat = 0; seat < 4; ++seat)
        {
            this.playerScore[seat] = this.stakeTable[this.level - 1];
            this.playerBet[seat] = this.unitTable[this.level - 1];
            this.playerDone[seat] = false;
        }
        String[] lines ;
        // Levels 1 to 9 use fixed line-ups of portraits, level 10 draws them at random;
        // seatHeads[0] is always the player's portrait.
        switch (this.level)
        {
        default:
            break;

        case 1:
            this.seatHeads = new int[]
            {
                0, 1, 3, 2
            };
            lines = new String[]
                    {
                        "兄弟刚来，大家多罩着点！",
                        "找个地方，我们多喝几杯！",
                        "我只是路过赚点外快！",
                        "大哥英俊潇洒，少赚点啦"
                    };
            break;

        case 2:
            this.seatHeads = new int[]
            {
                1, 4, 6, 5
            };
            lines = new String[]
                    {
                        "华雄小儿，前来送死！",
                        "云长兄靠你啦！",
                        "无名小辈敢在太岁头上动土",
                        "这位长胡子帅哥不靠谱啊？"
                    };
            break;

        case 3:
            this.seatHeads = new int[]
            {
                0, 1, 7, 2
            };
            lines = new String[]
                    {
                        "春哥第二明显没我帅嘛！",
                        "肌肉不错，可惜没胡子！",
                        "我就是风流倜傥的骰神！",
                        "小白肌肉男有什么好炫耀的"
                    };
            break;

        case 4:
            this.seatHeads = new int[]
            {
                8, 10, 11, 7
            };
            lines = new String[]
                    {
                        "这两位帅哥谁更有才呢？",
                        "美女，你说几点？我全信！",
                        "老兄，千万别流鼻血哈。",
                        "我字奉先，人称东方不败。"
                    };
            break;

        case 5:
            this.seatHeads = new int[]
            {
                0, 11, 4, 12
            };
            lines = new String[]
                    {
                        "我当嘉宾有没有工资啊？",
                        "赢我？讲就无敌，做就无力",
                        "骰子大赛冠军，势在必得！",
                        "吵死啦！吃奶粉得结石了？"
                    };
            break;

        case 6:
            this.seatHeads = new int[]
            {
                2, 13, 4, 0
            };
            lines = new String[]
                    {
                        "我有无敌大喇叭，谁敢过来",
                        "强烈要求涨薪水啦！",
                        "我要投诉你乱砍乱伐！",
                        "金融危机啊，打白条行不行"
                    };
            break;

        case 7:
            this.seatHeads = new int[]
            {
                14, 15, 16, 4
            };
            lines = new String[]
                    {
                        "蒋哥，我的士兵强壮否？",
                        "小时候周瑜经常被我忽悠！",
                        "路过。。",
                        "周瑜小儿，乳臭未干"
                    };
            break;

        case 8:
            this.seatHeads = new int[]
            {
                17, 4, 18, 14
            };
            lines = new String[]
                    {
                        "忽海无涯啊。。。",
                        "江面大雾，定有埋伏，放箭",
                        "孔兄高明，回去请你吃饭。",
                        "老孔完啦！来人！关门放狗"
                    };
            break;

        case 9:
            this.seatHeads = new int[]
            {
                19, 20, 0, 4
            };
            lines = new String[]
                    {
                        "抓到曹操赏黄金万两",
                        "老板别怕，有我张郃在此！",
                        "我来帮马兄生擒曹贼。",
                        "拿下马贼者，我给他加薪！"
                    };
            break;

        case 10:
            this.seatHeads = new int[4];
            // Each seat keeps redrawing its head until it matches no index already in seatHeads,
            // so the four values differ.
            for (int seat = 0; seat < 4; ++seat)
            {
                int head = this.randomInt(21);

                for (int other = 0; other < 4; ++other)
                {
                    if (this.seatHeads[other] == head)
                    {
                        // This restarts the duplicate scan after a reroll. The loop's ++ runs
                        // next, so the scan resumes at index 0.
                        other = -1;
                        head = this.randomInt(21);
                    }
                }

                this.seatHeads[seat] = head;
                System.out.println("levHeadIndex is " + this.seatHeads[seat]);
            }
            break;
        }

        // Result poses are chosen in state 23 and advanced by tickPoses.
        poseFrames = new int[4];
        // Deals the first round now so the table is ready; for the first deal nextPlayer moves
        // currentHolder from 0 to 1 unless the tutorial resets it to 0.
        initRound();

        if(this.tutorial)
        {
            loadingImage = loadImage("ysbg");
        }
        else
        {
            loadingImage = loadImage("loading");
        }
        loadingImage2 = loadImage("loading2");
        startFont = loadImage("startFont");
        this.loaded = loaded;
        // Restore overwrites the freshly dealt round with the saved one. A currentHolder of -1
        // means nothing was saved; challenges always save -1.
        if(loaded)
        {
            // Restoring replaces the round dealt above.
            currentHolder = saveData.currentHolder;
            if(currentHolder != -1)
            {
                // A restored round resumes on the player's turn whatever seat was acting when it
                // was saved.
                currentPlayer = 0;
                // These assignments make the fields refer to the same arrays saveData holds, so
                // later play changes those arrays in place.
                playerDone = saveData.playerDone;
                playerScore = saveData.playerScore;
                playerBet = saveData.playerBet;
                playerTotal = saveData.playerTotal;
                playerOut = saveData.playerOut;
                diceFaces = saveData.diceFaces;

                // faceCounts is rebuilt from the restored dice because countFace and the computer
                // seats read the tally, not diceFaces.
                faceCounts = new int[6];
                for (int seat = 0; seat < 4; ++seat)
                {
                    // 如果玩家活着
                    if (!playerOut[seat])
                    {
                        for (int die = 0; die < 5; ++die)
                        {
                            ++this.faceCounts[this.diceFaces[seat][die]];
                        }
                    }
                }
                // The unit, standing bid and pot come back too, so payments and bid limits
                // continue where they stopped.
                this.bidUnit = saveData.bidUnit;
                this.bidCount = saveData.bidCount;
                this.bidFace = saveData.bidFace;
                this.totalRate = saveData.totalRate;
            }
            else
            {
                // Nothing to resume: keep the round dealt above and play the normal intro.
                this.loaded = false;
            }
        }
        System.out.println("isLoad "+this.loaded);
        // Starts the 30-frame wait of state 0 before loading.
        screenState = 0;
        stopAndResetMusic();
    }


    /**
     * Points the scrolling text at the selected item's description, or at entry 9 when the cell is
     * 9 or above or its stock is empty, and restarts it at x = 200. messageEnd is 200 plus the
     * text width, so the scroll in state 18 loops once the whole text has passed.
     */
    private void updateMessage()
    {
        // Checked first, so cells 9 to 15 never index messages or itemStock with their own number
        // here.
        if (this.selectedIndex < 9)
        {
            if (this.itemStock[this.selectedIndex] > 0)
            {
                this.messageX = 200;
                this.messageEnd = this.messageX + font.stringWidth(this.messages[this.selectedIndex]);
                this.messageScroll = 0;
                messageText = this.messages[this.selectedIndex];
            }
            else
            {
                this.messageX = 200;
                this.messageEnd = this.messageX + font.stringWidth(this.messages[9]);
                this.messageScroll = 0;
                messageText = this.messages[9];
            }

        }
        else
        {
            this.messageX = 200;
            this.messageEnd = this.messageX + font.stringWidth(this.messages[9]);
            this.messageScroll = 0;
            messageText = this.messages[9];
        }

    }

    /**
     * Charges a seat the current bidUnit and adds it to that seat's playerTotal, to poolTotal and
     * to totalRate. A seat already below zero has the unit added to its gold instead of taken.
     * Example: unit 15 and gold 100 leave 85, and the pot grows by 15.
     */
    private void deductRate(int seat)
    {
        System.out.println("currentRate is " + this.bidUnit);
        if (this.playerScore[seat] < 0)
        {
            this.playerScore[seat] += this.bidUnit;
        }
        else
        {
            this.playerScore[seat] -= this.bidUnit;
        }

        this.playerTotal[seat] += this.bidUnit;
        this.poolTotal += this.bidUnit;
        this.totalRate += this.bidUnit;
    }

    /**
     * Raises bidUnit by raise for the rest of the round, then charges the seat the new unit the
     * way deductRate does and records the raise in playerBet. Example: unit 5 with a raise of 10
     * makes the unit 15; the seat pays 15, its playerBet grows by 10 and every later follow also
     * costs 15.
     */
    private void addBet(int seat, int raise)
    {
        // The unit grows before the charge, so the raiser pays the raised amount.
        this.bidUnit += raise;
        if (this.playerScore[seat] < 0)
        {
            this.playerScore[seat] += this.bidUnit;
        }
        else
        {
            this.playerScore[seat] -= this.bidUnit;
        }

        this.playerTotal[seat] += this.bidUnit;
        this.poolTotal += this.bidUnit;
        this.totalRate += this.bidUnit;
        this.playerBet[seat] += raise;
    }

    /**
     * Moves currentHolder to the next seat that is not out, wrapping after seat 3. At least one
     * seat must still be in play or the loop does not end. From 0 with nobody out it lands on 1.
     */
    private void nextPlayer()
    {
        do
        {
            ++this.currentHolder;
            if (this.currentHolder >= 4)
            {
                this.currentHolder = 0;
            }
        }
        while (this.playerOut[this.currentHolder]);

    }

    /**
     * Starts a new deal: knocks out seats below zero, refills starter items, resets the cups and
     * round totals, moves the opening seat, charges each live seat one unit as ante and rolls its
     * dice into diceFaces and faceCounts. Called from the constructor, after each settlement that
     * keeps the level going, after item 7 and on a tutorial restart.
     */
    private void initRound()
    {
        for (int seat = 0; seat < 4; ++seat)
        {
            // Only gold strictly below zero knocks a seat out; a seat at exactly 0 is dealt in
            // again.
            if (this.playerScore[seat] < 0)
            {
                this.playerOut[seat] = true;
            }
        }

        // On story levels, item slots 0 to level - 1 are topped up to one use when empty, so level
        // 3 guarantees items 0, 1 and 2. The challenge, level 10, gets no refill.
        if (this.level > 0 && this.level < 10)
        {
            System.out.println("lev is " + this.level);

            for (int slot = 0; slot < this.level; ++slot)
            {
                if (this.itemStock[slot] == 0)
                {
                    this.itemStock[slot] = 1;
                }
            }
        }

        // Out seats keep all zeros here, since the roll below skips them.
        for (int seat = 0; seat < 4; ++seat)
        {
            for (int die = 0; die < 5; ++die)
            {
                this.diceFaces[seat][die] = 0;
            }
        }

        // The pot, item effects and the last call all end with the deal.
        this.poolTotal = 0;
        this.roundEnded = false;
        this.showOthers = false;
        this.autoMode = false;
        this.lastAction = 0;
        this.diceFrame = 1;
        this.endX = 165;
        this.endY = 276;
        this.animStep = 0;
        this.cupX = (screenWidth - this.cardWidth) / 2 + 13;
        this.cupY = screenHeight - this.cardHeight - 100;
        this.lidY = this.cupY - 30;
        this.cup2X = screenWidth - this.cardWidth - 40;
        this.cup2Y = (screenHeight - this.cardHeight) / 2 + 13 - this.cardHeight / 2;
        this.lid2Y = this.cup2Y - 30;
        this.cup3X = (screenWidth - this.cardWidth) / 2 + 13;
        this.cup3Y = this.cardHeight + 40;
        this.lid3Y = this.cup3Y - 30;
        this.cup4X = this.cardWidth + 10;
        this.cup4Y = (screenHeight - this.cardHeight) / 2 + 13 - this.cardHeight / 2;
        this.lid4Y = this.cup4Y - 30;
        // The opener moves every deal, and the first turn goes to it.
        this.nextPlayer();
        // The tutorial script expects the player to open.
        if(tutorial)
        {
            currentHolder = 0;
        }
        this.currentPlayer = this.currentHolder;
        this.diceFrame = 1;
        this.bidCount = 0;
        this.bidFace = 0;
        // The unit returns to the level's base, so raises from the last round do not carry over.
        this.bidUnit = this.unitTable[this.level - 1];
        this.totalRate = 0;
        // A fresh tally; only live seats add to it below.
        this.faceCounts = new int[6];

        try
        {
            for (int seat = 0; seat < 4; ++seat)
            {
                this.playerTotal[seat] = 0;
                this.playerBet[seat] = 0;
                // 如果玩家活着
                if (!this.playerOut[seat])
                {
                    this.playerDone[seat] = false;
                    // Ante of one base unit per live seat, so four seats at level 1 open with a
                    // pot of 20.
                    this.deductRate(seat);

                    for (int die = 0; die < 5; ++die)
                    {
                        // Faces index the six-slot faceCounts, so they run 0 to 5.
                        this.diceFaces[seat][die] = this.randomInt(6);
                        ++this.faceCounts[this.diceFaces[seat][die]];
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The tutorial replaces every seat's roll with fixed dice and counts all four seats. The
        // tally becomes {1, 5, 2, 4, 3, 5}, so countFace(2) is 2 + 1 = 3.
        if(tutorial)
        {
            this.faceCounts = new int[6];
            diceFaces[0] = new int[]{2,2,3,4,5};
            diceFaces[1] = new int[]{1,1,1,3,5};
            diceFaces[2] = new int[]{4,4,1,3,5};
            diceFaces[3] = new int[]{0,5,1,3,5};
            for (int seat = 0; seat < 4; ++seat)
            {
                for (int die = 0; die < 5; ++die)
                {
                    ++this.faceCounts[this.diceFaces[seat][die]];
                }
            }
        }
    }

    /**
     * Finishes a computer bid whose count and face are already set. When randomInt(2) returns 0 it
     * follows at the current unit (lastAction 1); otherwise it raises by two, four or ten times
     * the level's unit (lastAction 2), which at level 1 is 10, 20 or 50.
     */
    private void makeBid()
    {
        if (this.randomInt(2) == 0)
        {
            this.lastAction = 1;
            this.deductRate(this.currentPlayer);
            return;
        }

        this.lastAction = 2;
        switch (this.randomInt(3))
        {
        case 0:
            this.addBet(this.currentPlayer, this.unitTable[this.level - 1] << 1);
            return;
        case 1:
            this.addBet(this.currentPlayer, this.unitTable[this.level - 1] << 2);
            return;
        case 2:
            this.addBet(this.currentPlayer, this.unitTable[this.level - 1] * 10);
            break;
        default:
            break;
        }
    }

    /**
     * Chooses a fallback move from the full table tally, which includes every live seat's dice.
     * With the top face already called it raises the count by one if faceCounts allows, else
     * challenges. Otherwise it keeps the count and moves to the lowest higher face whose countFace
     * is at least bidCount + 1, challenging when no face qualifies.
     */
    private void smartBid()
    {
        int nextCount = this.bidCount + 1;
        // Twenty of the top face is the largest possible bid, so only a challenge remains.
        if (this.bidFace == 5 && this.bidCount == 19)
        {
            System.out.println("智能出牌 20个6 是最大的 只有开牌");
            this.lastAction = 3;
            this.deductRate(this.currentPlayer);
        }
        else
        {
            if (this.bidFace == 5)
            {
                System.out.println("智能出牌 当前所叫数是6，只能增加个数量");
                // nextCount is compared with countFace of the same face, wild dice included.
                if (nextCount <= this.countFace(this.bidFace))
                {
                    System.out.println("智能出牌 加1");
                    ++this.bidCount;
                    this.makeBid();
                }
                else
                {
                    System.out.println("智能出牌 开");
                    this.lastAction = 3;
                    this.deductRate(this.currentPlayer);
                }
            }
            else
            {
                System.out.println("智能出牌 当前所叫数小于6");
                // Example: bidFace 2 and bidCount 3 test faces 3, 4 and 5 in turn for a countFace
                // of at least 4, and take the first that has it.
                int startFace = this.bidFace + 1;

                for (int face = startFace; face < 6; ++face)
                {
                    if (nextCount <= this.countFace(face))
                    {
                        this.bidFace = face;
                        System.out.println("智能出牌 增加点数量");
                        this.makeBid();
                        break;
                    }
                }

                // lastAction is still 0 here only if no face qualified, since advancePlayer
                // cleared it before the turn and makeBid always sets 1 or 2.
                if (this.lastAction == 0)
                {
                    System.out.println("智能出牌 无法增加个数和点数量 只能开牌");
                    this.lastAction = 3;
                    this.deductRate(this.currentPlayer);
                }
            }
        }
    }

    /**
     * Tally for one face with face 0 counted as wild: face 0 returns its own count, any other face
     * adds the face 0 count. With faceCounts {3, 2, 4, 1, 5, 5}, countFace(1) is 2 + 3 = 5 and
     * countFace(0) is 3.
     */
    private int countFace(int face)
    {
        return  face == 0 ? this.faceCounts[face] : this.faceCounts[face] + this.faceCounts[0];
    }

    /**
     * Picks and pays for a computer seat's move in state 14, through makeBid or deductRate.
     * Branches are tried in order: tutorial script, the item 3 mode, the item 6 mode, a standing
     * count of 19, an opening bid, and finally a comparison of the next count with the table
     * tally.
     */
    private void aiTurn()
    {
        // Scripted turns for the fixed tutorial dice: seat 1 calls count 1 of face 4, seat 2 calls
        // count 2 of face 2, and seat 3 challenges. countFace(2) is 3, which meets bidCount + 1 =
        // 3, so settleRound makes seat 3 the loser.
        if(tutorial)
        {
            if(this.currentPlayer == 1)
            {
                this.bidCount = 1;
                this.bidFace = 4;
                this.lastAction = 1;
                this.deductRate(this.currentPlayer);
            }
            if(this.currentPlayer == 2)
            {
                this.bidCount = 2;
                this.bidFace = 2;

                this.lastAction = 1;
                this.deductRate(this.currentPlayer);
            }
            if(this.currentPlayer == 3)
            {
                this.lastAction = 3;
                this.deductRate(this.currentPlayer);
            }
            return;
        }
        else if (this.roundEnded)
        {
            // Item 3 mode: add one to the count and follow whatever the dice show, challenging
            // only once the count is already 19.
            if (this.bidCount == 19)
            {
                this.lastAction = 3;
                this.deductRate(this.currentPlayer);
            }
            else
            {
                ++this.bidCount;
                this.lastAction = 1;
                this.deductRate(this.currentPlayer);
            }
        }
        else if (this.autoMode)
        {
            // Item 6 mode: call one more of the face this seat holds fewest of, with the count
            // capped at 19.
            if (this.bidCount == 19 && this.bidFace == 5)
            {
                this.lastAction = 3;
                this.deductRate(this.currentPlayer);
            }
            else
            {
                // 叫自己手中最少的点数
                int[] counts = new int[6];

                for (int die = 0; die < 5; ++die)
                {
                    ++counts[this.diceFaces[this.currentPlayer][die]];
                }

                // Ties go to the lowest face, because only a strictly smaller count replaces
                // rarest; a face the seat does not hold at all wins outright.
                int rarest = 0;

                for (int face = 0; face < 6; ++face)
                {
                    if (counts[face] < counts[rarest])
                    {
                        rarest = face;
                    }
                }

                System.out.println("r is " + rarest);
                System.out.println();
                this.bidFace = rarest;
                ++this.bidCount;
                if (this.bidCount > 19)
                {
                    this.bidCount = 19;
                }

                this.lastAction = 1;
                this.deductRate(this.currentPlayer);
            }
        }
        else if (this.bidCount == 19)
        {
            // No count can top 19, so the only move is a challenge.
            System.out.println("上个玩家叫的20，直接开牌");
            this.lastAction = 3;
            this.deductRate(this.currentPlayer);
        }
        else if (this.bidCount == 0 && this.bidFace == 0)
        {
            // Opening bid: count from randomInt(4), face from randomInt(6) with 0 moved to 1, then
            // makeBid decides follow or raise.
            this.bidCount = this.randomInt(4);
            this.bidFace = this.randomInt(6);
            if (this.bidFace == 0)
            {
                this.bidFace = 1;
            }

            this.makeBid();
        }
        else
        {
            // available counts matching dice across the whole table, wild dice included.
            int available = this.countFace(this.bidFace);
            int nextCount = this.bidCount + 1;
            if (nextCount > available)
            {
                System.out.println("智能出牌  当前所叫点数量已经超过最大数 直接开牌");
                // The next count would exceed the tally: when randomInt(10) returns 1 the seat
                // still tries smartBid, otherwise it challenges.
                if (this.randomInt(10) == 1)
                {
                    this.smartBid();
                }
                else
                {
                    this.lastAction = 3;
                    this.deductRate(this.currentPlayer);
                }
            }
            else if (nextCount == available)
            {
                // The next count exactly uses up the tally, so smartBid looks for a better move.
                System.out.println("智能出牌  当前所叫点数是最大的,开始智能选择");
                this.smartBid();
            }
            else
            {
                // Room to grow: step is randomInt of the headroom minus one, raised to at least 1.
                // With available 8 and bidCount 3 the argument is 5, so a result of 0 to 4 gives a
                // step of 1 to 3.
                int step;
                if (this.currentPlayer == 3)
                {
                    // The argument is at least 2 on this path, because the available count exceeds
                    // nextCount.
                    step = this.randomInt(this.countFace(this.bidFace) - this.bidCount);
                    --step;
                    if (step <= 0)
                    {
                        step = 1;
                    }

                    // Seat 3 takes the full step only when randomInt(12 - level) returns 1,
                    // otherwise adds one; the argument falls from 11 at level 1 to 2 at level 10.
                    if (this.randomInt(12 - this.level) == 1)
                    {
                        this.bidCount += step;
                    }
                    else
                    {
                        ++this.bidCount;
                    }
                }
                else
                {
                    step = this.randomInt(this.countFace(this.bidFace) - this.bidCount);
                    --step;
                    if (step <= 0)
                    {
                        step = 1;
                    }

                    this.bidCount += step;
                }

                this.makeBid();
            }
        }
    }

    /**
     * Passes the turn to the next seat that is neither done nor out, wrapping after seat 3, and
     * returns to state 14. It recurses once per skipped seat, so at least one seat must still be
     * in the round.
     */
    private void advancePlayer()
    {
        this.showOthers = false;
        ++this.currentPlayer;
        if (this.currentPlayer >= 4)
        {
            this.currentPlayer = 0;
        }

        if (this.playerDone[this.currentPlayer] || this.playerOut[this.currentPlayer])
        {
            this.advancePlayer();
        }

        // A fresh lastAction of 0 is what smartBid tests to tell that no move has been made yet.
        this.lastAction = 0;
        this.diceFrame = 1;
        // Item 3's follow-only mode ends once play comes round to the player again.
        if (this.currentPlayer == 0)
        {
            this.roundEnded = false;
        }

        screenState = 14;
    }

    /**
     * Help page of state 789: helpFont is drawn first, raised by helpOffset from the bottom
     * border, so the borders and the title row from menuFont2 cover it as it scrolls.
     */
    private void drawHelp(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(this.helpFont, (screenWidth - this.helpFont.getWidth()) / 2,
                       screenHeight - this.downBorder.getHeight() - this.helpOffset, 0);
        g.drawImage(this.upBorder, 0, 0, 0);
        drawSpriteAt(this.menuFont2, 0, (screenWidth - this.menuFont2.getWidth()) / 2, 32,
                     this.menuFont2.getWidth(), this.menuFont2.getHeight() / 3, 1, g);
        g.drawImage(this.downBorder, 0, screenHeight - this.downBorder.getHeight(), 0);
        drawSpriteAt(this.jiantouArrow, 1, screenWidth - this.jiantouArrow.getWidth() / 2,
                     screenHeight - this.jiantouArrow.getHeight() - 5, this.jiantouArrow.getWidth() / 2,
                     this.jiantouArrow.getHeight(), 0, g);
    }

    /**
     * Keys for state 14 while the player is up. An open in-game menu takes every key; otherwise
     * the key drives the bid entry step chosen by menuState.
     */
    private void handleMenuKey(int key)
    {
        // Menu rows: 0 close, 1 help, 2 settings, 3 return to the main menu, 4 exit dialog. Keys
        // -1 and -2 move the row with wrap-around.
        if (menuOpen)
        {
            switch (key)
            {
            case -5:
                switch (this.menuIndex)
                {
                case 0:
                    menuOpen = false;
                    return;
                case 1:
                    // Help and settings images are loaded only when opened; releaseMenuImages
                    // drops them again on leaving.
                    helpOffset = 0;
                    upBorder = loadImage("upBorder");
                    downBorder = loadImage("downBorder");
                    helpFont = loadImage("helpFont");
                    jiantouArrow = loadImage("jiantou");
                    menuFont2 = loadImage("menuFont2");
                    screenState = 789;
                    return;
                case 2:
                    helpOffset = 0;
                    upBorder = loadImage("upBorder");
                    downBorder = loadImage("downBorder");
                    chooseTImage = loadImage("chooseT");
                    setupImage = loadImage("setup");
                    jiantouArrow = loadImage("jiantou");
                    menuFont2 = loadImage("menuFont2");
                    screenState = 889;
                    return;
                case 3:
                    screenState = 989;
                    yesImage = loadImage("yes");
                    noImage = loadImage("no");
                    return;
                case 4:
                    dialog = new ExitConfirmScreen();
                    screenState = 909;
                    return;
                default:
                    return;
                }
            case -2:
                this.menuIndex++;
                if (this.menuIndex >= 5)
                {
                    this.menuIndex = 0;
                }
                return;
            case -1:
                this.menuIndex--;
                if (this.menuIndex < 0)
                {
                    this.menuIndex = 4;
                }
                return;
            default:
                return;
            }
        }

        // Key -6 opens the menu; the same key then reaches the menuState switch below, where no
        // step reacts to it.
        if (key == -6)
        {
            menuOpen = true;
        }

        switch (this.menuState)
        {
        // menuState 0: five buttons laid out as a cross around choice 0.
        case 0:
            switch (key)
            {
            // pendingCount starts at the standing count, or one higher when the face is already 5,
            // because no higher face is left at the same count.
            case -5:
                if (this.bidFace == 5)
                {
                    pendingCount = this.bidCount + 1;
                }
                else
                {
                    pendingCount = this.bidCount;
                }
                System.out.println("choose is "+menuChoice);
                switch (this.menuChoice)
                {
                case 0:
                    // In the tutorial every button except 1 shows the retry prompt of state 32 and
                    // clears the entry.
                    if(tutorial)
                    {
                        this.menuState = 0;
                        this.pendingCount = 0;
                        this.pendingFace = 0;
                        this.bidChoice = 0;
                        screenState = 32;
                        return;
                    }
                    this.updateMessage();
                    screenState = 18;
                    return;
                case 1:
                    // Follow and raise are refused once the bid is 20 of the top face.
                    if (this.bidCount >= 19 && this.bidFace == 5)
                    {
                        return;
                    }

                    // Follow skips the raise step and goes straight to the count.
                    this.menuState = 2;
                    return;
                case 2:
                    if(tutorial)
                    {
                        this.menuState = 0;
                        this.pendingCount = 0;
                        this.pendingFace = 0;
                        this.bidChoice = 0;
                        screenState = 32;
                        return;
                    }
                    screenState = 15;
                    // The challenger pays one unit like any other move; state 16 then sees
                    // menuChoice 2 and settles.
                    this.deductRate(0);
                    return;
                case 3:
                    if(tutorial)
                    {
                        this.menuState = 0;
                        this.pendingCount = 0;
                        this.pendingFace = 0;
                        this.bidChoice = 0;
                        screenState = 32;
                        return;
                    }
                    if (this.bidCount >= 19 && this.bidFace == 5)
                    {
                        return;
                    }

                    this.menuState = 1;
                    return;
                case 4:
                    if(tutorial)
                    {
                        this.menuState = 0;
                        this.pendingCount = 0;
                        this.pendingFace = 0;
                        this.bidChoice = 0;
                        screenState = 32;
                        return;
                    }
                    screenState = 15;
                    // Dropping out: the player sits out the rest of the round, and state 16 passes
                    // the turn.
                    this.playerDone[this.currentPlayer] = true;
                    return;
                default:
                    return;
                }
            // Arrow keys move from the centre to an outer button; from an outer button only the
            // opposite direction leads back to the centre, and other directions do nothing.
            case -4:
                if (this.menuChoice == 0)
                {
                    this.menuChoice = 4;
                }
                else if (this.menuChoice == 3)
                {
                    this.menuChoice = 0;
                }
                return;
            case -3:
                if (this.menuChoice == 0)
                {
                    this.menuChoice = 3;
                }
                else if (this.menuChoice == 4)
                {
                    this.menuChoice = 0;
                }
                return;
            case -2:
                if (this.menuChoice == 0)
                {
                    this.menuChoice = 2;
                }
                else if (this.menuChoice == 1)
                {
                    this.menuChoice = 0;
                }
                return;
            case -1:
                if (this.menuChoice == 0)
                {
                    this.menuChoice = 1;
                }
                else if (this.menuChoice == 2)
                {
                    this.menuChoice = 0;
                }
                return;
            default:
                return;
            }
        // menuState 1: pick the raise size, clamped to 0 to 2; -5 moves on to the count, -7 goes
        // back to the buttons.
        case 1:
            switch (key)
            {
            case -7:
                this.menuState = 0;
                return;
            case -5:
                this.menuState = 2;
                return;
            case -4:
                this.bidChoice++;
                if (this.bidChoice >= 2)
                {
                    this.bidChoice = 2;
                }
                return;
            case -3:
                this.bidChoice--;
                if (this.bidChoice < 0)
                {
                    this.bidChoice = 0;
                }
                return;
            default:
                return;
            }
        // menuState 2: set the count.
        case 2:
            switch (key)
            {
            // Back returns to the raise size for a raise, or to the buttons for a follow.
            case -7:
                if (this.menuChoice == 1)
                {
                    this.menuState = 0;
                }
                else
                {
                    this.menuState = 1;
                }
                return;
            case -5:
                // If the count was left at the standing count and a bid exists, the face must
                // rise, so entry starts one face higher; a raised count or an opening bid may
                // start at the current face.
                if (this.pendingCount == this.bidCount && (this.bidCount != 0 || this.bidFace != 0))
                {
                    this.pendingFace = this.bidFace + 1;
                }
                else
                {
                    this.pendingFace = this.bidFace;
                }
                this.menuState = 3;
                return;
            case -4:
                // Capped at 19, which the board shows as 20.
                this.pendingCount++;
                if (this.pendingCount >= 20)
                {
                    this.pendingCount = 19;
                }
                return;
            // The floor matches the start value from menuState 0: the standing count, or one above
            // it when the face is 5.
            case -3:
                this.pendingCount--;
                if (this.bidFace < 5)
                {
                    if (this.pendingCount <= this.bidCount)
                    {
                        this.pendingCount = this.bidCount;
                    }
                }
                else if (this.pendingCount <= this.bidCount + 1)
                {
                    this.pendingCount = this.bidCount + 1;
                }
                return;
            default:
                return;
            }
        // menuState 3: set the face and confirm the bid.
        case 3:
            switch (key)
            {
            case -7:
                this.menuState = 2;
                return;
            case -5:
                System.out.println("count is " + this.pendingCount + " num is " + this.pendingFace);
                // The tutorial accepts only count 1 with face 2 (shown as 2 of face 3), which
                // moves to state 33 to pay and commit; any other entry clears it and shows the
                // retry prompt.
                if (tutorial)
                {
                    if (this.pendingCount == 1)
                    {
                        if (this.pendingFace == 2)
                        {
                            this.yanshiImage = loadImage("yanshi3");
                            screenState = 33;
                            return;
                        }
                        this.menuState = 0;
                        this.pendingCount = 0;
                        this.pendingFace = 0;
                        this.bidChoice = 0;
                        screenState = 32;
                        return;
                    }
                    this.menuState = 0;
                    this.pendingCount = 0;
                    this.pendingFace = 0;
                    this.bidChoice = 0;
                    screenState = 32;
                    return;
                }
                // A follow pays the current unit; a raise first lifts the unit by the chosen size
                // and then pays it.
                if (this.menuChoice == 1)
                {
                    this.deductRate(0);
                }
                else
                {
                    int raise = 0;
                    switch (this.bidChoice)
                    {
                    case 0:
                        raise = this.unitTable[this.level - 1] << 1;
                        break;
                    case 1:
                        raise = this.unitTable[this.level - 1] << 2;
                        break;
                    case 2:
                        raise = this.unitTable[this.level - 1] * 10;
                        break;
                    default:
                        break;
                    }
                    this.addBet(0, raise);
                }
                // The entry becomes the standing bid only after payment; the entry is then cleared
                // and state 15 shows the call.
                this.bidCount = this.pendingCount;
                this.bidFace = this.pendingFace;
                this.menuState = 0;
                this.pendingCount = 0;
                this.pendingFace = 0;
                this.bidChoice = 0;
                screenState = 15;
                return;
            case -4:
                this.pendingFace++;
                if (this.pendingFace >= 6)
                {
                    this.pendingFace = 5;
                }
                return;
            // With a higher count any face from 0 is allowed; at the standing count the face
            // cannot go down to bidFace or below.
            case -3:
                if (this.pendingCount > this.bidCount)
                {
                    this.pendingFace--;
                    if (this.pendingFace <= 0)
                    {
                        this.pendingFace = 0;
                    }
                    return;
                }
                this.pendingFace--;
                if (this.pendingFace <= this.bidFace + 1)
                {
                    this.pendingFace = this.bidFace + 1;
                }
                return;
            default:
                return;
            }
        default:
            break;
        }
    }

    /**
     * Keys for the item grid of state 18. Left and right step through cells 0 to 15 with
     * wrap-around; up and down move a row of four and stay put at an edge. Key -5 uses the
     * selected item when it is 0 to 8 and in stock: it loads that item's images, sets its start
     * position, spends one use and enters state 19.
     */
    private void handleBoardKey(int key)
    {
        switch (key)
        {
        default:
            return;
        case -7:
            screenState = 14;
            return;
        case -5:
            this.animPhase = 0;
            this.tickCounter = 0;
            this.animTick = 0;
            this.animY = 0;
            this.animX = 0;
            // Other cells, or an item with no stock, just close the grid.
            if (this.selectedIndex <= 8 && this.itemStock[this.selectedIndex] > 0)
            {
                switch (this.selectedIndex)
                {
                case 0:
                    this.itemImage = loadImage("countMoney");
                    this.itemImage2 = loadImage("countMoney");
                    this.animY = screenHeight - cardHeight - 50;
                    break;
                case 1:
                    this.animY = screenHeight - cardHeight - 85;
                    this.itemImage = loadImage("jiuzun");
                    break;
                case 2:
                    this.animY = screenHeight - cardHeight - 85;
                    this.itemImage = loadImage("arm1");
                    this.itemImage2 = loadImage("arm2");
                    this.guangImage = loadImage("guang");
                    break;
                case 3:
                    this.itemImage = loadImage("dc");
                    this.itemImage2 = loadImage("hand");
                    this.animX = (screenWidth - this.itemImage.getWidth() / 2) / 2 +
                          this.itemImage.getWidth() / 2 - 20;
                    this.animY = (screenHeight - this.itemImage.getHeight()) / 2 +
                          this.itemImage.getHeight() - 10;
                    break;
                case 4:
                    this.itemImage = loadImage("zhang");
                    this.itemImage2 = loadImage("yin");
                    this.animY = screenHeight - cardHeight - 110;
                    break;
                case 5:
                    this.itemImage = loadImage("lb");
                    break;
                case 6:
                    this.animY = screenHeight - cardHeight - 120;
                    this.itemImage = loadImage("chou");
                    break;
                case 7:
                    this.animY = screenHeight - cardHeight - 100;
                    this.animX = 50;
                    this.itemImage = loadImage("dcr");
                    break;
                case 8:
                    this.itemImage = loadImage("yun");
                    this.itemImage2 = loadImage("k");
                    this.guangImage = loadImage("addMoney");
                    break;
                default:
                    break;
                }

                // The use is spent as the animation starts; the effect itself lands later in
                // animateItem or applyItem.
                screenState = 19;
                --this.itemStock[this.selectedIndex];
                return;
            }
            else
            {
                screenState = 14;
                return;
            }
        case -4:

            ++this.selectedIndex;
            if (this.selectedIndex > 15)
            {
                this.selectedIndex = 0;
            }

            return;
        case -3:

            --this.selectedIndex;
            if (this.selectedIndex < 0)
            {
                this.selectedIndex = 15;
            }

            return;
        case -2:

            // Example: from cell 13, +4 gives 17, which is past 15, so the selection returns to
            // 13.
            this.selectedIndex += 4;
            if (this.selectedIndex > 15)
            {
                this.selectedIndex -= 4;
            }

            return;
        case -1:

            this.selectedIndex -= 4;
            if (this.selectedIndex < 0)
            {
                this.selectedIndex += 4;
            }
        }
    }

    /**
     * Drops the quit prompt images loaded on entering state 989.
     */
    private void releaseYesNo()
    {
        yesImage = null;
        noImage = null;
    }

    /**
     * Drops the help and settings images; both screens load them again when opened.
     */
    private void releaseMenuImages()
    {
        upBorder = null;
        downBorder = null;
        menuFont2 = null;
        helpFont = null;
        chooseTImage = null;
        setupImage = null;
    }

    /**
     * Routes a mapped key by screenState. States with no case here ignore keys, so animations and
     * computer turns run without interruption.
     */
    public final void handleKey(int keyCode)
    {
        int key = mapKeyCode(keyCode);
        switch (screenState)
        {
        default:
            break;
        // Any key on the start prompt begins the stripe wipe of state 3.
        case 2:

            timer = 25;
            screenState = 3;
            break;
        case 14:
            handleMenuKey(key);
            break;
        // Any key after the challenge reveal opens the settlement list of state 23.
        case 17:
            if(this.tutorial)
            {
                rateBackground = loadImage("rateB");
            }
            screenState = 23;
            break;
        case 18:
            // updateMessage runs after every key so the text follows the newly selected cell.
            handleBoardKey(key);
            updateMessage();
            break;

        // Outcome of the random event picked in state 21, applied when the player confirms.
        // eventIndex selects the row of randomImage that is shown.
        case 22:

            // Four of the eight events add 100 gold and four take 300 from the player, then the
            // lids drop for the next deal.
            switch (eventIndex)
            {
            case 0:
                playerScore[0] += 100;
                break;
            case 1:
                playerScore[0] -= 300;
                break;
            case 2:
                playerScore[0] -= 300;
                break;
            case 3:
                playerScore[0] += 100;
                break;
            case 4:
                playerScore[0] -= 300;
                break;
            case 5:
                playerScore[0] -= 300;
                break;
            case 6:
                playerScore[0] += 100;
                break;
            case 7:
                playerScore[0] -= 300;
                break;
            }
            screenState = 4;
            break;
        case 23:
            if(this.tutorial)
            {
                switch (key)
                {

                // Tutorial replay: deal again, restore the starting stakes and show the first
                // instruction.
                case -7:
                    initRound();
                    this.yanshiImage = loadImage("yanshi1");
                    for (int seat = 0; seat < 4; ++seat)
                    {
                        this.playerScore[seat] = this.stakeTable[this.level - 1];
                        this.playerBet[seat] = this.unitTable[this.level - 1];
                        this.playerDone[seat] = false;
                    }
                    screenState = 30;
                    break;

                // Key -6 leaves the tutorial for the main menu.
                case -6:
                    GameMenu.menuIndex = 1;
                    MainCanvas.currentScreen = new GameMenu(4);
                    return;
                }
            }
            else
            {
                // Each seat still in the round gets the payout; the loser and out seats get
                // nothing. Example: a pot of 60 shared by 2 seats adds 30 to each.
                for (int seat = 0; seat < 4; ++seat)
                {
                    if (!this.playerDone[seat] && !this.playerOut[seat])
                    {
                        this.playerScore[seat] += this.payout;
                    }
                }

                // Level rules: winner 1 when the player's gold is zero or less, winner 2 when the
                // seats that level targets are all at zero or less. The player's check comes
                // first, so a player at zero loses even if the targets fell too.
                switch (this.level)
                {
                // Level 1: any opponent reaching zero or less wins.
                case 1:
                    if (this.playerScore[0] <= 0)
                    {
                        this.winner = 1;
                    }
                    else
                    {
                        for (int seat = 1; seat < 4; ++seat)
                        {
                            if (this.playerScore[seat] <= 0)
                            {
                                this.winner = 2;
                            }
                        }
                    }
                    break;
                case 2:
                    if (this.playerScore[0] <= 0)
                    {
                        this.winner = 1;
                    }
                    else if (this.playerScore[2] <= 0)
                    {
                        this.winner = 2;
                    }
                    break;
                case 3:
                    if (this.playerScore[0] <= 0)
                    {
                        System.out.println(" 游戏结束");
                        this.winner = 1;
                    }
                    else if (this.playerScore[2] <= 0)
                    {
                        this.winner = 2;
                    }
                    break;
                case 4:
                // Levels 4 and 8: seat 3 falling while seat 1 still has gold counts as a loss;
                // both at zero or less counts as a win, so seat 1 must go down before or together
                // with seat 3.
                case 8:
                    if (this.playerScore[0] <= 0)
                    {
                        this.winner = 1;
                    }
                    else if (this.playerScore[1] > 0 && this.playerScore[3] <= 0)
                    {
                        this.winner = 1;
                    }
                    else if (this.playerScore[1] <= 0 && this.playerScore[3] <= 0)
                    {
                        this.winner = 2;
                    }
                    break;
                case 5:
                case 6:
                    if (this.playerScore[0] <= 0)
                    {
                        this.winner = 1;
                    }
                    else if (this.playerScore[2] <= 0)
                    {
                        this.winner = 2;
                    }
                    break;
                // Level 7: all three opponents must be at zero or less.
                case 7:
                    if (this.playerScore[0] <= 0)
                    {
                        this.winner = 1;
                    }
                    else if (this.playerScore[2] <= 0 && this.playerScore[3] <= 0 &&
                             this.playerScore[1] <= 0)
                    {
                        this.winner = 2;
                    }
                    break;
                // Level 9: seats 1 and 3 must both be down; seat 2 does not matter.
                case 9:
                    if (this.playerScore[0] <= 0)
                    {
                        this.winner = 1;
                    }
                    else if (this.playerScore[1] <= 0 && this.playerScore[3] <= 0)
                    {
                        this.winner = 2;
                    }
                    break;
                case 10:
                    if (this.playerScore[0] <= 0)
                    {
                        this.winner = 1;
                    }
                    else if (this.playerScore[1] <= 0 && this.playerScore[3] <= 0 &&
                             this.playerScore[2] <= 0)
                    {
                        this.winner = 2;
                    }
                }

                // Chooses the starting animation frame for each seat's result pose. tickPoses
                // then keeps it cycling inside that seat's range.
                for (int seat = 0; seat < 4; ++seat)
                {
                    if (this.playerScore[seat] > 0)
                    {
                        if (this.loserSeat == seat)
                        {
                            this.poseFrames[seat] = 4;
                        }
                        else
                        {
                            this.poseFrames[seat] = 0;
                        }
                    }
                    else
                    {
                        this.poseFrames[seat] = 2;
                    }
                }

                // No result yet: deal again and, when randomInt(5) returns 1, show a random event
                // before the lids drop.
                if (this.winner == 0)
                {
                    initRound();
                    screenState = 4;
                    if (this.randomInt(5) == 1)
                    {
                        // The event panel opens from zero width.
                        this.slideOffset = 0;
                        this.eventIndex = this.randomInt(8);
                        screenState = 21;
                    }
                }
                else if (this.winner == 1)
                {
                    screenState = 101;
                }
                else if (this.winner == 2)
                {
                    screenState = 102;
                    // Challenge rewards: for each of three rows, when randomInt(2) returns 0 it
                    // picks an item from randomInt(9) and a count from randomInt(4) with 0 raised
                    // to 1, adding it to the stock capped at 99.
                    if (this.challenge)
                    {
                        this.itemIndices = new byte[3];
                        this.itemCounts = new byte[3];

                        for (int slot = 0; slot < 3; ++slot)
                        {
                            this.itemIndices[slot] = 25;
                        }

                        for (int slot = 0; slot < 3; ++slot)
                        {
                            if (this.randomInt(2) == 0)
                            {
                                this.itemIndices[slot] = (byte) this.randomInt(9);
                                this.itemCounts[slot] = (byte) this.randomInt(4);
                                if (this.itemCounts[slot] == 0)
                                {
                                    this.itemCounts[slot] = 1;
                                }

                                this.itemStock[this.itemIndices[slot]] += this.itemCounts[slot];
                                if (this.itemStock[this.itemIndices[slot]] > 99)
                                {
                                    this.itemStock[this.itemIndices[slot]] = 99;
                                }
                            }
                        }

                        // 一个道具都没掉落时至少给一个
                        boolean nothingDropped = true;

                        for (int slot = 0; slot < 3; ++slot)
                        {
                            if (this.itemIndices[slot] != 25)
                            {
                                nothingDropped = false;
                            }
                        }

                        if (nothingDropped)
                        {
                            // The fallback gives one of item 0, shown in row 0.
                            this.itemIndices[0] = 0;
                            this.itemCounts[0] = 1;
                            this.itemStock[this.itemIndices[0]] += this.itemCounts[0];
                            if (this.itemStock[this.itemIndices[0]] > 99)
                            {
                                this.itemStock[this.itemIndices[0]] = 99;
                            }
                        }
                    }
                }
            }
            break;
        // Tutorial instruction 1 leads to instruction 2, which leads to the deal animation of
        // state 4.
        case 30:
            yanshiImage = loadImage("yanshi2");
            screenState = 31;
            break;
        case 31:

            screenState = 4;
            break;
        // Retry prompt dismissed: back to the bid buttons.
        case 32:

            screenState = 14;
            break;
        // The tutorial's accepted bid gets the same payment and commit as confirming menuState 3
        // in handleMenuKey.
        case 33:
            if (this.menuChoice == 1)
            {
                this.deductRate(0);
            }
            else
            {
                int raise = 0;
                switch (this.bidChoice)
                {
                case 0:
                    raise = this.unitTable[this.level - 1] << 1;
                    break;
                case 1:
                    raise = this.unitTable[this.level - 1] << 2;
                    break;
                case 2:
                    raise = this.unitTable[this.level - 1] * 10;
                }

                this.addBet(0, raise);
            }

            this.bidCount = this.pendingCount;
            this.bidFace = this.pendingFace;
            this.menuState = 0;
            this.pendingCount = 0;
            this.pendingFace = 0;
            this.bidChoice = 0;
            screenState = 15;
            break;
        // After seat 3's instruction the second settlement background and the next instruction are
        // swapped in before play continues.
        case 34:
            rateBackground = loadImage("rateB2");
            yanshiImage = loadImage("yanshi5");
            screenState = 14;
            break;
        // Level lost: ended keeps releaseGameImages from saving before the main menu opens.
        case 101:
            ended = true;
            releaseGameImages();
            MainCanvas.currentScreen = new GameMenu(4);
            break;
        // Level won: ended is still false, so releaseGameImages saves before leaving; story levels
        // return to the level screen for this level.
        case 102:
            releaseGameImages();
            if (this.challenge)
            {
                MainCanvas.currentScreen = new GameMenu(4);
                return;
            }
            MainCanvas.currentScreen = new DiceLevelScreen(this.level);
            return;
        case 789:

            if (key == -7)
            {
                screenState = 14;
                releaseMenuImages();
            }
            break;
        case 889:
            switch (key)
            {
                case -7:
                    screenState = 14;
                    releaseMenuImages();
                    break;
                case -2:
                case -1:
                    // Keys -1 and -2 both toggle sound; turning it off also stops the music.
                    soundEnabled = !soundEnabled;
                    if(!soundEnabled)
                    {
                        stopAndResetMusic();
                    }
                    break;

            }
            break;
        case 909:
            this.dialog.handleKey(key);
            break;
        // Key -7 cancels; key -6 returns to the main menu, saving on the way through
        // releaseGameImages.
        case 989:
            if (key == -7)
            {
                screenState = 14;
                releaseYesNo();
            }
            else if(key == -6)
            {
                releaseGameImages();
                releaseYesNo();
                MainCanvas.currentScreen = new GameMenu(4);
            }
        }

    }

    /**
     * Drops all table images. Unless the game ended, it also saves it. A challenge is saved with
     * holder -1, so a later load discards it. Story games save the holder, bid and face so play
     * can resume. The tutorial is never saved.
     */
    private void releaseGameImages()
    {
        // Only images are dropped here; rateFont and the others are loaded again only by a new
        // loading pass.
        this.rateBackground = null;
        this.rateFont = null;
        yanshiImage = null;
        sure5Image = null;
        this.smallNumFont = null;
        this.anjiangImage = null;
        this.itemIcon = null;
        this.levelBorder = null;
        this.levelBorder2 = null;
        this.randomImage = null;
        zhuangImage = null;
        this.itemsSheet = null;
        this.tempFont = null;
        this.headSheet = null;
        this.diceSheet = null;
        this.cupImage = null;
        this.tableImage = null;
        this.chooseBorder = null;
        this.borderLight = null;
        this.chooseBackground = null;
        this.chooseFont = null;
        this.headName = null;
        this.goldIcon = null;
        this.bigNumFont = null;
        this.arrowLeftRight = null;
        this.geImage = null;
        this.gzdhImage = null;
        this.buxingImage = null;
        this.fangqiImage = null;
        this.jiazhuImage = null;
        this.border2Image = null;
        this.hzgImage = null;
        this.itemImage = null;
        this.itemImage2 = null;
        this.guangImage = null;
        this.cyImage = null;
        this.dialogBackground = null;
        this.gy2Image = null;
        this.itemChooseImage = null;
        this.itemFont = null;
        this.startFont = null;
        this.overFont = null;
        this.dialogBorder = null;
        this.jiantouArrow = null;
        this.loadingImage = null;
        this.loadingImage2 = null;
        this.menuArrow = null;
        this.gameMenuImage = null;
        this.smallNum2Font = null;

        // Only state 101 sets ended, so every other exit through here reaches the save below.
        if(!ended)
        {
            if(challenge)
            {
                saveData.setState(this.playerScore, this.playerBet, this.playerTotal, this.playerDone,
                        this.playerOut, -1, this.diceFaces,this.bidUnit,this.totalRate,this.pendingCount,this.pendingFace);
                saveLevel = 0;
                this.level = saveLevel;
                saveData();
            } else if(!challenge && !this.tutorial)
            {
                saveData.setState(this.playerScore, this.playerBet, this.playerTotal, this.playerDone,
                                       this.playerOut, this.currentHolder, this.diceFaces,this.bidUnit,this.totalRate,this.bidCount,this.bidFace);

                saveLevel = (byte)this.level;
                this.level = saveLevel;
                saveData();
            }
            else
            {
                saveLevel = 0;
            }
        }
    }

    /**
     * Loads the game's images a few at a time so the loading screen keeps animating. loadIndex
     * advances every 2 frames and each wrap from 3 to 0 loads one stage, so a stage takes 6 frames
     * and all 26 stages about 156. The last stage sets loadDone, which sends a restored game to
     * state 14 and a new one to the start prompt.
     */
    private void loadAssetStep()
    {
        ++this.frameCounter;
        if (this.frameCounter >= 2)
        {
            this.frameCounter = 0;
            ++this.loadIndex;
            if (this.loadIndex == 3)
            {
                this.loadIndex = 0;
                switch (this.loadStage)
                {
                case 0:
                    int tableIndex;
                    // randomInt(4) chooses among table1 to table3, with 0 also mapped to table1.
                    if ((tableIndex = this.randomInt(4)) == 0)
                    {
                        tableIndex = 1;
                    }

                    this.tableImage = loadImage("table" + tableIndex);
                    break;
                case 1:
                    this.headSheet = loadImage("head1");
                    break;
                case 2:
                    this.itemsSheet = loadImage("items");
                    break;
                case 3:
                    this.diceSheet = loadImage("saizi");
                    itemIcon = loadImage("it");
                    break;
                case 4:
                    this.cupImage = loadImage("saizhong");
                    break;
                case 5:
                    this.chooseBorder = loadImage("chooseBorder");
                    break;
                case 6:
                    this.borderLight = loadImage("borderLight");
                    break;
                case 7:
                    this.chooseBackground = loadImage("chooseBG");
                    // Tutorial-only images are loaded with stage 7.
                    if(tutorial)
                    {
                        yanshiImage = loadImage("yanshi1");
                        this.sure5Image = loadImage("sure5");
                        this.anjiangImage = loadImage("anjiang");
                    }
                    break;
                case 8:
                    this.chooseFont = loadImage("chooseFont");
                    break;
                case 9:
                    this.headName = loadImage("headName");
                    break;
                case 10:
                    this.goldIcon = loadImage("gold");
                    this.crossIcon = loadImage("cha2");
                    break;
                case 11:
                    this.bigNumFont = loadImage("bigNum");
                    this.rateFont = loadImage("rateF");
                    break;
                case 12:
                    this.rateBackground = loadImage("rateB");
                    this.arrowLeftRight = loadImage("LRArrow");
                    break;
                case 13:
                    this.tempFont = loadImage("tempFont");
                    this.smallNum2Font = loadImage("smallNum2");
                    break;
                case 14:
                    this.geImage = loadImage("ge");
                    this.itemFont = loadImage("itemFont");
                    break;
                case 15:
                    this.smallNumFont = loadImage("smallNum");
                    itemTtImage = loadImage("itemtt");
                    break;
                case 16:
                    this.gzdhImage = loadImage("gzdh");
                    zhuangImage = loadImage("zhuang");
                    break;
                case 17:
                    this.buxingImage = loadImage("buxing");
                    this.levelBorder2 = loadImage("levBorder2");
                    break;
                case 18:
                    this.fangqiImage = loadImage("fangqi");
                    this.gy2Image = loadImage("gy2");
                    this.itemChooseImage = loadImage("itemChoose");
                    break;
                case 19:
                    this.jiazhuImage = loadImage("jiazhu");
                    loadImage("xiangkuang");
                    break;
                case 20:
                    this.levelBorder = loadImage("levBorder");
                    this.border2Image = loadImage("border2");
                    break;
                case 21:
                    this.randomImage = loadImage("suiji");
                    this.hzgImage = loadImage("hzg");
                    break;
                case 22:
                    this.cyImage = loadImage("cy");
                    break;
                case 23:
                    this.overFont = loadImage("overFont");
                    this.dialogBackground = loadImage("gy");
                    break;
                case 24:
                    this.dialogBorder = loadImage("dailogBorder");
                    this.jiantouArrow = loadImage("jiantou");

                    break;
                // Stage 25 and above: final menu images, then loading is done.
                default:

                    this.loadStage = 25;
                    menuArrow = loadImage("menuArrow");
                    gameMenuImage = loadImage("gameMenu");
                    this.loadDone = true;

                }

                // loadStage stops at 25 once done, so the percentage shown is 100.
                if (!this.loadDone)
                {
                    ++this.loadStage;
                }

                if(this.loadDone)
                {
                    this.loadDone = false;
                    if(this.loaded)
                    {
                        screenState = 14;
                        return;
                    }
                    screenState = 2;
                }
            }
        }

    }

    /**
     * Waits until frames update calls have passed in the current state, then switches to
     * nextState. Example: delayState(2, 6) in state 5 moves on at the second call, and resets the
     * shared frameCounter for the next state.
     */
    private void delayState(int frames, int nextState)
    {
        ++this.frameCounter;
        if (this.frameCounter >= frames)
        {
            this.screenState = nextState;
            this.frameCounter = 0;
        }
    }

    /**
     * Sets all five of the player's dice to one face for items 2 and 4, then rebuilds faceCounts
     * from every live seat, since countFace reads only the tally.
     */
    private void setPlayerDice(int face)
    {
        for (int die = 0; die < 5; ++die)
        {
            this.diceFaces[0][die] = face;
        }

        this.faceCounts = new int[6];

        for (int seat = 0; seat < 4; ++seat)
        {
            // 如果玩家活着
            if (!this.playerOut[seat])
            {
                for (int die = 0; die < 5; ++die)
                {
                    ++this.faceCounts[this.diceFaces[seat][die]];
                }
            }
        }

    }

    /**
     * Per-frame step for the current state: waits, the deal and shake animations, computer turns,
     * result poses, text scrolling and item effects. States that only wait for a key do nothing
     * here.
     */
    public final void update()
    {
        switch (screenState)
        {
        // Splash wait of 30 frames before loading starts.
        case 0:

            delayState(30, 1);
            break;
        case 1:

            loadAssetStep();
            break;
        // The stripe bars narrow each frame; when they are gone the tutorial shows its
        // instructions first, other games drop the lids.
        case 3:

            --this.timer;
            if (this.timer <= 0)
            {
                if(tutorial)
                {
                    screenState = 30;
                } else
                {
                    screenState = 4;
                }

            }
            break;
        // Lids fall 3 pixels a frame from 30 above their cups. The equality test relies on 27
        // being a multiple of the step, so it fires after 9 frames with the lid 3 pixels above its
        // cup, where drawCups keeps it.
        case 4:
            this.lidY += 3;
            this.lid2Y += 3;
            this.lid3Y += 3;
            this.lid4Y += 3;
            if (this.lidY == this.cupY - 3)
            {
                screenState = 5;
            }
            break;
        // Shake cycle: states 5 to 12 each last 2 frames and move the cups left-down, right-down,
        // right-up, then left-up. The moves cancel, so each cycle ends where it began.
        case 5:
            ++this.animStep;
            // Tested before moving, so the cups leave the shake at the cycle's starting spot.
            if (this.animStep >= 7)
            {
                this.animStep = 0;
                screenState = 13;
                return;
            }

            this.cupX -= 4;
            this.cupY += 2;
            this.cup2X -= 2;
            ++this.cup2Y;
            this.cup3X -= 2;
            ++this.cup3Y;
            this.cup4X -= 2;
            ++this.cup4Y;
            this.delayState(2, 6);
            if (this.screenState == 6)
            {
                return;
            }
            break;
        case 6:
            this.cupX -= 4;
            this.cupY += 2;
            this.cup2X -= 2;
            ++this.cup2Y;
            this.cup3X -= 2;
            ++this.cup3Y;
            this.cup4X -= 2;
            ++this.cup4Y;
            this.delayState(2, 7);
            break;
        case 7:
            this.cupX += 4;
            this.cupY += 2;
            this.cup2X += 2;
            ++this.cup2Y;
            this.cup3X += 2;
            ++this.cup3Y;
            this.cup4X += 2;
            ++this.cup4Y;
            this.delayState(2, 8);
            break;
        case 8:
            this.cupX += 4;
            this.cupY += 2;
            this.cup2X += 2;
            ++this.cup2Y;
            this.cup3X += 2;
            ++this.cup3Y;
            this.cup4X += 2;
            ++this.cup4Y;
            this.delayState(2, 9);
            break;
        case 9:
            this.cupX += 4;
            this.cupY -= 2;
            this.cup2X += 2;
            --this.cup2Y;
            this.cup3X += 2;
            --this.cup3Y;
            this.cup4X += 2;
            --this.cup4Y;
            this.delayState(2, 10);
            break;
        case 10:
            this.cupX += 4;
            this.cupY -= 2;
            this.cup2X += 2;
            --this.cup2Y;
            this.cup3X += 2;
            --this.cup3Y;
            this.cup4X += 2;
            --this.cup4Y;
            this.delayState(2, 11);
            break;
        case 11:
            this.cupX -= 4;
            this.cupY -= 2;
            this.cup2X -= 2;
            --this.cup2Y;
            this.cup3X -= 2;
            --this.cup3Y;
            this.cup4X -= 2;
            --this.cup4Y;
            this.delayState(2, 12);
            break;
        case 12:
            this.cupX -= 4;
            this.cupY -= 2;
            this.cup2X -= 2;
            --this.cup2Y;
            this.cup3X -= 2;
            --this.cup3Y;
            this.cup4X -= 2;
            --this.cup4Y;
            this.delayState(2, 5);
            return;
        // The player's cup slides right and down to the absolute spot endX, endY; when either axis
        // gets there both snap to it.
        case 13:
            this.cupX += 3;
            this.cupY += 6;
            if (this.cupX >= this.endX || this.cupY >= this.endY)
            {
                this.cupX = this.endX;
                this.cupY = this.endY;
                this.screenState = 14;
            }
            break;
        // Turn state. The highlight frame cycles 0 to 4; a computer seat acts at once and moves to
        // state 15, while the player's turn waits on handleMenuKey.
        case 14:

            ++this.frameTick;
            if (this.frameTick >= 3)
            {
                this.frameTick = 0;
                ++this.chooseFrame;
                if (this.chooseFrame == 5)
                {
                    this.chooseFrame = 0;
                }
            }

            if (this.currentPlayer != 0)
            {
                this.aiTurn();
                this.screenState = 15;
            }
            break;
        // Short pause, then the bubble switches to frame 0 and state 16 shows the move.
        case 15:

            ++this.tickCounter;
            if (this.tickCounter >= 5)
            {
                this.tickCounter = 0;
                this.diceFrame = 0;
                this.screenState = 16;
            }
            break;
        // After 50 frames, a challenge by the player (menuChoice 2) or by a computer seat
        // (lastAction 3) settles the round; any other move passes the turn.
        case 16:

            ++this.tickCounter;
            if (this.tickCounter >= 50)
            {
                this.tickCounter = 0;
                if (this.currentPlayer == 0)
                {
                    if (this.menuChoice == 2)
                    {
                        this.settleRound();
                        this.screenState = 17;
                    }
                    else
                    {
                        this.advancePlayer();
                    }
                }
                else if (this.lastAction == 3)
                {
                    this.settleRound();
                    this.screenState = 17;
                }
                else
                {
                    this.advancePlayer();
                    // In the tutorial, seat 3's instruction appears before it takes its scripted
                    // turn.
                    if(tutorial && this.currentPlayer == 3)
                    {
                        yanshiImage = loadImage("yanshi4");
                        screenState = 34;
                    }
                }
            }
            break;
        case 17:

            tickPoses();
            break;
        // messageScroll tracks how far messageX has moved, and the scroll restarts once it passes
        // messageEnd. Example: a 300-pixel text gives messageEnd 500, about 167 frames a pass.
        case 18:
            this.messageX -= 3;
            this.messageScroll += 3;
            if (this.messageScroll >= this.messageEnd)
            {
                this.updateMessage();
            }
            break;
        case 19:

            this.animateItem();
            break;
        case 20:
            this.applyItem();
            break;
        // The event panel opens 5 pixels a frame until half the levelBorder2 width, then waits for
        // a key in state 22.
        case 21:
            this.slideOffset += 5;
            if (this.slideOffset >= this.levelBorder2.getWidth() / 2)
            {
                this.slideOffset = this.levelBorder2.getWidth() / 2 + 6;
                this.screenState = 22;
            }
            break;
        // blinkCounter cycles 0, 1, 2; paint shows sure5 frame 0 only on 0.
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
            blinkCounter++;
            if(blinkCounter >= 3)
            {
                blinkCounter=0;
            }
            break;
        case 101:
            tickPoses();
            break;
        case 102:
            tickPoses();
            break;
        // Help scroll wraps after 670 pixels.
        case 789:

            helpOffset++;
            if (helpOffset >= 670)
            {
                helpOffset = 0;
            }
            break;
        // Polls the exit dialog: 1 returns to play; 2 asks the platform to open a page and then
        // exits; 3 exits. Both exits pass through releaseGameImages and so save the round.
        case 909:
            switch (this.dialog.choice)
            {
            case 1: // 取消
                this.screenState = 14;

                break;
            case 2:
                try
                {
                    MMORPGMidlet.instance.platformRequest("http://portal.example");
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                this.screenState = 200;
                MMORPGMidlet.enabled = false;
                releaseGameImages();
                MMORPGMidlet.exitApp();

                break;
            case 3: // 退出
                MMORPGMidlet.enabled = false;
                releaseGameImages();
                MMORPGMidlet.exitApp();

            }
            break;
        }

    }

    /**
     * Drops the item animation images once an effect ends.
     */
    private void releaseAnimImages()
    {
        this.itemImage = null;
        this.itemImage2 = null;
        this.guangImage = null;
    }

    /**
     * First phase of an item, run in state 19: mostly times the animation before applyItem
     * finishes in state 20. Items 5 and 7 apply their effect here and never reach state 20.
     */
    private void animateItem()
    {
        switch (this.selectedIndex)
        {
        // Item 0: flips between two frames every 3 frames, 20 times (60 frames).
        case 0:
            ++this.tickCounter;
            if (this.tickCounter >= 3)
            {
                this.tickCounter = 0;
                if (this.animPhase == 0)
                {
                    this.animPhase = 1;
                }
                else
                {
                    this.animPhase = 0;
                }

                ++this.animTick;
                if (this.animTick >= 20)
                {
                    this.animTick = 0;
                    this.screenState = 20;
                }
            }
            break;
        // Item 1: bobs up 5 pixels and back every 3 frames; after three bobs it is at its start
        // height again.
        case 1:
            ++this.tickCounter;
            if (this.tickCounter >= 3)
            {
                this.tickCounter = 0;
                if (this.animPhase == 0)
                {
                    this.animY -= 5;
                    this.animPhase = 1;
                }
                else
                {
                    this.animY += 5;
                    this.animPhase = 0;
                    ++this.animTick;
                    if (this.animTick >= 3)
                    {
                        this.screenState = 20;
                    }
                }
            }
            break;
        // Item 2: the two images close in 5 pixels a frame from each side, reaching 30 after 6
        // frames.
        case 2:
            this.animTick += 5;
            if (this.animTick >= 30)
            {
                this.screenState = 20;
            }
            break;
        // Item 3: holds frame 0, then frame 1, for 10 frames each.
        case 3:
            ++this.tickCounter;
            if (this.tickCounter >= 10)
            {
                this.tickCounter = 0;
                if (this.animPhase == 1)
                {
                    this.animPhase = 0;
                    this.screenState = 20;
                }
                else
                {
                    this.animPhase = 1;
                }
            }
            break;
        // Item 4: the first image drops 2 pixels a frame for 10 frames; animX is then reused as
        // the y of the second image drawn in state 20, 20 pixels below.
        case 4:
            this.animY += 2;
            ++this.animTick;
            if (this.animTick >= 10)
            {
                this.animX = this.animY + 20;
                this.animTick = 0;
                this.screenState = 20;
            }
            break;
        // Item 5: shows the other seats' dice straight away.
        case 5:
            this.showOthers = true;
            this.releaseAnimImages();
            this.screenState = 14;
            break;
        // Item 6: steps animPhase from 0 to 6, once every 3 frames.
        case 6:
            ++this.tickCounter;
            if (this.tickCounter >= 3)
            {
                this.tickCounter = 0;
                ++this.animPhase;
                if (this.animPhase == 6)
                {
                    this.screenState = 20;
                }
            }
            break;
        // Item 7: the sprite walks right 2 pixels a frame from x 50 to screenWidth - 50, toggling
        // frames, then the player takes the whole pot paid this round by every seat and a new deal
        // starts.
        case 7:
            ++this.tickCounter;
            if (this.tickCounter >= 2)
            {
                this.tickCounter = 0;
                if (this.animPhase == 0)
                {
                    this.animPhase = 1;
                }
                else
                {
                    this.animPhase = 0;
                }
            }

            this.animX += 2;
            if (this.animX >= screenWidth - 50)
            {
                this.playerScore[0] += this.poolTotal;
                this.releaseAnimImages();
                this.initRound();
                this.screenState = 4;
            }
            break;
        // Item 8: animPhase counts to 4, a step every 2 frames, then state 20 starts it again from
        // 0.
        case 8:
            ++this.tickCounter;
            if (this.tickCounter >= 2)
            {
                this.tickCounter = 0;
                ++this.animPhase;
                if (this.animPhase == 4)
                {
                    this.animPhase = 0;
                    this.screenState = 20;
                }
            }
        }

    }

    /**
     * Second phase of an item, run in state 20: plays the closing animation, then changes gold,
     * dice or computer behaviour and returns to state 14 for the player's turn.
     */
    private void applyItem()
    {
        switch (this.selectedIndex)
        {
        // Item 0: the coins rise 3 pixels a frame while animPhase steps every 3 frames.
        case 0:
            ++this.animTick;
            this.animY -= 3;
            if (this.animTick == 3)
            {
                this.animTick = 0;
                ++this.animPhase;
                // animPhase ends at 4 here because animateItem's case 0 leaves it at 0 after 20
                // toggles.
                if (this.animPhase == 4)
                {
                    this.animPhase = 0;
                    this.playerScore[0] += 100;
                    this.releaseAnimImages();
                    this.screenState = 14;
                }
            }
            break;
        // Item 1: after 12 frames the player's five dice are rolled again and the table tally
        // rebuilt.
        case 1:
            ++this.tickCounter;
            if (this.tickCounter >= 4)
            {
                this.tickCounter = 0;
                ++this.animPhase;
                if (this.animPhase == 3)
                {
                    for (int die = 0; die < 5; ++die)
                    {
                        this.diceFaces[0][die] = this.randomInt(6);
                    }

                    this.faceCounts = new int[6];
                    for (int seat = 0; seat < 4; ++seat)
                    {
                        // 如果玩家活着
                        if (!this.playerOut[seat])
                        {
                            for (int die = 0; die < 5; ++die)
                            {
                                ++this.faceCounts[this.diceFaces[seat][die]];
                            }
                        }
                    }

                    this.releaseAnimImages();
                    this.screenState = 14;
                }
            }
            break;
        // Item 2: after 8 frames all the player's dice become face 0, the wild face.
        case 2:
            ++this.tickCounter;
            if (this.tickCounter >= 4)
            {
                this.tickCounter = 0;
                ++this.animPhase;
                if (this.animPhase == 2)
                {
                    this.setPlayerDice(0);
                    this.releaseAnimImages();
                    this.screenState = 14;
                }
            }
            break;
        // Item 3: the cyImage sprite drifts up and right over 4 phases of 5 frames, then computer
        // seats switch to the follow-only mode in aiTurn.
        case 3:
            this.animX += 2;
            this.animY -= 2;
            ++this.animTick;
            if (this.animTick >= 5)
            {
                this.animTick = 0;
                ++this.animPhase;
                if (this.animPhase == 4)
                {
                    this.releaseAnimImages();
                    this.screenState = 14;
                    this.roundEnded = true;
                }
            }
            break;
        // Item 4: the image lifts 4 pixels a frame, switches to frame 1 at the third call and, at
        // the seventh, turns all the player's dice to face 5.
        case 4:
            this.animY -= 4;
            ++this.animTick;
            if (this.animTick >= 3)
            {
                this.animPhase = 1;
            }

            if (this.animTick >= 7)
            {
                this.setPlayerDice(5);
                this.releaseAnimImages();
                this.screenState = 14;
            }
            break;
        default:
            break;
        case 6:
            ++this.tickCounter;
            if (this.tickCounter >= 3)
            {
                this.tickCounter = 0;
                // animPhase counts down from the 6 reached in animateItem, so the effect fires
                // after 7 steps of 3 frames each.
                --this.animPhase;
                if (this.animPhase < 0)
                {
                    this.autoMode = true;
                    this.releaseAnimImages();
                    this.screenState = 14;
                }
            }
            break;
        // Item 8: after four steps of 5 frames each opponent pays 10 and the player gains 30. For
        // a score below zero the arithmetic is turned round: an opponent's score rises by 10 and
        // the player's drops by 30.
        case 8:
            ++this.tickCounter;
            if (this.tickCounter >= 5)
            {
                this.tickCounter = 0;
                ++this.animPhase;
                if (this.animPhase == 4)
                {
                    for (int seat = 1; seat < 4; ++seat)
                    {
                        if (this.playerScore[seat] < 0)
                        {
                            this.playerScore[seat] += 10;
                        }
                        else
                        {
                            this.playerScore[seat] -= 10;
                        }
                    }

                    if (this.playerScore[0] < 0)
                    {
                        this.playerScore[0] -= 30;
                    }
                    else
                    {
                        this.playerScore[0] += 30;
                    }

                    this.releaseAnimImages();
                    this.screenState = 14;
                }
            }

            // animY grows every frame; paint subtracts it from the sprites' y, so they rise.
            this.animY += 2;
        }

    }

    /**
     * Returns the nearest seat before seat that is neither done nor out, wrapping from 0 to 3 and
     * recursing over skipped seats. Example: from seat 0 with seat 3 out and seat 2 still in play
     * it returns 2. At least one other seat must qualify.
     */
    private int prevPlayer(int seat)
    {
        int previous = seat - 1;
        if (previous < 0)
        {
            previous = 3;
        }

        if (this.playerDone[previous] || this.playerOut[previous])
        {
            previous = this.prevPlayer(previous);
        }

        return previous;
    }

    /**
     * Settles a challenge by currentPlayer against the standing bid. If the table holds at least
     * bidCount + 1 of the face, the challenger is marked done. Otherwise the previous bidder is.
     * The marked seat is loserSeat and is shown its own playerTotal. Every other seat in the round
     * receives totalRate / remaining (integer division). For example, a pot of 40 shared by 3
     * seats pays 13 each. With no other seat left in the round, nobody is paid.
     */
    private void settleRound()
    {

        // countFace includes wild dice, the same measure the computer seats bid against.
        if (this.countFace(this.bidFace) >= this.bidCount + 1)
        {
            System.out.println("winner is "+this.currentPlayer);
            this.playerDone[this.currentPlayer] = true;
            this.loserSeat = this.currentPlayer;
        }
        else
        {
            this.loserSeat = this.prevPlayer(this.currentPlayer);
            this.playerDone[this.loserSeat] = true;
            System.out.println("lose is "+this.loserSeat);

        }
        // Seat 0 is the player, so the lose sound plays only when the player lost this challenge.
        if (this.loserSeat == 0)
        {
            playMusic("lose", 1);
        }
        else
        {
            playMusic("win", 1);
        }

        // Counts the seats still in the round after the loser has been marked.
        int remaining = 0;

        for (int seat = 0; seat < 4; ++seat)
        {
            if (!this.playerDone[seat] && !this.playerOut[seat])
            {
                ++remaining;
            }
        }

        payout = remaining == 0 ? 0 : this.totalRate / remaining;
        System.out.println("totalRate is "+this.totalRate+" count is "+remaining+" every one get is "+payout);
    }

    /**
     * Every 3 frames, advances each seat's result pose frame. The losing seat loops frames 4-9,
     * other seats with gold loop 0-1, and seats at zero or below loop 2-3.
     */
    private void tickPoses()
    {
        ++this.animCounter;
        if (this.animCounter >= 3)
        {
            this.animCounter = 0;

            for (int seat = 0; seat < 4; ++seat)
            {
                ++this.poseFrames[seat];
                if (this.playerScore[seat] > 0)
                {
                    if (this.loserSeat == seat)
                    {
                        if (this.poseFrames[seat] >= 10)
                        {
                            this.poseFrames[seat] = 4;
                        }
                    }
                    else if (this.poseFrames[seat] >= 2)
                    {
                        this.poseFrames[seat] = 0;
                    }
                }
                else if (this.poseFrames[seat] >= 4)
                {
                    this.poseFrames[seat] = 2;
                }
            }
        }
    }

    /**
     * Loading and start screens: background, the three-frame loading strip at loadIndex, and
     * outside the tutorial the level's goal and loss text. The tutorial draws the strip 120 pixels
     * higher.
     */
    private void drawLoading(Graphics g)
    {
        g.drawImage(loadingImage, 0, 0, 0);
        if(tutorial)
        {
            drawSpriteAt(loadingImage2, loadIndex, (screenWidth - loadingImage2.getWidth() / 3) / 2, screenHeight - 200,
                         loadingImage2.getWidth() / 3, loadingImage2.getHeight(), 0, g);

        }
        else
        {
            drawSpriteAt(loadingImage2, loadIndex, (screenWidth - loadingImage2.getWidth() / 3) / 2, screenHeight - 80,
                         loadingImage2.getWidth() / 3, loadingImage2.getHeight(), 0, g);
        }
        if(!tutorial)
        {
            g.setColor(0xffffff);
            drawWrappedText(g,this.winConditions[this.level - 1],10,60,24);
            drawWrappedText(g,this.loseMessages[this.level - 1],10,200,24);
        }
    }

    private void drawBackground(Graphics g)
    {
        g.drawImage(tableImage, 0, 0, 0);

    }

    /**
     * Covers the table with 15 black bars 20 pixels apart, each timer pixels wide. At 25 they
     * overlap into solid black; below 20 gaps open and widen each frame until timer reaches 0.
     */
    private void drawStripes(Graphics g)
    {
        g.setColor(0);

        for (int i = 0; i < 15; ++i)
        {
            g.fillRect(i * 20, 0, this.timer, screenHeight);
        }

        g.setColor(0xffffff);
    }

    /**
     * Draws the table, the top-left panel with pot, unit and standing bid, and for each seat its
     * portrait, name, gold, raise total and opener marker. Seat 0 sits at the bottom, 1 right, 2
     * top and 3 left.
     */
    private void drawBoard(Graphics g)
    {
        this.drawBackground(g);
        drawSpriteAt(this.border2Image, 0, 5, 5, 75, 21, 0, g);
        drawSpriteAt(this.border2Image, 0, 5, 5 + this.border2Image.getHeight() / 2, this.border2Image.getWidth(),
                     this.border2Image.getHeight() / 2, 0, g);
        drawSpriteAt(this.border2Image, 0, 5, 5 + this.border2Image.getHeight(), this.border2Image.getWidth(),
                     this.border2Image.getHeight() / 2, 1, g);
        drawSpriteAt(this.hzgImage, 0, 15, 9, this.hzgImage.getWidth() / 3, this.hzgImage.getHeight(), 0, g);
        drawSpriteAt(this.hzgImage, 1, 15, 9 + this.border2Image.getHeight() / 2, this.hzgImage.getWidth() / 3,
                     this.hzgImage.getHeight(), 0, g);

        // The panel shows bidCount + 1 and bidFace + 1, the one-based values the player sees.
        drawDigits(g, totalRate, 30, 20, 7, 9, smallNumFont);
        drawDigits(g, bidUnit, 30, 20 + this.border2Image.getHeight() / 2, 7, 9, smallNumFont);

        drawDigits(g, bidCount+1, 15, 20 + this.border2Image.getHeight(), 7, 9, smallNumFont);
        drawSpriteAt(this.hzgImage, 2, 28, 9 + this.border2Image.getHeight(), this.hzgImage.getWidth() / 3,
                     this.hzgImage.getHeight(), 0, g);
        drawDigits(g,  bidFace + 1, 43, 20 + this.border2Image.getHeight(), 7, 9, smallNumFont);

        // Example: head 15 comes from column 1, row 2 of headSheet; its name is row 15 of
        // headName.
        drawSpriteAt(headSheet, seatHeads[0] % 7, (screenWidth - cardWidth) / 2,
                     screenHeight - cardHeight - 50, cardWidth, cardHeight, seatHeads[0] / 7, g);

        g.drawImage(jiazhuImage, (screenWidth - cardWidth) / 2 + cardWidth, screenHeight -
                       cardHeight - 50, 0);

        drawDigits(g, playerBet[0], (screenWidth - cardWidth) / 2 + cardWidth + jiazhuImage.getWidth(),
                   screenHeight - cardHeight - 38, 7, 9, smallNumFont);

        g.drawImage(this.goldIcon, (screenWidth - cardWidth) / 2 +
                       cardWidth, screenHeight - cardHeight - 30, 0);

        // Below zero, frame 10 of smallNumFont is drawn first and then the absolute value; the
        // other seats do the same.
        if(playerScore[0] < 0)
        {
            drawSpriteAt(smallNumFont, 10, (screenWidth - cardWidth) / 2 +
                         cardWidth +  goldIcon.getWidth(), screenHeight - cardHeight - 30,
                         7 , 9, 0, g);
            drawDigits(g, Math.abs(playerScore[0]), (screenWidth - cardWidth) / 2 +
                       cardWidth +  goldIcon.getWidth() + 7,
                       screenHeight - cardHeight - 20, 7, 9, smallNumFont);
        } else
        {
            drawDigits(g, playerScore[0], (screenWidth - cardWidth) / 2 +
                       cardWidth +  goldIcon.getWidth(), screenHeight - cardHeight - 20, 7, 9,
                       this.smallNumFont);
        }
        drawSpriteAt(headName, 0, (screenWidth - cardWidth) / 2,
                     screenHeight - cardHeight - 50 - 15, 50, 14, seatHeads[0], g);

        // zhuangImage marks the seat that opened the round.
        if(this.currentHolder == 0)
        {
            g.drawImage(zhuangImage, (screenWidth - cardWidth) / 2 - zhuangImage.getWidth(), screenHeight - cardHeight - 50, 0);
        }

        drawSpriteAt(this.headSheet, seatHeads[1] % 7, screenWidth - cardWidth,
                     (screenHeight - cardHeight) / 2 - cardHeight / 2, cardWidth, cardHeight, seatHeads[1] / 7, g);
        // Out seats get a cross over their portrait.
        if (this.playerOut[1])
        {
            g.drawImage(this.crossIcon, screenWidth - cardWidth,
                           (screenHeight - cardHeight) / 2 - cardHeight / 2, 0);
        }
        // While item 3's mode is on, cyImage marks each opponent.
        if (roundEnded)
        {
            drawSpriteAt(this.cyImage, 0, screenWidth - cardWidth + 5,
                         (screenHeight - cardHeight) / 2 - cardHeight / 2, this.cyImage.getWidth() / 4, this.cyImage.getHeight(), 0, g);
        }

        g.drawImage(this.goldIcon, screenWidth - cardWidth - 10, (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight, 0);
        g.drawImage(jiazhuImage, screenWidth - cardWidth - 10, (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight + goldIcon.getHeight(), 0);
        drawDigits(g, playerBet[1], screenWidth - cardWidth - 10 + jiazhuImage.getWidth(),(screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight + goldIcon.getHeight() + 12, 7, 9, smallNumFont);

        if (this.playerScore[1] < 0)
        {
            drawSpriteAt(this.smallNumFont, 10, screenWidth - cardWidth + goldIcon.getWidth() - 7,
                         (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight , 7, 9, 0, g);
            this.drawDigits(g, Math.abs(this.playerScore[1]), screenWidth - cardWidth + goldIcon.getWidth(),
                            (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight + 10, 7, 9, this.smallNumFont);
        }
        else
        {
            this.drawDigits(g, this.playerScore[1], screenWidth - cardWidth + goldIcon.getWidth() - 7,
                            (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight + 10, 7, 9, this.smallNumFont);
        }

        drawSpriteAt(headName, 0, screenWidth - cardWidth,
                     (screenHeight - cardHeight) / 2 - 15 - cardHeight / 2, 50, 14, seatHeads[1], g);

        if(this.currentHolder == 1)
        {
            g.drawImage(zhuangImage, screenWidth - cardWidth + 10, (screenHeight - cardHeight) / 2 - 15 - cardHeight / 2 - zhuangImage.getHeight(), 0);
        }

        drawSpriteAt(this.headSheet, seatHeads[2] % 7, (screenWidth - cardWidth) / 2, 2, cardWidth, cardHeight, seatHeads[2] / 7, g);

        if(this.playerOut[2])
        {
            g.drawImage(this.crossIcon, (screenWidth - cardWidth) / 2, 2, 0);
        }

        if (roundEnded)
        {
            drawSpriteAt(this.cyImage, 0, (screenWidth - cardWidth) / 2 + 5,
                         2, this.cyImage.getWidth() / 4, this.cyImage.getHeight(), 0, g);
        }

        g.drawImage(goldIcon, (screenWidth - cardWidth) / 2 +
                       cardWidth, cardHeight / 2, 0);
        g.drawImage(jiazhuImage, (screenWidth - cardWidth) / 2 +
                    cardWidth, 5, 0);

        drawDigits(g, playerBet[2], (screenWidth - cardWidth) / 2 +
                   cardWidth + jiazhuImage.getWidth(), 17, 7, 9, smallNumFont);

        if (this.playerScore[2] < 0)
        {
            drawSpriteAt(smallNumFont, 10, (screenWidth - cardWidth) / 2 +
                         cardWidth + goldIcon.getWidth(), cardHeight / 2, 7, 9, 0, g);

            drawDigits(g, Math.abs(this.playerScore[2]), (screenWidth - cardWidth) / 2 +
                       cardWidth +  goldIcon.getWidth() + 7, cardHeight / 2 + 10, 7, 9, smallNumFont);
        }
        else
        {
            drawDigits(g, playerScore[2], (screenWidth - cardWidth) / 2 +
                       cardWidth + goldIcon.getWidth(), cardHeight / 2 + 10, 7, 9, smallNumFont);
        }
        drawSpriteAt(headName, 0, (screenWidth - cardWidth) / 2, cardHeight + 5, 50, 14, seatHeads[2], g);

        if(this.currentHolder == 2)
        {
            g.drawImage(zhuangImage, (screenWidth - cardWidth) / 2 + cardWidth, cardHeight - 10, 0);
        }

        drawSpriteAt(this.headSheet, seatHeads[3] % 7, 2,
                     (screenHeight - cardHeight) / 2 - cardHeight / 2, cardWidth, cardHeight, seatHeads[3] / 7, g);
        if (this.playerOut[3])
        {
            g.drawImage(this.crossIcon, 2,
                           (screenHeight - cardHeight) / 2 - cardHeight / 2, 0);
        }

        if (this.roundEnded)
        {
            drawSpriteAt(this.cyImage, 0, 7,
                         (screenHeight - cardHeight) / 2 - cardHeight / 2, this.cyImage.getWidth() / 4, this.cyImage.getHeight(), 0, g);
        }

        g.drawImage(this.goldIcon, 2, (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight, 0);
        g.drawImage(this.jiazhuImage, 2, (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight + goldIcon.getHeight(), 0);
        this.drawDigits(g, this.playerBet[3], this.jiazhuImage.getWidth() +  2,
                     (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight + this.goldIcon.getHeight() + 12, 7, 9, this.smallNumFont);

        if(this.playerScore[3] < 0)
        {
            drawSpriteAt(smallNumFont, 10, goldIcon.getWidth() +  2, (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight , 7 , 9, 0, g);

            drawDigits(g, Math.abs(this.playerScore[3]), 7 +  goldIcon.getWidth() +  2,
                       (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight + 10, 7, 9, smallNumFont);
        }
        else
        {
            this.drawDigits(g, this.playerScore[3], goldIcon.getWidth() +  2,
                         (screenHeight - cardHeight) / 2 - cardHeight / 2 + cardHeight + 10, 7, 9, this.smallNumFont);
        }
        drawSpriteAt(this.headName, 0, 2,
                     (screenHeight - cardHeight) / 2 - 15 - cardHeight / 2, 50, 14, seatHeads[3], g);

        if(this.currentHolder == 3)
        {
            g.drawImage(this.zhuangImage, 15, (screenHeight - cardHeight) / 2 - 15 - cardHeight / 2 - zhuangImage.getHeight(), 0);
        }
    }

    /**
     * Each cup is drawn as its body at the cup position and its lid at the falling lid position,
     * so state 4 shows the lids landing.
     */
    private void drawLidsDropping(Graphics g)
    {
        drawSpriteOffset(this.cupImage, 28, 0, this.cupX, this.cupY,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cupX + 3, this.lidY,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup2X, this.cup2Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup2X + 3, this.lid2Y,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup3X, this.cup3Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup3X + 3, this.lid3Y,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup4X, this.cup4Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup4X + 3, this.lid4Y,
                    21, 18, g);
    }

    /**
     * Board plus the four cups with lids resting 3 pixels above the body, the spot where state 4
     * stops the lids.
     */
    private void drawCups(Graphics g)
    {
        this.drawBoard(g);
        drawSpriteOffset(this.cupImage, 28, 0, this.cupX, this.cupY,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cupX + 4, this.cupY - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup2X, this.cup2Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup2X + 4, this.cup2Y - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup3X, this.cup3Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup3X + 4, this.cup3Y - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup4X, this.cup4Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup4X + 4, this.cup4Y - 3,
                    21, 18, g);
    }

    /**
     * Player's dice, centred and drawn from die 4 down to 0, so each die covers 7 pixels of the
     * one to its right and die 0 ends on top.
     */
    private void drawDiceRow(Graphics g)
    {
        for (int die = 4; die >= 0; --die)
        {
            drawSpriteAt(this.diceSheet, this.diceFaces[0][die],
                         (screenWidth - (this.diceSize - 7) * 5) / 2 + die * (this.diceSize - 7), screenHeight - this.cardHeight - 85,
                         this.diceSize, this.diceSize, 0, g);
        }

    }

    /**
     * Opponents' dice: seat 2 in a row under its portrait, seats 1 and 3 in two columns each, dice
     * 0 to 2 in one and dice 3 and 4 in the next, half a die lower. Out seats are skipped.
     */
    private void drawOtherDice(Graphics g)
    {
        if (!this.playerOut[2])
        {
            for (int die = 4; die >= 0; --die)
            {
                drawSpriteAt(this.diceSheet, this.diceFaces[2][die],
                             (screenWidth - (this.diceSize - 7) * 5) / 2 + die * (this.diceSize - 7), this.cardHeight + 5,
                             this.diceSize, this.diceSize, 0, g);
            }
        }

        // Dice 0 to 2 of the side seats, one diceSize apart down the column.
        for (int die = 0; die < 3; ++die)
        {
            if (!this.playerOut[1])
            {
                drawSpriteAt(this.diceSheet, this.diceFaces[1][die],
                             screenWidth - this.cardWidth - this.diceSize, this.cardHeight + 5 + this.diceSize + die * this.diceSize,
                             this.diceSize, this.diceSize, 0, g);
            }

            if (!this.playerOut[3])
            {
                drawSpriteAt(this.diceSheet, this.diceFaces[3][die], this.cardWidth + 5,
                             this.cardHeight + 5 + this.diceSize + die * this.diceSize, this.diceSize, this.diceSize, 0, g);
            }
        }

        // row restarts at 0 so dice 3 and 4 fill the second column from the top.
        int row = 0;

        for (int die = 3; die < 5; ++die)
        {
            if (!this.playerOut[1])
            {
                drawSpriteAt(this.diceSheet, this.diceFaces[1][die],
                             screenWidth - this.cardWidth - (this.diceSize << 1), this.cardHeight + 5 + this.diceSize + row * this.diceSize + this.diceSize / 2,
                             this.diceSize, this.diceSize, 0, g);
            }

            if (!this.playerOut[3])
            {
                drawSpriteAt(this.diceSheet, this.diceFaces[3][die], this.cardWidth + 5 + this.diceSize,
                             this.cardHeight + 5 + this.diceSize + row * this.diceSize + this.diceSize / 2, this.diceSize, this.diceSize, 0, g);
            }

            ++row;
        }
    }

    /**
     * Shake pose for states 5 and 6: the overlay between body and lid sits 6 pixels left and 4 up.
     */
    private void drawShakeFrame1(Graphics g)
    {
        this.drawBoard(g);
        drawSpriteOffset(this.cupImage, 28, 0, this.cupX, this.cupY,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cupX - 6, this.cupY - 4,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cupX + 4, this.cupY - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup2X, this.cup2Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup2X - 6, this.cup2Y - 4,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup2X + 4, this.cup2Y - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup3X, this.cup3Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup3X - 6, this.cup3Y - 4,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup3X + 4, this.cup3Y - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup4X, this.cup4Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup4X - 6, this.cup4Y - 4,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup4X + 4, this.cup4Y - 3,
                    21, 18, g);
    }

    /**
     * Shake pose for states 7 and 8: the overlay sits at the cup's own position.
     */
    private void drawShakeFrame2(Graphics g)
    {
        this.drawBoard(g);
        drawSpriteOffset(this.cupImage, 28, 0, this.cupX, this.cupY,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cupX, this.cupY,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cupX + 4, this.cupY - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup2X, this.cup2Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup2X, this.cup2Y,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup2X + 4, this.cup2Y - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup3X, this.cup3Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup3X, this.cup3Y,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup3X + 4, this.cup3Y - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup4X, this.cup4Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup4X, this.cup4Y,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup4X + 4, this.cup4Y - 3,
                    21, 18, g);
    }

    /**
     * Shake pose for states 9 and 10: the overlay sits 5 pixels right and 8 up.
     */
    private void drawShakeFrame3(Graphics g)
    {
        this.drawBoard(g);
        drawSpriteOffset(this.cupImage, 28, 0, this.cupX, this.cupY,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cupX + 5, this.cupY - 8,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cupX + 4, this.cupY - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup2X, this.cup2Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup2X + 5, this.cup2Y - 8,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup2X + 4, this.cup2Y - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup3X, this.cup3Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup3X + 5, this.cup3Y - 8,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup3X + 4, this.cup3Y - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup4X, this.cup4Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup4X + 5, this.cup4Y - 8,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup4X + 4, this.cup4Y - 3,
                    21, 18, g);
    }

    /**
     * Shake pose for states 11 and 12: the overlay sits 3 pixels right and 4 up.
     */
    private void drawShakeFrame4(Graphics g)
    {
        this.drawBoard(g);
        drawSpriteOffset(this.cupImage, 28, 0, this.cupX, this.cupY,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cupX + 3, this.cupY - 4,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cupX + 4, this.cupY - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup2X, this.cup2Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup2X + 3, this.cup2Y - 4,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup2X + 4, this.cup2Y - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup3X, this.cup3Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup3X + 3, this.cup3Y - 4,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup3X + 4, this.cup3Y - 3,
                    21, 18, g);

        drawSpriteOffset(this.cupImage, 28, 0, this.cup4X, this.cup4Y,
                      31, 18, g);

        drawSpriteOffset(this.cupImage, 0, 0, this.cup4X + 3, this.cup4Y - 4,
                    27, 22, g);

        drawSpriteOffset(this.cupImage, 33, 18, this.cup4X + 4, this.cup4Y - 3,
                    21, 18, g);
    }

    /**
     * Face step (menuState 3): shows the die for pendingFace, with arrows only where handleMenuKey
     * accepts the key. The floor is 0 after a count raise and bidFace + 1 otherwise; the top is 5.
     */
    private void drawBetPanel(Graphics g)
    {
        drawSpriteAt(this.diceSheet, this.pendingFace, this.chooseBorder.getWidth() + 5,
                     screenHeight - (this.chooseBorder.getHeight() << 1) - 10, this.diceSize, this.diceSize, 0, g);

        if (pendingCount > bidCount)
        {
            if (pendingFace > 0)
            {
                drawSpriteAt(this.arrowLeftRight, 0, this.chooseBorder.getWidth() - 20,
                             screenHeight - (this.chooseBorder.getHeight() << 1) - 3, 15, 15, 0, g);
            }
        }
        else if (pendingFace > bidFace + 1)
        {
            drawSpriteAt(this.arrowLeftRight, 0, this.chooseBorder.getWidth() - 20,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 3, 15, 15, 0, g);
        }

        if (pendingFace < 5)
        {
            drawSpriteAt(this.arrowLeftRight, 1, (this.chooseBorder.getWidth() << 1) + 8,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 3, 15, 15, 0, g);
        }

    }

    /**
     * Count step (menuState 2): shows pendingCount + 1 in the middle box; the left arrow appears
     * only above the floor handleMenuKey enforces, the right one only below 19.
     */
    private void drawBetAdjust(Graphics g)
    {
        g.drawImage(this.chooseBorder, this.chooseBorder.getWidth() + 1,
                       screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 0);

        drawSpriteAt(this.borderLight, this.chooseFrame, this.chooseBorder.getWidth() + 1,
                     screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 39, 19, 0, g);

        drawDigits(g, pendingCount + 1, this.chooseBorder.getWidth() + 7,
                   screenHeight - (this.chooseBorder.getHeight() << 1) + 8, 7, 9, smallNumFont);

        int frameWidth = this.hzgImage.getWidth() / 3;

        drawSpriteAt(this.hzgImage, 2, this.chooseBorder.getWidth() + 24,
                     screenHeight - (this.chooseBorder.getHeight() << 1) - 3, frameWidth, this.hzgImage.getHeight(), 0, g);
        if (this.bidFace < 5)
        {
            if (pendingCount > bidCount)
            {

                drawSpriteAt(this.arrowLeftRight, 0, this.chooseBorder.getWidth() - 20,
                             screenHeight - (this.chooseBorder.getHeight() << 1) - 3, 15, 15, 0, g);
            }
        }
        else if (pendingCount > bidCount + 1)
        {

            drawSpriteAt(this.arrowLeftRight, 0, this.chooseBorder.getWidth() - 20,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 3, 15, 15, 0, g);
        }

        if (pendingCount < 19)
        {

            drawSpriteAt(this.arrowLeftRight, 1, (this.chooseBorder.getWidth() << 1) + 8,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 3, 15, 15, 0, g);
        }
    }

    /**
     * Raise step (menuState 1): three boxes showing two, four and ten times the level's unit, the
     * amounts handleMenuKey adds for bidChoice 0, 1 and 2.
     */
    private void drawRateLabels(Graphics g)
    {
        g.drawImage(this.chooseBorder, 0,
                       screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 0);

        this.drawNumber(g, this.smallNumFont, 7, 9, 0, this.unitTable[this.level - 1] << 1,
                        19,
                        screenHeight - (this.chooseBorder.getHeight() << 1) - 1);

        g.drawImage(this.chooseBorder, this.chooseBorder.getWidth() + 1,
                       screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 0);

        this.drawNumber(g, this.smallNumFont, 7, 9, 0, this.unitTable[this.level - 1] << 2,
                        19 + this.chooseBorder.getWidth() + 1,
                        screenHeight - (this.chooseBorder.getHeight() << 1) - 1);

        g.drawImage(this.chooseBorder, (this.chooseBorder.getWidth() << 1) + 2,
                       screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 0);

        this.drawNumber(g, this.smallNumFont, 7, 9, 0, this.unitTable[this.level - 1] * 10,
                        19 + (this.chooseBorder.getWidth() << 1) + 2,
                        screenHeight - (this.chooseBorder.getHeight() << 1) - 1);

    }

    /**
     * Lights the box for bidChoice with the current highlight frame.
     */
    private void drawBetChoice(Graphics g)
    {
        switch (this.bidChoice)
        {
        case 0:
            drawSpriteAt(this.borderLight, this.chooseFrame, 0, screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 39, 19, 0, g);
            break;
        case 1:
            drawSpriteAt(this.borderLight, this.chooseFrame, this.chooseBorder.getWidth() + 1,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 39, 19, 0, g);
            break;
        case 2:
            drawSpriteAt(this.borderLight, this.chooseFrame, (this.chooseBorder.getWidth() << 1) + 2,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 39, 19, 0, g);
        }

    }

    /**
     * Five action buttons in a cross: centre (choice 0), above (1), below (2), left (3), right
     * (4). Their label rows from chooseFont are 1, 3, 2, 0 and 4 respectively.
     */
    private void drawButtons(Graphics g)
    {
        g.drawImage(this.chooseBorder, screenWidth - (this.chooseBorder.getWidth() << 1) - 3,
                       screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 0);

        drawSpriteAt(this.chooseFont, 0, screenWidth - (this.chooseBorder.getWidth() << 1) - 3 + 7,
                     screenHeight - (this.chooseBorder.getHeight() << 1) - 6 + 4, 25, 12, 1, g);

        g.drawImage(this.chooseBorder, screenWidth - (this.chooseBorder.getWidth() << 1) - 3,
                       screenHeight - this.chooseBorder.getHeight() * 3 - 9, 0);

        drawSpriteAt(this.chooseFont, 0, screenWidth - (this.chooseBorder.getWidth() << 1) - 3 + 7,
                     screenHeight - this.chooseBorder.getHeight() * 3 - 9 + 4, 25, 12, 3, g);

        g.drawImage(this.chooseBorder, screenWidth - (this.chooseBorder.getWidth() << 1) - 3,
                       screenHeight - this.chooseBorder.getHeight() - 3, 0);

        drawSpriteAt(this.chooseFont, 0, screenWidth - (this.chooseBorder.getWidth() << 1) - 3 + 7,
                     screenHeight - this.chooseBorder.getHeight() - 3 + 4, 25, 12, 2, g);

        g.drawImage(this.chooseBorder, screenWidth - this.chooseBorder.getWidth() * 3 - 6,
                       screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 0);

        drawSpriteAt(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() * 3 - 6 + 7,
                     screenHeight - (this.chooseBorder.getHeight() << 1) - 6 + 4, 25, 12, 0, g);

        g.drawImage(this.chooseBorder, screenWidth - this.chooseBorder.getWidth(),
                       screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 0);

        drawSpriteAt(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() + 7,
                     screenHeight - (this.chooseBorder.getHeight() << 1) - 6 + 4, 25, 12, 4, g);

    }

    /**
     * Lights the selected button and redraws its label over chooseBackground.
     */
    private void drawChooseArrow(Graphics g)
    {
        switch (this.menuChoice)
        {
        case 0:
            drawSpriteAt(this.borderLight, this.chooseFrame, screenWidth - (this.chooseBorder.getWidth() << 1) - 3,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 39, 19, 0, g);
            g.drawImage(this.chooseBackground, screenWidth - (this.chooseBorder.getWidth() << 1) - 3 + 7,
                           screenHeight - (this.chooseBorder.getHeight() << 1) - 6 + 4, 0);
            drawSpriteAt(this.chooseFont, 0, screenWidth - (this.chooseBorder.getWidth() << 1) - 3 + 7,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 6 + 4, 25, 12, 1, g);
            break;
        case 1:
            drawSpriteAt(this.borderLight, this.chooseFrame, screenWidth - (this.chooseBorder.getWidth() << 1) - 3,
                         screenHeight - this.chooseBorder.getHeight() * 3 - 9, 39, 19, 0, g);
            g.drawImage(this.chooseBackground, screenWidth - (this.chooseBorder.getWidth() << 1) - 3 + 7,
                           screenHeight - this.chooseBorder.getHeight() * 3 - 9 + 4, 0);
            drawSpriteAt(this.chooseFont, 0, screenWidth - (this.chooseBorder.getWidth() << 1) - 3 + 7,
                         screenHeight - this.chooseBorder.getHeight() * 3 - 9 + 4, 25, 12, 3, g);
            break;
        case 2:
            drawSpriteAt(this.borderLight, this.chooseFrame, screenWidth - (this.chooseBorder.getWidth() << 1) - 3,
                         screenHeight - this.chooseBorder.getHeight() - 3, 39, 19, 0, g);
            g.drawImage(this.chooseBackground, screenWidth - (this.chooseBorder.getWidth() << 1) - 3 + 7,
                           screenHeight - this.chooseBorder.getHeight() - 3 + 4, 0);
            drawSpriteAt(this.chooseFont, 0, screenWidth - (this.chooseBorder.getWidth() << 1) - 3 + 7,
                         screenHeight - this.chooseBorder.getHeight() - 3 + 4, 25, 12, 2, g);
            break;
        case 3:
            drawSpriteAt(this.borderLight, this.chooseFrame, screenWidth - this.chooseBorder.getWidth() * 3 - 6,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 39, 19, 0, g);
            g.drawImage(this.chooseBackground, screenWidth - this.chooseBorder.getWidth() * 3 - 6 + 7,
                           screenHeight - (this.chooseBorder.getHeight() << 1) - 6 + 4, 0);
            drawSpriteAt(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() * 3 - 6 + 7,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 6 + 4, 25, 12, 0, g);
            break;
        case 4:
            drawSpriteAt(this.borderLight, this.chooseFrame, screenWidth - this.chooseBorder.getWidth(),
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 6, 39, 19, 0, g);
            g.drawImage(this.chooseBackground, screenWidth - this.chooseBorder.getWidth() + 7,
                           screenHeight - (this.chooseBorder.getHeight() << 1) - 6 + 4, 0);
            drawSpriteAt(this.chooseFont, 0, screenWidth - this.chooseBorder.getWidth() + 7,
                         screenHeight - (this.chooseBorder.getHeight() << 1) - 6 + 4, 25, 12, 4, g);
        }

    }

    /**
     * Speech bubble content for state 16. For the player it follows menuChoice: 2 shows
     * buxingImage, 4 fangqiImage, anything else the standing bid. For computer seats lastAction 1
     * or 2 shows the bid, 3 buxingImage and 4 fangqiImage.
     */
    private void drawRoundInfo(Graphics g)
    {
        this.drawRoundHeader(g);
        switch (this.currentPlayer)
        {
        case 0:
            switch (this.menuChoice)
            {
            case 2:
                g.drawImage(this.buxingImage, (screenWidth - this.gzdhImage.getWidth() / 2) / 2 + 25, screenHeight - this.cardHeight - 90, 0);
                break;
            case 3:
            default:
                drawDigits(g, bidCount+1, (screenWidth - this.gzdhImage.getWidth() / 2) / 2 + 5,
                           screenHeight - this.cardHeight - 60, 14, 27, this.bigNumFont);

                g.drawImage(this.geImage, (screenWidth - this.gzdhImage.getWidth() / 2) / 2 + 35,
                                   screenHeight - this.cardHeight - 90, 0);
                drawSpriteAt(this.diceSheet, this.bidFace,
                             (screenWidth - this.gzdhImage.getWidth() / 2) / 2 + 67, screenHeight - this.cardHeight - 90, this.diceSize, this.diceSize,
                             0, g);
                break;
            case 4:
                g.drawImage(this.fangqiImage, (screenWidth - this.gzdhImage.getWidth() / 2) / 2 + 25,
                                   screenHeight - this.cardHeight - 90, 0);
            }
            break;
        case 1:
            switch (this.lastAction)
            {
            case 1:
            case 2:
                drawDigits(g, bidCount+1, screenWidth - this.gzdhImage.getWidth() / 2 -
                           this.cardWidth / 2 + 5, (screenHeight - this.gzdhImage.getHeight()) / 2 + 70 -
                           this.cardHeight / 2, 14, 27, this.bigNumFont);

                g.drawImage(this.geImage, screenWidth - this.gzdhImage.getWidth() / 2 - this.cardWidth / 2 + 35,

                                   (screenHeight - this.gzdhImage.getHeight()) / 2 + 40 - this.cardHeight / 2, 0);
                drawSpriteAt(this.diceSheet, this.bidFace, screenWidth - this.gzdhImage.getWidth() / 2 -
                             this.cardWidth / 2 + 67, (screenHeight - this.gzdhImage.getHeight()) / 2 + 40 - this.cardHeight / 2, this.diceSize, this.diceSize,
                             0, g);
                break;
            case 3:
                g.drawImage(this.buxingImage, screenWidth - this.gzdhImage.getWidth() / 2 -
                                   this.cardWidth / 2 + 25, (screenHeight - this.gzdhImage.getHeight()) / 2 + 40 -
                                   this.cardHeight / 2, 0);
                break;
            case 4:
                g.drawImage(this.fangqiImage, screenWidth - this.gzdhImage.getWidth() / 2 -
                               this.cardWidth / 2 + 25, (screenHeight - this.gzdhImage.getHeight()) / 2 + 40 -
                               this.cardHeight / 2, 0);
            }
            break;
        case 2:
            switch (this.lastAction)
            {
            case 1:
            case 2:
                drawDigits(g, bidCount+1, (screenWidth - this.gzdhImage.getWidth() / 2) / 2 + 5,
                           this.cardHeight / 2 + 70, 14, 27, this.bigNumFont);

                g.drawImage(this.geImage, (screenWidth - this.gzdhImage.getWidth() / 2) / 2 + 35,
                                   this.cardHeight / 2 + 40, 0);
                drawSpriteAt(this.diceSheet, this.bidFace, (screenWidth - this.gzdhImage.getWidth() / 2) / 2 +
                             67, this.cardHeight / 2 + 40, this.diceSize, this.diceSize, 0, g);
                break;
            case 3:
                g.drawImage(this.buxingImage, (screenWidth - this.gzdhImage.getWidth() / 2) / 2 + 25,
                                   this.cardHeight / 2 + 40, 0);
                break;
            case 4:
                g.drawImage(this.fangqiImage, (screenWidth - this.gzdhImage.getWidth() / 2) / 2 + 25,
                                   this.cardHeight / 2 + 40, 0);
            }
            break;
        case 3:
            switch (this.lastAction)
            {
            case 1:
            case 2:
                drawDigits(g, bidCount+1, this.cardWidth / 2 + 5,
                           (screenHeight - this.gzdhImage.getHeight()) / 2 + 70 - this.cardHeight / 2, 14, 27, this.bigNumFont);

                g.drawImage(this.geImage, this.cardWidth / 2 + 35, (screenHeight - this.gzdhImage.getHeight()) / 2 +
                                   40 - this.cardHeight / 2, 0);

                drawSpriteAt(this.diceSheet, this.bidFace, this.cardWidth / 2 + 67,
                             (screenHeight - this.gzdhImage.getHeight()) / 2 + 40 - this.cardHeight / 2, this.diceSize, this.diceSize, 0, g);
                break;
            case 3:
                g.drawImage(this.buxingImage, this.cardWidth / 2 + 25,
                                   (screenHeight - this.gzdhImage.getHeight()) / 2 + 40 - this.cardHeight / 2, 0);
                break;
            case 4:
                g.drawImage(this.fangqiImage, this.cardWidth / 2 + 25,
                                   (screenHeight - this.gzdhImage.getHeight()) / 2 + 40 - this.cardHeight / 2, 0);
            }
        }

    }

    /**
     * Cups, the player's dice and a 110 by 109 bubble placed by the acting seat; the bubble frame
     * is diceFrame.
     */
    private void drawRoundHeader(Graphics g)
    {
        this.drawCups(g);
        this.drawDiceRow(g);
        switch (this.currentPlayer)
        {
        case 0:
            drawSpriteAt(this.gzdhImage, this.diceFrame, (screenWidth - this.gzdhImage.getWidth() / 2) / 2,
                         screenHeight - this.cardHeight - 130, 110, 109, 0, g);

            return;
        case 1:
            drawSpriteAt(this.gzdhImage, this.diceFrame, screenWidth - this.gzdhImage.getWidth() / 2 -
                         this.cardWidth / 2, (screenHeight - this.gzdhImage.getHeight()) / 2 - this.cardHeight / 2, 110, 109, 0, g);

            return;
        case 2:
            drawSpriteAt(this.gzdhImage, this.diceFrame, (screenWidth - this.gzdhImage.getWidth() / 2) / 2,
                         this.cardHeight / 2, 110, 109, 0, g);

            return;
        case 3:
            drawSpriteAt(this.gzdhImage, this.diceFrame, this.cardWidth / 2,
                         (screenHeight - this.gzdhImage.getHeight()) / 2 - this.cardHeight / 2, 110, 109, 0, g);

        default:
        }
    }

    private void drawNothing(Graphics g)
    {
    }

    /**
     * Challenge reward box: one row per opponent, named from seatHeads 1 to 3. A row with an item
     * shows its name, frame 10 of smallNum2Font and the count; a row marked 25 shows only the
     * name.
     */
    private void drawItemDrops(Graphics g)
    {
        g.drawImage(this.dialogBackground, (screenWidth - this.dialogBackground.getWidth()) / 2,
                       (screenHeight - this.dialogBackground.getHeight()) / 2, 0);

        g.drawImage(this.tempFont, (screenWidth - this.tempFont.getWidth()) / 2,
                       (screenHeight - this.dialogBackground.getHeight()) / 2 + 20, 0);

        for (int row = 0; row < 3; ++row)
        {
            drawSpriteAt(this.headName, 0, (screenWidth - this.dialogBackground.getWidth()) / 2 + 5,
                         (screenHeight - this.dialogBackground.getHeight()) / 2 + 50 + row * 35, 50, 14, seatHeads[row + 1], g);

            if(this.itemIndices[row] != 25)
            {
                drawSpriteAt(itemFont, 0, (screenWidth - this.dialogBackground.getWidth()) / 2 + 5 +
                             headName.getWidth() + 5,
                             (screenHeight - this.dialogBackground.getHeight()) / 2 + 50 + row * 35, itemFont.getWidth(), itemFont.getHeight() / 9, itemIndices[row], g);

                drawSpriteAt(smallNum2Font, 10, (screenWidth - this.dialogBackground.getWidth()) / 2 + 5 +
                             itemFont.getWidth() + 5 +  headName.getWidth() + 5,
                             (screenHeight - this.dialogBackground.getHeight()) / 2 + 50 + row * 35,
                             13, 12, 0, g);
                this.drawDigits(g, this.itemCounts[row], (screenWidth - this.dialogBackground.getWidth()) / 2 + 5 +
                                itemFont.getWidth() + 5 +  headName.getWidth() + 5 + 20,
                                (screenHeight - this.dialogBackground.getHeight()) / 2 + 50 + row * 35 + 12, 13, 12, smallNum2Font);

            }
        }

    }

    /**
     * Quit prompt of state 989: centred question, yes image bottom left, no image bottom right.
     */
    private void drawQuitConfirm(Graphics g)
    {
        g.setColor(0);
        g.fillRect( 0, 0, screenWidth, screenHeight);
        g.setColor( 0xffffff);
        g.drawString("是否返回主菜单", (screenWidth - measureText("是否返回主菜单")) / 2,
                        screenHeight / 2,
                        0);
        g.drawImage(yesImage, 0, screenHeight - yesImage.getHeight(), 0);
        g.drawImage(noImage, screenWidth - noImage.getWidth(), screenHeight - noImage.getHeight(), 0);
    }

    /**
     * Settings screen: chooseTImage marks the upper row while sound is on and the row 28 pixels
     * lower when it is off.
     */
    private void drawSettings(Graphics g)
    {

        g.setColor(0);
        g.fillRect(0,0,screenWidth,screenHeight);
        g.drawImage(this.upBorder, 0, 0, 0);
        drawSpriteAt(this.menuFont2, 0, (screenWidth - this.menuFont2.getWidth()) / 2, 32, this.menuFont2.getWidth(),
                     this.menuFont2.getHeight() / 3, 0, g);
        g.drawImage(this.downBorder, 0, screenHeight - this.downBorder.getHeight(), 0);
        if(soundEnabled)
        {
            g.drawImage(this.chooseTImage, 0, (screenHeight - setupImage.getHeight()) / 2 -6, 0);
        } else
        {
            g.drawImage(this.chooseTImage, 0, (screenHeight - setupImage.getHeight()) / 2 +22, 0);
        }
        g.drawImage(this.setupImage, (screenWidth - this.setupImage.getWidth()) / 2,
                       (screenHeight - this.setupImage.getHeight()) / 2, 0);

        drawSpriteAt(this.jiantouArrow, 1, screenWidth - this.jiantouArrow.getWidth() / 2,
                     screenHeight - this.jiantouArrow.getHeight() - 5, this.jiantouArrow.getWidth() / 2, this.jiantouArrow.getHeight(), 0, g);

    }

    /**
     * Clears to black, then draws the current state. Several states share one picture, and
     * overlays such as the bid panels and the in-game menu are drawn last so they sit on top.
     */
    public final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect( 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);

        switch (screenState)
        {
        case 0:
        case 1:
            this.drawLoading(g);
            if(tutorial)
            {
                // loadStage * 4 is the percentage, reaching 100 at stage 25.
                g.drawString("载入" + (this.loadStage << 2),
                             (screenWidth - this.loadingImage2.getWidth() / 3) /
                             2 - 5, screenHeight - 150, 0);
            }
            else
            {
                g.drawString("载入" + (this.loadStage << 2),
                             (screenWidth - this.loadingImage2.getWidth() / 3) /
                             2 - 5, screenHeight - 25, 0);

            }
            break;
        case 2:
            this.drawLoading(g);

            if(tutorial)
            {
                g.drawImage(this.startFont, (screenWidth - this.startFont.getWidth()) / 2,
                               screenHeight - 140, 0);
            }
            else
            {
                g.drawImage(this.startFont, (screenWidth - this.startFont.getWidth()) / 2,
                               screenHeight - 20, 0);
            }

            break;
        case 3:
        case 4:

            this.drawBoard(g);
            this.drawLidsDropping(g);
            this.drawStripes(g);
            break;
        case 5:
        case 6:
            this.drawShakeFrame1(g);
            break;
        case 7:
        case 8:
            this.drawShakeFrame2(g);
            break;
        case 9:
        case 10:
            this.drawShakeFrame3(g);
            break;
        case 11:
        case 12:
            this.drawShakeFrame4(g);
            break;
        case 13:
            this.drawCups(g);
            break;
        // Turn screen: cups, the other dice if item 5 revealed them, the player's dice, and the
        // entry panel for menuState while seat 0 is up.
        case 14:
            this.drawCups(g);
            if (this.showOthers)
            {
                this.drawOtherDice(g);
            }

            this.drawDiceRow(g);

            if (this.currentPlayer == 0)
            {
                this.drawButtons(g);
                switch (this.menuState)
                {
                case 0:
                    this.drawChooseArrow(g);
                    break;
                case 1:
                    this.drawRateLabels(g);
                    this.drawBetChoice(g);
                    break;
                case 2:
                    this.drawBetAdjust(g);
                    break;
                case 3:
                    this.drawBetPanel(g);
                }
            }

            this.drawNothing(g);

            // The left arrow always shows; the right one only during bid entry, where -7 steps
            // back.
            drawSpriteAt(this.jiantouArrow, 0, 10, screenHeight - 20, this.jiantouArrow.getWidth() / 2, this.jiantouArrow.getHeight(), 0, g);

            if (this.menuState != 0)
            {
                drawSpriteAt(this.jiantouArrow, 1, screenWidth - this.jiantouArrow.getWidth() / 2, screenHeight - 20, this.jiantouArrow.getWidth() / 2, this.jiantouArrow.getHeight(), 0, g);
            }

            // Menu rows are 17 pixels apart, so menuIndex positions both arrows.
            if (menuOpen)
            {
                g.drawImage(this.gameMenuImage, (screenWidth - this.gameMenuImage.getWidth()) / 2, (screenHeight - this.gameMenuImage.getHeight()) / 2, 0);
                drawSpriteAt(this.menuArrow, 0, (screenWidth - this.gameMenuImage.getWidth()) / 2, (screenHeight - this.gameMenuImage.getHeight()) / 2 + 5 + this.menuIndex * 17, this.menuArrow.getWidth() / 2, this.menuArrow.getHeight(), 0, g);
                drawSpriteAt(this.menuArrow, 1, (screenWidth - this.gameMenuImage.getWidth()) / 2 + 100, (screenHeight - this.gameMenuImage.getHeight()) / 2 + 5 + this.menuIndex * 17, this.menuArrow.getWidth() / 2, this.menuArrow.getHeight(), 0, g);
            }
            break;
        case 15:
            this.drawRoundHeader(g);
            this.drawNothing(g);
            break;
        case 16:
            this.drawRoundInfo(g);
            this.drawNothing(g);
            break;
        // Challenge reveal: every seat's dice are shown.
        case 17:
            this.drawCups(g);
            this.drawDiceRow(g);
            this.drawOtherDice(g);
            // In the tutorial the current instruction appears over rateBackground at the bottom.
            if(this.tutorial)
            {
                g.drawImage(this.rateBackground, (screenWidth - this.rateBackground.getWidth()) / 2, screenHeight - this.rateBackground.getHeight(), 0);
                g.drawImage(yanshiImage, (screenWidth - this.rateBackground.getWidth()) / 2 + 13, screenHeight - this.rateBackground.getHeight()+15, 0);
            }

            break;
        case 18:

            this.drawCups(g);
            this.drawCollection(g);
            break;
        case 19:

            this.drawCups(g);
            // Item animation for state 19, by item.
            switch (this.selectedIndex)
            {
            case 0:
                this.drawCountMoney(g);
                break;
            case 1:
                drawSpriteAt(this.itemImage, 0, (screenWidth - this.itemImage.getWidth() / 3) / 2, this.animY, this.itemImage.getWidth() / 3, this.itemImage.getHeight(), 0, g);
                break;
            case 2:
                g.drawImage(this.itemImage2, (screenWidth - this.cardWidth) / 2 - 20 + this.animTick, this.animY, 0);
                g.drawImage(this.itemImage, (screenWidth - this.cardWidth) / 2 + 5 + this.cardWidth - this.animTick, this.animY, 0);
                break;
            case 3:
                drawSpriteAt(this.itemImage, this.animPhase, (screenWidth - this.itemImage.getWidth() / 2) / 2, (screenHeight - this.itemImage.getHeight()) / 2, this.itemImage.getWidth() / 2, this.itemImage.getHeight(), 0, g);
                drawSpriteAt(this.itemImage2, this.animPhase, (screenWidth - this.itemImage.getWidth() / 2) / 2 + this.itemImage.getWidth() / 2 - 20, (screenHeight - this.itemImage.getHeight()) / 2 + this.itemImage.getHeight() - 10, this.itemImage2.getWidth() / 2, this.itemImage2.getHeight(), 0, g);
                break;
            case 4:
                drawSpriteAt(this.itemImage, this.animPhase, (screenWidth - this.itemImage.getWidth() / 2) / 2, this.animY, this.itemImage.getWidth() / 2, this.itemImage.getHeight(), 0, g);
                break;
            case 5:
                break;
            case 6:
                drawSpriteAt(this.itemImage, this.animPhase, (screenWidth - this.itemImage.getWidth() / 6) / 2, this.animY, this.itemImage.getWidth() / 6, this.itemImage.getHeight(), 0, g);
                break;
            case 7:
                drawSpriteAt(this.itemImage, this.animPhase, this.animX, this.animY, this.itemImage.getWidth() / 2, this.itemImage.getHeight(), 0, g);
                break;
            case 8:
                drawSpriteAt(this.itemImage, this.animPhase, (screenWidth - this.itemImage.getWidth() / 4) / 2, screenHeight - this.cardHeight - 50, this.itemImage.getWidth() / 4, this.itemImage.getHeight(), 0, g);
                drawSpriteAt(this.itemImage, this.animPhase, screenWidth - this.cardWidth - 25, (screenHeight - this.cardHeight) / 2 - this.cardHeight / 2, this.itemImage.getWidth() / 4, this.itemImage.getHeight(), 0, g);
                drawSpriteAt(this.itemImage, this.animPhase, (screenWidth - this.itemImage.getWidth() / 4) / 2, this.cardHeight, this.itemImage.getWidth() / 4, this.itemImage.getHeight(), 0, g);
                drawSpriteAt(this.itemImage, this.animPhase, this.cardWidth, (screenHeight - this.cardHeight) / 2 - this.cardHeight / 2, this.itemImage.getWidth() / 4, this.itemImage.getHeight(), 0, g);
                break;
            default:
            }
            break;
        // Closing frames for state 20, by item.
        case 20:
            this.drawCups(g);
            switch (this.selectedIndex)
            {
            case 0:
                break;
            case 1:
                drawSpriteAt(this.itemImage, this.animPhase, (screenWidth - this.itemImage.getWidth() / 3) / 2, this.animY, this.itemImage.getWidth() / 3, this.itemImage.getHeight(), 0, g);
                break;
            case 2:
                drawSpriteAt(this.guangImage, this.animPhase, (screenWidth - this.cardWidth) / 2 - 30, this.animY - 30, this.guangImage.getWidth() / 2, this.guangImage.getHeight(), 0, g);
                g.drawImage(this.itemImage2, (screenWidth - this.cardWidth) / 2 - 20 + this.animTick, this.animY, 0);
                g.drawImage(this.itemImage, (screenWidth - this.cardWidth) / 2 + 5 + this.cardWidth - this.animTick, this.animY, 0);
                break;
            case 3:
                drawSpriteAt(this.itemImage, 0, (screenWidth - this.itemImage.getWidth() / 2) / 2, (screenHeight - this.itemImage.getHeight()) / 2, this.itemImage.getWidth() / 2, this.itemImage.getHeight(), 0, g);
                drawSpriteAt(this.itemImage2, 1, (screenWidth - this.itemImage.getWidth() / 2) / 2 + this.itemImage.getWidth() / 2 - 20, (screenHeight - this.itemImage.getHeight()) / 2 + this.itemImage.getHeight() - 10, this.itemImage2.getWidth() / 2, this.itemImage2.getHeight(), 0, g);
                drawSpriteAt(this.cyImage, this.animPhase, this.animX, this.animY, this.cyImage.getWidth() / 4, this.cyImage.getHeight(), 0, g);
                break;
            case 4:
                drawSpriteAt(this.itemImage, this.animPhase, (screenWidth - this.itemImage.getWidth() / 2) / 2, this.animY, this.itemImage.getWidth() / 2, this.itemImage.getHeight(), 0, g);
                g.drawImage(this.itemImage2, (screenWidth - this.itemImage.getWidth() / 2) / 2, this.animX, 0);
                break;
            case 5:
            case 7:
            default:
                break;
            case 6:
                drawSpriteAt(this.itemImage, this.animPhase, (screenWidth - this.itemImage.getWidth() / 6) / 2, this.animY, this.itemImage.getWidth() / 6, this.itemImage.getHeight(), 0, g);
                break;
            case 8:
                // Item 8 draws frame 3 - animPhase, so its sprites play backwards as animPhase
                // counts up.
                drawSpriteAt(this.guangImage, 3 - this.animPhase, (screenWidth - this.guangImage.getWidth() / 3) / 2, screenHeight - this.cardHeight - 50 - this.animY, this.guangImage.getWidth() / 3, this.guangImage.getHeight(), 0, g);
                drawSpriteAt(this.itemImage2, 3 - this.animPhase, screenWidth - this.cardWidth - 25, (screenHeight - this.cardHeight) / 2 - this.cardHeight / 2 - this.animY, this.itemImage2.getWidth() / 3, this.itemImage2.getHeight(), 0, g);
                drawSpriteAt(this.itemImage2, 3 - this.animPhase, (screenWidth - this.itemImage2.getWidth() / 3) / 2, this.cardHeight - this.animY, this.itemImage2.getWidth() / 3, this.itemImage2.getHeight(), 0, g);
                drawSpriteAt(this.itemImage2, 3 - this.animPhase, this.cardWidth, (screenHeight - this.cardHeight) / 2 - this.cardHeight / 2 - this.animY, this.itemImage2.getWidth() / 3, this.itemImage2.getHeight(), 0, g);
            }
            break;
        // Event panel: the levelBorder halves sit slideOffset either side of centerX, and the
        // strip between them, 2 × slideOffset wide, shows row eventIndex of the eight rows in
        // randomImage.
        case 21:
        case 22:

            this.drawBoard(g);
            drawSpriteAt(this.levelBorder2, 0, this.centerX - this.slideOffset + 13, this.centerY + 5, this.slideOffset << 1, this.levelBorder2.getHeight(), 0, g);
            drawSpriteAt(this.randomImage, 0, this.centerX - this.slideOffset + 18, this.centerY + 23, this.slideOffset << 1, this.randomImage.getHeight() / 8, this.eventIndex, g);
            drawSpriteAt(this.levelBorder, 0, this.centerX - this.slideOffset, this.centerY, this.levelBorder.getWidth() / 2, this.levelBorder.getHeight(), 0, g);
            drawSpriteAt(this.levelBorder, 0, this.centerX + this.slideOffset, this.centerY, this.levelBorder.getWidth() / 2, this.levelBorder.getHeight(), 0, g);
            break;
        case 23:
            this.drawBoard(g);
            g.drawImage(this.rateBackground, (screenWidth - this.rateBackground.getWidth()) / 2, (screenHeight - this.rateBackground.getHeight()) / 2, 0);
            // Settlement list for seats still in the game: loserSeat shows its own paid total,
            // every other seat shows the shared payout.
            for (int seat = 0; seat < 4; ++seat)
            {
                // 如果玩家还活着
                if (!this.playerOut[seat])
                {
                    // Rows are placed 25 pixels apart by seat number, so an out seat leaves a gap.
                    drawSpriteAt(this.headName, 0, (screenWidth - this.rateBackground.getWidth()) / 2 + 10, (screenHeight - this.rateBackground.getHeight()) / 2 + 20 + seat * 25, this.headName.getWidth(), 14, this.seatHeads[seat], g);
                    if (this.loserSeat == seat)
                    {
                        drawSpriteOffset(this.rateFont, 38, 0, (screenWidth - this.rateBackground.getWidth()) / 2 + 10 + this.headName.getWidth(), (screenHeight - this.rateBackground.getHeight()) / 2 + 20 + seat * 25, 28, 11, g);
                        this.drawNumber(g, this.smallNumFont, 7, 9, 0, this.playerTotal[seat], (screenWidth - this.rateBackground.getWidth()) / 2 + 65 + this.headName.getWidth(), (screenHeight - this.rateBackground.getHeight()) / 2 + 20 + seat * 25);
                    }
                    else
                    {
                        drawSpriteOffset(this.rateFont, 3, 0, (screenWidth - this.rateBackground.getWidth()) / 2 + 10 + this.headName.getWidth(), (screenHeight - this.rateBackground.getHeight()) / 2 + 20 + seat * 25, 28, 11, g);
                        this.drawNumber(g, this.smallNumFont, 7, 9, 0, payout, (screenWidth - this.rateBackground.getWidth()) / 2 + 65 + this.headName.getWidth(), (screenHeight - this.rateBackground.getHeight()) / 2 + 20 + seat * 25);
                    }

                    drawSpriteOffset(this.rateFont, 66, 0, (screenWidth - this.rateBackground.getWidth()) / 2 + 140, (screenHeight - this.rateBackground.getHeight()) / 2 + 20 + seat * 25, 38, 11, g);
                }
            }
            if(tutorial)
            {
                drawSpriteAt(anjiangImage, 0, 5, screenHeight - anjiangImage.getHeight() - 5, anjiangImage.getWidth() / 2, anjiangImage.getHeight(), 0, g);
                drawSpriteAt(anjiangImage, 1, screenWidth - anjiangImage.getWidth() / 2 - 5, screenHeight - anjiangImage.getHeight() - 5, anjiangImage.getWidth() / 2, anjiangImage.getHeight(), 0, g);
            }
            break;
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
            this.drawBoard(g);
            g.drawImage(this.rateBackground, (screenWidth - this.rateBackground.getWidth()) / 2, (screenHeight - this.rateBackground.getHeight()) / 2, 0);
            g.drawImage(this.yanshiImage, (screenWidth - this.rateBackground.getWidth()) / 2 + 13, (screenHeight - this.rateBackground.getHeight()) / 2 + 15, 0);
            // sure5 frame 0 shows one frame in three, as blinkCounter cycles 0 to 2.
            if(this.blinkCounter == 0)
            {
                drawSpriteAt(this.sure5Image, 0, (screenWidth - this.rateBackground.getWidth()) / 2 + this.rateBackground.getWidth() - this.sure5Image.getWidth(), (screenHeight - this.rateBackground.getHeight()) / 2 +this.rateBackground.getHeight() - 15, this.sure5Image.getWidth() / 2, this.sure5Image.getHeight(), 0, g);
            } else
            {
                drawSpriteAt(this.sure5Image, 1, (screenWidth - this.rateBackground.getWidth()) / 2 + this.rateBackground.getWidth() - this.sure5Image.getWidth(), (screenHeight - this.rateBackground.getHeight()) / 2 + this.rateBackground.getHeight() - 15, this.sure5Image.getWidth() / 2, this.sure5Image.getHeight(), 0, g);
            }
            break;
        // End screens: overFont row 1 after a loss, row 0 after a win, over every seat's dice.
        case 101:
            this.drawCups(g);
            this.drawDiceRow(g);
            this.drawOtherDice(g);
            drawSpriteAt(this.overFont, 0, (screenWidth - this.overFont.getWidth()) / 2, (screenHeight - this.overFont.getHeight() / 2) /
                         2, this.overFont.getWidth(), this.overFont.getHeight() / 2, 1, g);
            break;

        case 102:
            this.drawCups(g);
            this.drawDiceRow(g);
            this.drawOtherDice(g);
            drawSpriteAt(this.overFont, 0, (screenWidth - this.overFont.getWidth()) / 2, (screenHeight - this.overFont.getHeight() / 2) /
                         2, this.overFont.getWidth(), this.overFont.getHeight() / 2, 0, g);
            // 显示物品掉落
            if (this.challenge)
            {
                this.drawItemDrops(g);
            }
            break;
        case 789:

            this.drawHelp(g);
            break;
        case 889:

            this.drawSettings(g);
            break;
        case 909:

            this.dialog.paint(g);
            break;
        case 989:

            this.drawQuitConfirm(g);
        }
    }

    /**
     * Item 0 in state 19: two-frame coin sprite at animPhase.
     */
    private void drawCountMoney(Graphics g)
    {
        drawSpriteAt(this.itemImage, this.animPhase, (screenWidth - this.itemImage.getWidth() / 2) / 2, screenHeight - this.cardHeight - 85, this.itemImage.getWidth() / 2, this.itemImage.getHeight(), 0, g);
    }

    /**
     * Item grid of state 18: icons in rows of four with itemTtImage over empty ones, then the name
     * and count of cells 0 to 8 or itemIcon when empty, the selection frame, and the scrolling
     * text.
     */
    private void drawCollection(Graphics g)
    {
        g.drawImage(this.dialogBackground, (screenWidth - this.dialogBackground.getWidth()) / 2, (screenHeight - this.dialogBackground.getHeight()) / 2, 0);
        g.drawImage(this.gy2Image, (screenWidth - this.dialogBackground.getWidth()) / 2 + 30, (screenHeight - this.dialogBackground.getHeight()) / 2 + 42, 0);

        for (int i = 0; i < this.itemStock.length; ++i)
        {
            // Cells are itemChooseImage's width plus 2 apart in both directions.
            drawSpriteAt(itemsSheet, i % 4, (screenWidth - this.dialogBackground.getWidth()) / 2 + 31 + (this.itemChooseImage.getWidth() + 2) * (i % 4), (screenHeight - this.dialogBackground.getHeight()) / 2 + 43 + (this.itemChooseImage.getWidth() + 2) * (i / 4), 26, 26, i / 4, g);

            if(this.itemStock[i] <= 0)
            {
                g.drawImage(itemTtImage,(screenWidth - this.dialogBackground.getWidth()) / 2 + 31 + (this.itemChooseImage.getWidth() + 2) * (i % 4), (screenHeight - this.dialogBackground.getHeight()) / 2 + 43 + (this.itemChooseImage.getWidth() + 2) * (i / 4), 0);
            }
        }

        // Cells 9 to 15 get no header at all.
        if (this.selectedIndex < 9)
        {
            if (this.itemStock[this.selectedIndex] > 0)
            {
                drawSpriteAt(this.itemFont, 0, (screenWidth - this.itemFont.getWidth()) / 2 - 15, (screenHeight - this.dialogBackground.getHeight()) / 2 + 20, this.itemFont.getWidth(), this.itemFont.getHeight() / 9, this.selectedIndex, g);

                drawSpriteAt(this.smallNum2Font, 10, (screenWidth - this.itemFont.getWidth()) / 2 - 15 + this.itemFont.getWidth() + 5, (screenHeight - this.dialogBackground.getHeight()) / 2 + 20, 13, 12, 0, g);
                this.drawDigits(g, this.itemStock[this.selectedIndex], (screenWidth - this.itemFont.getWidth()) / 2 - 15 + this.itemFont.getWidth() + 5 +  15, (screenHeight - this.dialogBackground.getHeight()) / 2 + 20 + 11, 13, 12, this.smallNum2Font);
            }
            else
            {
                g.drawImage(this.itemIcon, (screenWidth - this.itemFont.getWidth()) / 2 - 30, (screenHeight - this.dialogBackground.getHeight()) / 2 + 20, 0);
            }
        }

        g.drawImage(this.itemChooseImage, (screenWidth - this.dialogBackground.getWidth()) / 2 + 31 + (this.itemChooseImage.getWidth() + 2) * (this.selectedIndex % 4), (screenHeight - this.dialogBackground.getHeight()) / 2 + 43 + (this.itemChooseImage.getWidth() + 2) * (this.selectedIndex / 4), 0);

        // The clip keeps the scrolling text inside a 30-pixel strip of the dialog; it is reset
        // afterwards so the arrow below is not cut off.
        g.setClip((screenWidth - this.dialogBackground.getWidth()) / 2 + 15, (screenHeight - this.dialogBackground.getHeight()) / 2 + 150, this.dialogBackground.getWidth() - 30, 30);
        g.setColor(0xffffff);
        g.drawString(messageText, this.messageX, (screenHeight - this.dialogBackground.getHeight()) / 2 + 155, 0);

        g.setClip( 0, 0, screenWidth, screenHeight);

        drawSpriteAt(this.jiantouArrow, 1, screenWidth - this.jiantouArrow.getWidth() / 2, screenHeight - 20, this.jiantouArrow.getWidth() / 2, this.jiantouArrow.getHeight(), 0, g);
    }

}
