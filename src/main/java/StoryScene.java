/*
 * Plays the story sequence shown before a level as a state machine driven frame by frame. update
 * advances counters and positions and moves between states, paint draws what the current state
 * shows, and handleKey lets the player skip. Level 0 first runs an intro loop (states 100–103) and
 * then goes on as level 1. Any other level starts at state 0 with the level card, then loads that
 * level's story images, scrolls four dialog lines through a text box and closes the curtains.
 * state, the curtain height slideY and the shared frameCounter carry the progress between calls,
 * and the last step replaces MainCanvas.currentScreen with a DiceGameScreen for the current level.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//剧情动画界面，按关卡0-9播放
public final class StoryScene extends BaseScreen {


    /**
     * Picks the dialog lines and builds the image names. It is set to 1 when the level-0 intro
     * ends or is skipped, so the game screen is then built for level 1.
     */
    private int level;

    /**
     * Sprite of 82x82 cells; portraitFrame picks the cell that is drawn.
     */
    private Image turnImage;

    /**
     * Drawn with one ninth of its height per strip, together with level - 1, which runs 0 to 8 for
     * levels 1 to 9.
     */
    private Image levelFont;

    private Image levelBorder;

    private Image levelBorder2;

    private Image levelBackground;

    private Image cg1Image;

    private Image cg2Image;

    private Image startCgBgImage;//背景图片（随着剧情向上移动）

    private Image startCg2BgImage;//居中的背景图片

    private Image levelHeadImage;//头像图片

    private Image fontBorderImage;//文字框图片

    private String dialogTexts[];//文本框对话字符串


    private int state;//当前剧情状态

    private int slideY;//上下黑色幕布的高度

    private int portraitX;//turn图片的横坐标，一开始为0

    private int portraitY;//turn图片的纵坐标

    private int portraitFrame;//一开始为0，0-1来回变化

    /**
     * Shared by waitFrames, the turn-sprite flip in state 1 and the timers of states 101 and 102.
     */
    private int frameCounter;

    /**
     * Half the width of the level card as it opens in state 2; the card parts sit at portraitX
     * minus and plus this value.
     */
    private int portraitSpread;

    private int cg1Y;//两张图片y的偏移值

    /**
     * Y of the second cg1 copy, kept one image height below cg1Y so the two copies tile while they
     * scroll.
     */
    private int cg1Y2;

    /**
     * Pixels cg1 has scrolled since the last reset; reaching the image height snaps both copies
     * back.
     */
    private int cg1Offset;

    private int cg2X;

    private int cg2Y;

    /**
     * Counts paint calls, not updates; every eighth paint draws the alternate head frame.
     */
    private int headFrame;

    private int fontBorderX;//文字框x的偏移值

    private int fontBorderY;//文字框y的偏移值

    private int textIndex;//用于记录哪一个dialogText

    private int startCg2Y;//居中背景的y值

    private int startCgBgY;//移动背景的y值

    private int textX;//用于设置文本框中文本内容的x值

    private int textWidth;//文本完全滚出所需的距离

    private int textScrolled;//文本已滚动的距离

    private int fontHeight;//文本框中文本描述字体的高度

    private int scrollStep = 3;//文本每帧滚动的距离


    /**
     * Once set, the next update discards all images and switches to the game screen.
     */
    private boolean finished;


    /**
     * Curtain speed in pixels per frame; the level-0 intro uses slideSpeed - 8, that is 2.
     */
    private int slideSpeed = 10;

    /**
     * slideY starts at half the screen height, so the two black bars meet in the middle and the
     * screen starts fully covered.
     */
    public StoryScene(int level) {
        // The text box sits 60 px above the bottom edge.
        fontBorderY = screenHeight - 60;
        fontHeight = font.getHeight();
        this.level = level;


        // Level 0 turns into level 1, so both take level 1's lines. Level 1 only differs from the
        // others by its own centered image, the extra wait in state 9, and the playMusic call in
        // state 4.
        switch (this.level) {
            case 0:
            case 1:
                dialogTexts = new String[]{
                        "这几位仁兄在看什么呢，这么入神！",
                        "此等小技，我刘豫州从小好这口！嘻嘻……",
                        "俺乃粗人，但论赌技，无人能敌，我去小试几手。",
                        "看来都是英雄好汉，何不操练操练？let’s go！～"
                };
                break;
            case 2:
                dialogTexts = new String[]{
                        "话说桃园结义后，关羽为了替刘备招兵买马，特意到了曹操的公司里赚外快，一日大帐内曹操和袁绍悠闲的在下棋。。。。",
                        "董卓大将华雄一路过关斩将，已经兵临城下啦！",
                        "曹经理给我温杯酒，待我拿下此人，我们不醉不归！",
                        "好大的胆子，要不是颜良，文丑在休假，我才不怕他，可惜帐中无大将啊。"
                };
                break;
            case 3:
                dialogTexts = new String[]{
                        "关羽斩华雄之后，董卓马上带干儿子（七届三国骰子冠军）吕布，找袁绍算帐。",
                        "袁绍！你杀我兄弟，抢我地盘，当我不存在啊！",
                        "听说你身边有三个骰子高手，哼哼。。不妨切磋切磋！",
                        "你谋朝篡位，走后门当CEO，有没有考虑过我的感受啊？"
                };
                break;
            case 4:
                dialogTexts = new String[]{
                        "董卓自担任三国CEO以来，仗实力雄厚，又有骰神吕布在身边，挟天子以令诸侯。凶横暴虐，欺行霸市，人人怨声载道。直到有一天。。。。。",
                        "昨天张温和董卓掷骰子，一局都没赢，竟被斩了，我技艺不精该如何是好。。",
                        "哇！～好漂亮啊！美女啊！",
                        "老豆，别着急！女儿来帮你，董卓这狗贼，人人得而诛之"
                };
                break;
            case 5:
                dialogTexts = new String[]{
                        "董氏企业内乱，CEO董卓神秘失踪，据说是情杀，也有人说是自杀。徐州骰子大赛举办者陶谦因为金融危机，濒临倒闭，找寻合资伙伴。曹操组建全新骰子俱乐部，准备自行举办骰子大赛。。。",
                        "徐州骰子大赛？我要作为主办方，那么冠军就是我的啦！",
                        "别看我啊，我只是嘉宾。。。",
                        "要想作为主办方，没点实力是不行的。"
                };
                break;
            case 6:
                dialogTexts = new String[]{
                        "刘备与曹操两军交战，由于刘备发不出工资，人心涣散，赵云也被传投降曹操，张飞来到长板坡下没多久，赵云飞马到，原来是去救甘夫人了，非叛徒也！张飞叫他速见刘备，因为刘备哭的很惨！赵云不肯，回头又救麋夫人和阿斗去了，过了一会，赵云怀揣阿斗，杀出重围，往长板坡奔来。。。张飞说：“你快闪，我来挡！”这时，曹军杀到。。。。",
                        "咳咳！～这么大的灰尘，明天环保局会不会来找我啊？",
                        "等我打败曹军，我一定让赵云去做CTO",
                        "对面这么大灰尘，可能有大军埋伏，我们千万不要中计。"
                };
                break;
            case 7:
                dialogTexts = new String[]{
                        "曹军与孙刘联盟决战于赤壁，蒋干因为年少时是周瑜的幼儿园同学，被派去劝降，周瑜在当晚与蒋干狂饮之后，周瑜佯装大醉，与蒋干同床共枕",
                        "还好我进修过，要不然又被他忽悠了。",
                        "我要收购周瑜所有的股份",
                        "周总，近来可好？曹总让我问候你！"
                };
                break;
            case 8:
                dialogTexts = new String[]{
                        "曹操大军与孙刘联军对峙于赤壁，双方都在为决战做着准备，虽说财力、军力相差悬殊，但谁都不敢贸然出兵。",
                        "老孔啊，与操军作战至少需要十万只多箭，但是现在没货啊，怎么办？",
                        "又在算计我了。。有钱也是种痛苦啊！",
                        "周总放心，我只用三天就能给你搞到货。我可以签合同！"
                };
                break;
            case 9:
                dialogTexts = new String[]{
                        "羌族人生活在偏远山区，但是近年来贸易繁荣，日益强大，最后竟然公司上市，曹操为了自己的垄断地位，杀死了一些族人。。。",
                        "曹贼，你杀我父兄，明年的今天就是你的祭日，抓紧时间买保险订棺材吧。",
                        "有话好好说撒！喝点茶水降降火咯。",
                        "不用怕，点齐人马给我扁他！"
                };
                break;
        }
        // The level card starts at the left edge, fully closed, 40 px above the vertical middle.
        portraitX = 0;
        portraitSpread = 0;
        portraitY = (screenHeight >> 1) - 40;

        loadImages();

        slideY = screenHeight >> 1;

        // Level 0 centers both intro images vertically, places cg2 at x = 100 and the second cg1
        // copy directly below the first, then starts at state 100.
        if (level == 0) {
            cg2X = 100;
            cg2Y = (screenHeight - cg2Image.getHeight()) / 2;
            cg1Y = (screenHeight - cg1Image.getHeight()) / 2;
            cg1Offset = 0;
            cg1Y2 = cg1Y + cg1Image.getHeight();

            state = 100;
            playMusic("12", 1);
        } else {
            playMusic("15", 1);//播放动画开始音乐
            /*
             * 0：上下幕布打开， 1：播放turn， 2：两边展开， 3：停留， 4：上下幕布合上并加载剧情图片，
             * 5：上下幕布打开， 6：背景停留， 7：背景往上移动， 8：显示故事文字，
             * 9：停留（仅关卡1），10：头像1，11：头像2，12：头像3，105：幕布合上后进入游戏
             */
            state = 0;
        }
    }

    /**
     * Only the mapped action -6 does anything, and only in states 7–12 (story showing) and 100–102
     * (intro); every other state ignores the key.
     */
    public final void handleKey(int keyCode) {
        int gameAction = mapKeyCode(keyCode);
        if (gameAction == -6) {
            switch (state) {
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    // Skipping the story sets the bars past closed, and finished makes the next
                    // update start the game; update and paint have no branch for state 200, so the
                    // screen stays black until then.
                    state = 200;
                    slideY = (screenHeight >> 1) + 20;
                    finished = true;
                    break;
                case 100:
                case 101:
                case 102:
                    // Skipping the intro does what state 103 does at its end: it frees the intro
                    // images, becomes level 1 and restarts at state 0 with the level card.
                    state = 200;
                    slideY = (screenHeight >> 1) + 20;

                    cg1Image = null;
                    cg2Image = null;

                    level = 1;
                    playMusic("15", -1);//播放动画开始音乐
                    loadImages();
                    state = 0;
                    break;
            }

        }
    }

    /**
     * Drops every image reference; update calls it before each image swap and before handing over
     * to the game screen.
     */
    private void clearImages() {
        turnImage = null;
        levelFont = null;
        levelBorder = null;
        levelBorder2 = null;
        levelBackground = null;
        cg1Image = null;
        cg2Image = null;
        startCgBgImage = null;
        startCg2BgImage = null;
        levelHeadImage = null;
        fontBorderImage = null;
    }

    /**
     * Level 0 needs only the two intro images; any other level loads the five level-card images
     * used by states 0–4. Nothing is released here, so callers null the old images first.
     */
    private void loadImages() {
        if (level == 0) {
            cg1Image = loadImage("cg1");
            cg2Image = loadImage("cg2");

            return;
        }

        levelBackground = loadImage("levBg");
        levelBorder = loadImage("levBorder");
        levelBorder2 = loadImage("levBorder2");
        levelFont = loadImage("levFont");
        turnImage = loadImage("turn");
    }

    /**
     * Puts line index at the right edge of the text box and computes the scroll distance as start
     * x plus string width, so scrolling ends when the text's right end reaches x = 0. Example: a
     * box at x 10 that is 220 wide and a 300 px string give textX 230, textWidth 530, about 177
     * frames at 3 px.
     */
    private void startText(int index) {
        textX = fontBorderX + fontBorderImage.getWidth();
        textIndex = index;
        textWidth = textX + font.stringWidth(dialogTexts[textIndex]);
        textScrolled = 0;
    }

    /**
     * Moves the current line left by scrollStep and switches to nextState once the full distance
     * from startText is covered; callers check state afterwards to start the next line.
     */
    private void scrollText(int nextState) {
        textX = textX - scrollStep;
        textScrolled = textScrolled + scrollStep;
        if (textScrolled >= textWidth) {
            state = nextState;
        }
    }

    /**
     * Holds the current state for the given number of frames, then moves to nextState and zeroes
     * frameCounter for the next timer.
     */
    private void waitFrames(int frames, int nextState) {
        frameCounter++;
        if (frameCounter >= frames) {
            state = nextState;
            frameCounter = 0;
        }
    }

    public final void update() {
        // The switch happens on the update after finished is set, so the last paint still draws
        // this scene.
        if (finished) {
            clearImages();
            MainCanvas.currentScreen = new DiceGameScreen(level, false, false, false);

            return;
        }
        switch (state) {
            case 0:
                // 上下两个黑色幕布layout开始变化
                slideY -= slideSpeed;

                // Opening stops where the bars leave exactly the background's height visible: a
                // screen 320 tall and a background 200 tall stop slideY at 60.
                if (slideY <= (screenHeight - levelBackground.getHeight()) / 2) {
                    slideY = (screenHeight - levelBackground.getHeight()) / 2;
                    state++;
                }

                break;
            case 1:
                // The turn sprite slides right 4 px per frame and flips its cell every third
                // frame.
                portraitX += 4;
                // 循环播放turn
                frameCounter++;
                if (frameCounter >= 3) {
                    frameCounter = 0;

                    if (portraitFrame == 1) {
                        portraitFrame = 0;
                    } else {
                        portraitFrame = 1;
                    }
                }

                // Once near the middle it snaps ahead: on a 240-wide screen it passes 70 at x = 72
                // and is set to 110.
                if (portraitX >= (screenWidth >> 1) - 50) {
                    portraitX = (screenWidth >> 1) - 10;

                    state++;

                }

                break;
            case 2:
                // The card opens 5 px per frame until the spread reaches half of levBorder2's
                // width, then gets 6 px extra; a width of 100 stops after ten frames at 56.
                portraitSpread += 5;

                if (portraitSpread >= (levelBorder2.getWidth() >> 1)) {
                    portraitSpread = (levelBorder2.getWidth() >> 1) + 6;

                    state++;

                }

                break;
            case 3:
                waitFrames(50, 4);

                break;
            case 4:
                // 上下两个黑色幕布layout开始变化
                slideY += slideSpeed;

                // Closing goes 20 px past the middle so the bars overlap; then the level-card
                // images are swapped for the story images.
                if (slideY >= (screenHeight >> 1) + 20) {
                    switch (level) {
                        case 0:
                            break;
                        case 1:
                            slideY = (screenHeight >> 1) + 20;
                            clearImages();
                            // Level 1 loads its own centered image, while levels 2–9 share
                            // startCg2Bg2.
                            startCgBgImage = loadImage("startCgBg" + level);
                            startCg2BgImage = loadImage("startCg2Bg" + level);
                            levelHeadImage = loadImage("levHead" + level);
                            // The centered image and the moving background both start at the
                            // centered image's vertical center, the text box is centered
                            // horizontally, and the first line is prepared before the curtains
                            // open.
                            startCg2Y = (screenHeight - startCg2BgImage.getHeight()) / 2;
                            startCgBgY = startCg2Y;
                            fontBorderImage = loadImage("fontBorder");
                            fontBorderX = (screenWidth - fontBorderImage.getWidth()) / 2;
                            startText(0);

                            state = 5;
                            playMusic(String.valueOf(level), -1);//播放level一的动画音乐
                            return;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            slideY = (screenHeight >> 1) + 20;
                            clearImages();
                            startCgBgImage = loadImage("startCgBg" + level);
                            startCg2BgImage = loadImage("startCg2Bg2");
                            levelHeadImage = loadImage("levHead" + level);
                            startCg2Y = (screenHeight - startCg2BgImage.getHeight()) / 2;
                            startCgBgY = startCg2Y;
                            fontBorderImage = loadImage("fontBorder");
                            fontBorderX = (screenWidth - fontBorderImage.getWidth()) / 2;
                            startText(0);

                            state = 5;
                            playMusic(String.valueOf(level), -1);//播放动画音乐
                            break;
                    }
                }

                break;
            case 5:
                // 上下两个黑色幕布layout开始变化
                slideY -= slideSpeed;

                // Opening now stops at startCg2Y, so the visible band is as tall as the centered
                // image.
                if (slideY <= startCg2Y) {
                    slideY = startCg2Y;

                    state++;

                }

                break;
            case 6:
                waitFrames(30, 7);

                break;
            case 7:
                // The background rises 1 px per frame until its bottom meets the lower bar at
                // screenHeight - startCg2Y. Example: screen 320, centered image 200 tall
                // (startCg2Y 60), background 500 tall: it stops at y = -240 after 300 frames.
                startCgBgY = startCgBgY - 1;

                if (startCgBgY + startCgBgImage.getHeight() <= screenHeight - startCg2Y) {
                    state++;

                }

                break;
            case 8:
                if (level != 1) {
                    scrollText(10);

                    if (state == 10) {
                        startText(1);
                    }

                    break;
                }

                scrollText(9);

                break;
            case 9:
                waitFrames(200, 10);

                if (state == 10) {
                    startText(1);
                }

                break;
            case 10:
                scrollText(11);

                if (state == 11) {
                    startText(3);
                }

                break;
            case 11:
                scrollText(12);

                if (state == 12) {
                    startText(2);
                }

                break;
            case 12:
                // After the last line the bars close in state 105.
                scrollText(105);

                break;
            case 100:
                // The intro bars open at 2 px per frame until they frame cg2's height.
                slideY -= slideSpeed - 8;

                if (slideY <= (screenHeight - cg2Image.getHeight()) / 2) {
                    slideY = (screenHeight - cg2Image.getHeight()) / 2;
                    state = 101;
                }
                break;
            case 101:
                // cg1 scrolls up 1 px per frame as two stacked copies; after one image height both
                // go back to their start, so the loop shows no seam.
                cg1Y--;
                cg1Y2--;
                cg1Offset++;
                if (cg1Offset == cg1Image.getHeight()) {
                    cg1Y = (screenHeight - cg1Image.getHeight()) / 2;
                    cg1Offset = 0;
                    cg1Y2 = cg1Y + cg1Image.getHeight();
                }

                // After 100 frames the intro moves on to state 102.
                frameCounter++;
                if (frameCounter >= 100) {
                    frameCounter = 0;
                    state = 102;
                }
                break;
            case 102:
                cg1Y--;
                cg1Y2--;
                cg1Offset++;
                if (cg1Offset == cg1Image.getHeight()) {
                    cg1Y = (screenHeight - cg1Image.getHeight()) / 2;
                    cg1Offset = 0;
                    cg1Y2 = cg1Y + cg1Image.getHeight();
                }
                // Frame 0 of cg2 flies up and left by 22 and 18 px per frame; over the 50 frames
                // of this state that is 1100 px left and 900 px up.
                cg2X -= 22;
                cg2Y -= 18;

                frameCounter++;
                if (frameCounter >= 50) {
                    frameCounter = 0;
                    state = 103;
                }
                break;
            case 103:
                // The bars close at 2 px per frame, then the intro hands over to level 1's level
                // card, as the skip key does.
                slideY += slideSpeed - 8;
                if (slideY >= (screenHeight >> 1) + 20) {
                    slideY = (screenHeight >> 1) + 20;

                    cg1Image = null;
                    cg2Image = null;

                    level = 1;
                    playMusic("15", -1);//播放动画开始音乐
                    loadImages();
                    state = 0;
                }
                break;
            case 105:
                // Final close; finished then starts the game on the next update.
                slideY += slideSpeed;

                if (slideY >= (screenHeight >> 1) + 20) {
                    slideY = (screenHeight >> 1) + 20;
                    finished = true;
                }
                break;
        }
    }

    /**
     * The top bar covers 0 to slideY and the bottom bar starts at screenHeight - slideY, so a
     * slideY of half the height or more covers the whole screen.
     */
    private void drawLetterbox(Graphics gfx) {
        gfx.setColor(0);
        gfx.fillRect(0, 0, screenWidth, slideY);
        gfx.fillRect(0, screenHeight - slideY, screenWidth, screenHeight);
    }

    private void drawStartBackground(Graphics gfx) {
        gfx.drawImage(startCgBgImage, 0, startCgBgY, 0);
    }

    /**
     * The clip limits the text to the inner part of the box (2 px in from the left edge, 12 px
     * narrower), so the scrolling line is cut at the box edges. Resetting it to the full screen
     * keeps later drawing, such as the skip label, unclipped. The text is centered vertically: a
     * 40 px box and a 16 px font put it 12 px below the box top.
     */
    private void drawTextBox(Graphics gfx) {
        gfx.drawImage(fontBorderImage, fontBorderX, fontBorderY, 0);
        gfx.setClip(fontBorderX + 2, fontBorderY, fontBorderImage.getWidth() - 12, fontBorderImage
                .getHeight());
        gfx.setColor(0xffffff);
        gfx.drawString(dialogTexts[textIndex], textX, fontBorderY
                + (fontBorderImage.getHeight() - fontHeight) / 2, 0);
        gfx.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawCenterImage(Graphics gfx) {
        gfx.drawImage(startCg2BgImage, (screenWidth - startCg2BgImage.getWidth()) / 2, startCg2Y, 0);
    }

    /**
     * Clears to black each frame, then draws by state; a state with no branch, such as 200, stays
     * black.
     */
    public final void paint(Graphics gfx) {
        gfx.setColor(0);
        gfx.fillRect(0, 0, screenWidth, screenHeight);

        switch (state) {
            case 0:
                gfx.setColor(0);
                gfx.drawImage(levelBackground, (screenWidth - levelBackground.getWidth()) / 2,
                        (screenHeight - levelBackground.getHeight()) / 2, 0);
                gfx.fillRect(0, 0, screenWidth, slideY);
                gfx.fillRect(0, screenHeight - slideY, screenWidth, screenHeight);
                break;
            case 1:
                gfx.drawImage(levelBackground, (screenWidth - levelBackground.getWidth()) / 2,
                        (screenHeight - levelBackground.getHeight()) / 2, 0);
                // turn is drawn as the 82x82 cell chosen by portraitFrame.
                drawSpriteAt(turnImage, portraitFrame, portraitX, portraitY, 82, 82, 0, gfx);

                drawLetterbox(gfx);
                break;
            case 2:
            case 3:
            case 4:
                gfx.drawImage(levelBackground, (screenWidth - levelBackground.getWidth()) / 2,
                        (screenHeight - levelBackground.getHeight()) / 2, 0);
                // levBorder2 and the level title get a width of twice portraitSpread and start
                // portraitSpread left of portraitX, so they widen about the card's center as state
                // 2 runs.
                drawSpriteAt(levelBorder2, 0, portraitX - portraitSpread + 13, portraitY + 5, (portraitSpread << 1), levelBorder2.getHeight(), 0, gfx);
                drawSpriteAt(levelFont, 0, portraitX - portraitSpread + 15, portraitY + 30, portraitSpread << 1, levelFont.getHeight() / 9, level - 1, gfx);
                // The two levBorder copies sit at portraitX minus and plus the spread, so they
                // move apart as the card opens.
                drawSpriteAt(levelBorder, 0, portraitX - portraitSpread, portraitY, levelBorder.getWidth() / 2, levelBorder.getHeight(), 0, gfx);
                drawSpriteAt(levelBorder, 0, portraitX + portraitSpread, portraitY, levelBorder.getWidth() / 2, levelBorder.getHeight(), 0, gfx);

                drawLetterbox(gfx);
                break;
            case 5:
            case 6:
                // Before state 7 the background is drawn at startCg2Y, where startCgBgY also
                // starts.
                gfx.drawImage(startCgBgImage, 0, startCg2Y, 0);

                drawLetterbox(gfx);

                break;
            case 7:
                drawStartBackground(gfx);
                drawLetterbox(gfx);

                gfx.setColor(0xffffff);
                // Skip label for the key that handleKey acts on.
                gfx.drawString("跳过", 10, screenHeight - 20, 0);

                break;
            case 8:
                drawStartBackground(gfx);
                drawLetterbox(gfx);
                drawTextBox(gfx);

                gfx.setColor(0xffffff);
                gfx.drawString("跳过", 10, screenHeight - 20, 0);
                break;
            case 9:
                drawCenterImage(gfx);

                gfx.setColor(0xffffff);
                gfx.drawString("跳过", 10, screenHeight - 20, 0);
                break;
            case 10:
                drawCenterImage(gfx);
                // headFrame advances once per paint; on every eighth paint cell 1 is drawn instead
                // of cell 4. levHead holds six cells across its width, and this speaker is
                // centered.
                headFrame++;
                if (headFrame >= 8) {
                    headFrame = 0;
                    drawSpriteAt(levelHeadImage, 1, (screenWidth - (levelHeadImage.getWidth() / 6)) / 2, startCg2Y, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, gfx);
                } else {
                    drawSpriteAt(levelHeadImage, 4, (screenWidth - (levelHeadImage.getWidth() / 6)) / 2, startCg2Y, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, gfx);
                }
                drawTextBox(gfx);

                gfx.setColor(0xffffff);
                gfx.drawString("跳过", 10, screenHeight - 20, 0);

                break;
            case 11:
                drawCenterImage(gfx);
                headFrame++;
                if (headFrame >= 8) {
                    headFrame = 0;
                    drawSpriteAt(levelHeadImage, 0, (screenWidth - (levelHeadImage.getWidth() / 6)) / 2 - 40, startCg2Y, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, gfx);
                } else {
                    drawSpriteAt(levelHeadImage, 3, (screenWidth - (levelHeadImage.getWidth() / 6)) / 2 - 40, startCg2Y, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, gfx);
                }
                drawTextBox(gfx);

                gfx.setColor(0xffffff);
                gfx.drawString("跳过", 10, screenHeight - 20, 0);

                break;
            case 12:
                drawCenterImage(gfx);
                headFrame++;
                if (headFrame >= 8) {
                    headFrame = 0;
                    drawSpriteAt(levelHeadImage, 2, (screenWidth - (levelHeadImage.getWidth() / 6)) / 2 + 40, startCg2Y, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, gfx);
                } else {
                    drawSpriteAt(levelHeadImage, 5, (screenWidth - (levelHeadImage.getWidth() / 6)) / 2 + 40, startCg2Y, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, gfx);
                }
                drawTextBox(gfx);

                gfx.setColor(0xffffff);
                gfx.drawString("跳过", 10, screenHeight - 20, 0);

                break;
            case 100:
            case 101:
                // In states 100–101 cg2 cell 0 is drawn as a 123x191 cell, with both cg1 copies at
                // x = 20 on top of it.
                drawSpriteAt(cg2Image, 0, cg2X, cg2Y, 123, 191, 0, gfx);
                gfx.drawImage(cg1Image, 20, cg1Y, 0);
                gfx.drawImage(cg1Image, 20, cg1Y2, 0);
                drawLetterbox(gfx);

                gfx.setColor(0xffffff);
                gfx.drawString("跳过", 10, screenHeight - 20, 0);
                break;
            case 102:
            case 103:

                // Cell 1 stays at cg2's start position while cell 0 is drawn last at the moving
                // cg2X, cg2Y. Cell 0 therefore starts over cell 1 and uncovers it as it flies off.
                drawSpriteAt(cg2Image, 1, 100, (screenHeight - cg2Image.getHeight()) / 2, 123, 191, 0, gfx);
                gfx.drawImage(cg1Image, 20, cg1Y, 0);
                gfx.drawImage(cg1Image, 20, cg1Y2, 0);
                drawSpriteAt(cg2Image, 0, cg2X, cg2Y, 123, 191, 0, gfx);
                drawLetterbox(gfx);

                gfx.setColor(0xffffff);
                gfx.drawString("跳过", 10, screenHeight - 20, 0);
                break;
            case 105:
                drawCenterImage(gfx);
                drawLetterbox(gfx);
                break;
        }
    }
}
