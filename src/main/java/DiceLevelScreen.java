/*
 * Plays a scripted cutscene between dice levels as a frame-driven state machine. update advances
 * the current state one step per frame, and paint draws what that state shows; both switch on the
 * shared state field. The constructor picks the level's dialogue lines, images and starting state.
 * Each level group runs its own chain of states, and every chain opens and closes with black bars
 * whose height is barOffset. Once finished is set, by a closing state or the skip key, the next
 * update drops the images and replaces MainCanvas.currentScreen with the following scene.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/******************************************
 * 动画场景类
 ******************************************/
public final class DiceLevelScreen extends BaseScreen {

    // ---- 状态 ----
    private static final int DIALOG_OPEN = 0;
    private static final int DIALOG_HOLD = 1;
    private static final int DIALOG_SCROLL_BG = 2;
    private static final int DIALOG_PAUSE = 3;
    private static final int DIALOG_TEXT_1 = 4;
    private static final int DIALOG_TEXT_2 = 5;
    private static final int DIALOG_TEXT_3 = 6;
    private static final int LEVEL8_OPEN = 7;
    private static final int LEVEL8_SHIPS = 8;
    private static final int LEVEL8_ARROWS = 9;
    private static final int LEVEL8_ZHUGE = 10;
    private static final int LEVEL8_LUSU = 11;
    private static final int LEVEL8_CLOSE = 12;
    private static final int ENDING_OPEN = 13;
    private static final int ENDING_REVEAL = 14;
    private static final int ENDING_CLOSE = 15;
    private static final int LEVEL2_OPEN = 16;
    private static final int LEVEL2_BLINK = 17;
    private static final int LEVEL2_THROW = 18;
    private static final int LEVEL2_FALL = 19;
    private static final int LEVEL2_CLOSE = 20;
    /**
     * Kept outside the 0 to 20 range and the bare 21 to 23 states so that no two chains share a
     * value in the update and paint switches.
     */
    private static final int DIALOG_CLOSE = 105;

    // ---- 通用 ----
    private int level;
    /**
     * Current step of the running chain; update and paint must agree on it, so any new state needs
     * a case in both switches.
     */
    private int state;
    /**
     * Shared frame count for waitThenSetState; it returns to 0 whenever a wait fires, so each wait
     * starts from zero as long as the previous one completed.
     */
    private int frameCounter;
    /**
     * Height of each black bar. At screenHeight / 2 the two bars cover the screen, at screenHeight
     * / 2 + 20 they overlap, and at 0 the screen is fully open.
     */
    private int barOffset;
    /**
     * Bar height at which opening stops; also the y of the fixed background and the heads. Only
     * the dialogue levels set it (40), so other chains that compare against it open fully to 0.
     */
    private int targetY;

    // ---- 对话剧情 ----
    private int boxX;
    /**
     * Left x of the scrolling message, decreased by scrollSpeed each frame.
     */
    private int textX;
    /**
     * Scroll distance after which the message counts as done: the start x plus the string width.
     * The text therefore stops when textX reaches minus its width, i.e. its right edge is at x 0.
     */
    private int textEnd;
    /**
     * Pixels scrolled so far for the current message, compared against textEnd.
     */
    private int textScroll;
    /**
     * Top of the text box, 75 pixels above the bottom edge.
     */
    private int textY;
    private int fontHeight;
    /**
     * Index into messages for the line being drawn; drawTextBox reads it every paint.
     */
    private int msgIndex;
    /**
     * Pixels per frame for text scrolling. Example: a line starting at x 200 and 300 pixels wide
     * gives textEnd 500, so it takes 167 frames.
     */
    private int scrollSpeed = 3;
    private String[] messages;

    // ---- 速度 ----
    private int speed = 10;

    // ---- 图片 ----
    private Image bgImage;
    private Image levelHeadImage;
    private Image fontBorderImage;
    /**
     * Top y of the background copy that slides up during DIALOG_SCROLL_BG.
     */
    private int bgY;

    // ---- 第2关 / 第9关 ----
    private Image lev21Image;
    private Image lev22Image;
    private Image lev23Image;
    private Image lev24Image;
    /**
     * Sub-frame tick: it cycles 0 to 5 for the level 2 flash and 0 to 2 for the level 9 animation
     * step.
     */
    private int blinkTick;
    /**
     * Completed six-tick flash cycles in LEVEL2_BLINK; four cycles end the flash.
     */
    private int blinkCount;
    /**
     * Level 9 sprite frame, cycling 0, 1, 2 across the three equal-width columns of lev23Image.
     */
    private int frameIndex;
    /**
     * Toggles between 0 and 1 every animation step and is passed as the frame index for lev21Image
     * in level 9.
     */
    private int flip;
    /**
     * The thrown image starts at the right edge and top, and moves 30 pixels left and 30 down per
     * frame.
     */
    private int thrownX = screenWidth;
    private int thrownY = 0;
    /**
     * How far the level 2 figure has slid left and down while falling; it stops the fall at 500.
     */
    private int fallOffset;

    // ---- 第8关 船 ----
    private Image shipImage;
    /**
     * Lead ship x. It starts off screen at -80 and advances 1 per frame until 120, which takes 200
     * frames.
     */
    private int shipX = -80;
    private int shipY = 249;

    // ---- 第8关 滚动场景 ----
    private Image scrollImage;
    /**
     * Horizontal offset of the tiled scroll image, wrapped at screenWidth.
     */
    private int scrollX;
    private Image zglImage;
    /**
     * Arrow volley x. It starts at the right edge, moves 10 left per frame, and wraps back to the
     * right edge once below -50.
     */
    private int jianX = screenWidth;
    private int jianY = 116;
    private Image daocaoImage;
    private Image jianImage;
    private Image kuangImage;
    private Image kuang2Image;
    private Image lusuImage;
    private Image d7bgImage;

    // ---- 结尾 CG ----
    private Image end1Image;
    private Image end2Image;
    private Image end3Image;
    /**
     * Horizontal offset for the looping end2 backdrop, wrapped at end2's width.
     */
    private int endScrollX;
    /**
     * Width of end3 shown so far. It grows 1 per frame up to end3's full width and is passed as
     * the width to drawSpriteAt.
     */
    private int endBarWidth;
    /**
     * Mouth-animation counter advanced inside paint, not update, so its rate follows the paint
     * rate.
     */
    private int headTick;

    /**
     * Set by any closing state or by the skip key; the next update acts on it exactly once,
     * because it replaces the current screen.
     */
    private boolean finished;

    /**
     * Dialogue text and lines are set first. The level switch then loads images that fit that
     * level and sets its starting state, and the bars and music are started last for every level.
     */
    public DiceLevelScreen(int levelId) {
        textY = screenHeight - 75;
        this.fontHeight = font.getHeight();
        // Default lines, kept for every level that has no case below, including levels 1, 2, 8, 9
        // and 10.
        messages = new String[] { 
			"2位兄台骰子技术果然名不虚传。我们何不一起发财，将来一定会成为新一代青年的偶像。",
			"顶！大哥果然具有“忽悠”功底，将来必成大事。",
			"不如我们结拜为兄弟，以后就是“骰子三剑客”"
		};
        level = levelId;
        switch (level) {
            case 0:
                messages = new String[] {
					"2位兄台骰子技术果然名不虚传。我们何不一起发财，将来一定会成为新一代青年的偶像。",
					"顶！大哥果然具有“忽悠”功底，将来必成大事。",
					"不如我们结拜为兄弟，以后就是“骰子三剑客”"
				};
                break;
            case 3:
                messages = new String[]{
                    "没用的东西，回去一定扣你的工资",
                    "哈哈哈，有如此猛将，看来我也要举办一届骰子大赛啦！",
                    "至少把我的医药费给报了吧。。。"
                };
                break;
            case 4:
                messages = new String[]{
                    "今天董卓到我部门，说缺一近身秘书，又说她有掷骰子的天份，就带走了，我无奈啊。。",
                    "吕少侠，快来救我啊！",
                    "难道我命犯天煞孤星，舞伴终老，孤独一生。"
                };
                break;
            case 5:
                messages = new String[]{
                    "我不服啊。。。。",
                    "刘玄德乃天下枭雄，我的股份都给你啦！",
                    "今天运气真好，我要去买彩票！"
                };
                break;
            case 6:
                messages = new String[]{
                    "都说我张飞是粗人，这次也细一次给你们看看！",
                    "长江后浪推前浪，我这个大忽悠居然也有被忽悠的时候。",
                    "还好我儿子没被曹贼抓去，要不然后继无人啦！"
                };
                break;
            case 7:
                messages = new String[]{
                    "这次玩笑开大了，曹贼会不会破产啊。",
                    "我被忽悠啦！～",
                    "我最讨厌二五仔，直接开除，永不录用！"
                };
                break;
            default:
                break;
        }


        // The level decides which images load and the starting state; a level with no case here
        // keeps state 0 (DIALOG_OPEN) without its images. Level 0 plays as level 1, whose lines it
        // shares, as it does at the table.
        switch (level) {
            case 8:
                shipImage = loadImage("ship");
                scrollImage = loadImage("gundong");
                zglImage = loadImage("zgl");
                daocaoImage = loadImage("daocao");
                jianImage = loadImage("jian");
                kuangImage = loadImage("kuang");
                kuang2Image = loadImage("kuang2");
                lusuImage = loadImage("lusu");
                d7bgImage = loadImage("d7bg");
                state = LEVEL8_OPEN;
                break;

            case 0:
                // There is no break here, so level 0 runs the 1 to 7 branch with level already
                // changed to 1. The music key, the image names and the saved next level all use 1
                // from here on.
                level = 1;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                System.out.println("end lev is " + level);
                levelHeadImage = loadImage("levHead" + level);
                bgImage = loadImage("endCgBg" + level);
                // Both the heads and the fixed background sit 40 pixels down, just below where the
                // top bar stops.
                targetY = 40;
                System.out.println(targetY);
                // The sliding copy starts aligned with the fixed copy, so the slide begins without
                // a jump.
                bgY = targetY;
                fontBorderImage = loadImage("fontBorder");
                // Centres the text box horizontally; resetText reads fontBorderImage, so it must
                // load before the call below.
                boxX = (screenWidth - fontBorderImage.getWidth()) / 2;
                resetText(0);
                state = DIALOG_OPEN;
                break;

            // Level 2 opens its bars to the lev2-1 image height, not to targetY.
            case 2:
                loadImage("lev2Border");
                lev21Image = loadImage("lev2-1");
                lev22Image = loadImage("lev2-2");
                lev23Image = loadImage("lev2-3");
                lev24Image = loadImage("lev2-4");
                state = LEVEL2_OPEN;
                break;

            // Level 9 reuses the level 2 image fields for its own three images.
            case 9:
                System.out.println("stateasdasdasdad ");
                lev21Image = loadImage("lev9-1");
                lev22Image = loadImage("lev9-2");
                lev23Image = loadImage("lev98");
                // Levels 9's states 21 to 23 have no named constants; state 23 then chains into
                // the ending sequence from ENDING_OPEN.
                state = 21;
                System.out.println("state ");
                break;

            // Level 10 goes straight to the ending; targetY stays 0 here, so the bars open fully.
            case 10:
                end1Image = loadImage("end1");
                end2Image = loadImage("end2");
                end3Image = loadImage("end3");
                state = ENDING_OPEN;
                break;

            default:
                break;
        }

        // Every chain starts with the screen covered by the two bars meeting in the middle.
        barOffset = screenHeight / 2;
        // The track name is the level number after the level 0 remap.
        playMusic(String.valueOf(level),-1);
    }

    // ---- 按键处理 ----

    public final void handleKey(int keyCode) {
        // The skip key works only while the background or text is on show, not while the bars are
        // opening or closing; other states ignore every key.
        switch (state) {
            case DIALOG_SCROLL_BG:
            case DIALOG_PAUSE:
            case DIALOG_TEXT_1:
            case DIALOG_TEXT_2:
            case DIALOG_TEXT_3:
                if (keyCode == -6) {
					// Jumps the bars to the fully closed value that DIALOG_CLOSE would reach, so
					// the scene ends on the next update without the closing animation.
					barOffset=screenHeight/2+20;
                    finished = true;
                }
                return;

            default:
                return;
        }
    }

    // ---- 文字滚动辅助 ----

    private void resetText(int index) {
        // The message starts just past the right edge of the text box, so it scrolls into the
        // clipped area from the right.
        textX = boxX + fontBorderImage.getWidth();
        msgIndex = index;
        // Needs msgIndex set on the line above; font is the inherited font that drawTextBox also
        // draws with.
        textEnd = textX + font.stringWidth(messages[msgIndex]);
        textScroll = 0;
    }

    /**
     * Counts calls, not time. The first call after a reset is 1, so a delay of 30 switches on the
     * 30th call.
     */
    private void waitThenSetState(int delay, int nextState) {
        frameCounter++;
        if (frameCounter >= delay) {
            state = nextState;
            frameCounter = 0;
        }
    }

    /**
     * Moves the text and the scroll count together, so textScroll always equals how far textX has
     * moved since resetText.
     */
    private void scrollText(int nextState) {
        textX -= scrollSpeed;
        textScroll += scrollSpeed;
        if (textScroll >= textEnd) {
            state = nextState;
        }
    }

    // ---- 每帧更新 ----

    public final void update() {
        // Drops every image reference before leaving, whichever chain was running, so the level's
        // images become unreachable from this screen.
        if (finished) {
            bgImage = null;
            levelHeadImage = null;
            fontBorderImage = null;
            shipImage = null;
            scrollImage = null;
            zglImage = null;
            daocaoImage = null;
            jianImage = null;
            kuangImage = null;
            kuang2Image = null;
            lusuImage = null;
            d7bgImage = null;
            end1Image = null;
            end2Image = null;
            end3Image = null;
            lev21Image = null;
            lev22Image = null;
            lev23Image = null;
            lev24Image = null;
            // Level 9 also reaches here after its ending chain, since level stays 9; it returns to
            // the menu instead of a story scene.
            if (level == 9) {
                MainCanvas.currentScreen = new GameMenu(4);
            } else {
                // Records the next level before opening its story scene; for level 10 this gives
                // 11.
                saveLevel = (byte) (level + 1);
                MainCanvas.currentScreen = new StoryScene(level + 1);
            }
            return;
        }

        switch (state) {
            // ---- 对话剧情 ----
            case DIALOG_OPEN:
                // Example: with screenHeight 320 the bars start at 160, and at speed 10 they reach
                // targetY 40 after 12 frames.
                barOffset = barOffset - speed;
                if (barOffset <= targetY) {
                    barOffset = targetY;
                    state = DIALOG_HOLD;
                }
                return;
            case DIALOG_HOLD:
                // Holds the open view for 30 frames before the background starts to move.
                waitThenSetState(30, DIALOG_SCROLL_BG);
                return;
            case DIALOG_SCROLL_BG:
                // The background climbs 1 pixel per frame until its bottom edge meets the top of
                // the lower bar. Example: screenHeight 320 and a 400-pixel image stop once bgY is
                // at most 240 - 400 = -160, which is 200 frames from 40.
                bgY = bgY - 1;
                if (bgY + bgImage.getHeight() <= screenHeight - targetY) {
                    resetText(0);
                    state = DIALOG_PAUSE;
                }
                return;
            case DIALOG_PAUSE:
                // The first message is reset again at the moment the pause ends, so it starts
                // scrolling from the right edge even though the background step already reset it.
                waitThenSetState(20, DIALOG_TEXT_1);
                if (state == DIALOG_TEXT_1) {
                    resetText(0);
                }
                return;
            // Each scroll step loads the next message only after scrollText has flipped the state,
            // so paint never sees a new message half scrolled.
            case DIALOG_TEXT_1:
                scrollText(DIALOG_TEXT_2);
                if (state == DIALOG_TEXT_2) {
                    resetText(1);
                }
                return;
            case DIALOG_TEXT_2:
                scrollText(DIALOG_TEXT_3);
                if (state == DIALOG_TEXT_3) {
                    resetText(2);
                }
                return;
            // The third message scrolls to DIALOG_CLOSE, whose curtain closes the scene.
            case DIALOG_TEXT_3:
                scrollText(DIALOG_CLOSE);
                return;

            case DIALOG_CLOSE:
                // Stops at screenHeight / 2 + 20, past half height, so the bars overlap and no gap
                // row remains before the scene ends.
                barOffset = barOffset + speed;
                if (barOffset >= screenHeight / 2 + 20) {
                    barOffset = screenHeight / 2 + 20;
                    finished = true;
                }
                return;

            // ---- 第8关 船出场 ----
            case LEVEL8_OPEN:
                // targetY is 0 for level 8, so this opens the bars all the way.
                barOffset = barOffset - speed;
                if (barOffset <= targetY) {
                    barOffset = targetY;
                    state = LEVEL8_SHIPS;
                }
                return;

            case LEVEL8_SHIPS:
                // The ships advance while the bars stay open; paint draws no curtain in this
                // state.
                shipX = shipX + 1;
                if (shipX >= 120) {
                    state = LEVEL8_ARROWS;
                }
                return;

            // ---- 第8关 滚动场景 ----
            case LEVEL8_ARROWS:
                // Adds 20 per frame and wraps at screenWidth; paint draws two copies one screen
                // apart, so the scene appears to scroll endlessly.
                scrollX = scrollX + 20;
                if (scrollX >= screenWidth) {
                    scrollX = 0;
                }
                jianX = jianX - 10;
                if (jianX < -50) {
                    jianX = screenWidth;
                }
                // The motion above runs every frame until the 50-frame wait switches state.
                waitThenSetState(50, LEVEL8_ZHUGE);
                return;

            // The motion is the same as LEVEL8_ARROWS for another 50 frames; only paint differs,
            // adding the zgl figure.
            case LEVEL8_ZHUGE:
                scrollX = scrollX + 20;
                if (scrollX >= screenWidth) {
                    scrollX = 0;
                }
                jianX = jianX - 10;
                if (jianX < -50) {
                    jianX = screenWidth;
                }
                waitThenSetState(50, LEVEL8_LUSU);
                return;

            case LEVEL8_LUSU:
                // A still frame held 50 frames before closing.
                waitThenSetState(50, LEVEL8_CLOSE);
                return;

            case LEVEL8_CLOSE:
                barOffset = barOffset + speed;
                if (barOffset >= screenHeight / 2 + 20) {
                    barOffset = screenHeight / 2 + 20;
                    finished = true;
                }
                return;

            // ---- 结尾动画 ----
            case ENDING_OPEN:
                // Shared by level 10 and by the end of level 9's chain; both open the bars to
                // targetY, which is 0 for them.
                barOffset = barOffset - speed;
                if (barOffset <= targetY) {
                    barOffset = targetY;
                    state = ENDING_REVEAL;
                }
                return;

            case ENDING_REVEAL:
                // The backdrop keeps scrolling for the whole reveal, wrapping so the two drawn
                // copies tile.
                endScrollX = endScrollX + 1;
                if (endScrollX >= end2Image.getWidth()) {
                    endScrollX = 0;
                }
                // Once the bar reaches full width it is clamped there, and only then does the
                // 100-frame wait start counting; the total reveal is therefore end3's width plus
                // 100 frames.
                endBarWidth = endBarWidth + 1;
                if (endBarWidth >= end3Image.getWidth()) {
                    waitThenSetState(100, ENDING_CLOSE);
                    endBarWidth = end3Image.getWidth();
                }
                return;

            case ENDING_CLOSE:
                barOffset = barOffset + speed;
                if (barOffset >= screenHeight / 2 + 20) {
                    barOffset = screenHeight / 2 + 20;
                    finished = true;
                }
                return;

            // ---- 第2关 ----
            case LEVEL2_OPEN:
                barOffset = barOffset - speed;
                // Opens to the point where the bars touch the top and bottom of the centred lev2-1
                // image.
                if (barOffset <= (screenHeight - lev21Image.getHeight()) / 2) {
                    barOffset = (screenHeight - lev21Image.getHeight()) / 2;
                    state = LEVEL2_BLINK;
                }
                return;

            case LEVEL2_BLINK:
                // Each flash cycle is 6 frames; paint shows the red frame on ticks 0 to 2 and the
                // normal frame on ticks 3 to 5.
                blinkTick = blinkTick + 1;
                if (blinkTick == 6) {
                    blinkTick = 0;
                    blinkCount = blinkCount + 1;
                }
                // After 4 cycles (24 frames) the counter resets and the throw begins; blinkTick is
                // already 0 at this point.
                if (blinkCount >= 4) {
                    blinkCount = 0;
                    state = LEVEL2_THROW;
                }
                return;

            case LEVEL2_THROW:
                // The thrown image moves diagonally until its top passes the bottom edge. Example:
                // with screenHeight 320 that takes 11 frames.
                thrownX -= 30;
                thrownY += 30;
                if (thrownY >= screenHeight) {
                    state = LEVEL2_FALL;
                }
                return;

            case LEVEL2_FALL:
                // 50 frames at 10 pixels each.
                fallOffset = fallOffset + 10;
                if (fallOffset >= 500) {
                    state = LEVEL2_CLOSE;
                }
                return;

            case LEVEL2_CLOSE:
                barOffset = barOffset + speed;
                if (barOffset >= screenHeight / 2 + 20) {
                    barOffset = screenHeight / 2 + 20;
                    finished = true;
                }
                return;

            // ---- 第9关 ----
            case 21:
                // Level 9 opens to a fixed 30 pixels rather than targetY.
                barOffset -= speed;
                if (barOffset <= 30) {
                    barOffset = 30;
                    state = 22;
                }
                System.out.println("21........");
                return;

            case 22:
                // Every third frame the sprite frame advances and flip toggles, while the
                // 100-frame wait below counts every frame.
                blinkTick++;
                if (blinkTick >= 3) {
                    blinkTick = 0;
                    frameIndex++;
                    if (frameIndex >= 3) {
                        frameIndex = 0;
                    }
                    if (flip == 0) {
                        flip = 1;
                    } else {
                        flip = 0;
                    }
                }
                // frameCounter is still 0 on entry, since this chain has not waited before, so
                // this holds exactly 100 frames.
                waitThenSetState(100, 23);
                return;

            case 23:
                // When the bars are fully closed, the ending images are loaded and the chain
                // continues with the level 10 ending.
                barOffset += speed;
                if (barOffset >= screenHeight / 2 + 20) {
                    barOffset = screenHeight / 2 + 20;
                    end1Image = loadImage("end1");
                    end2Image = loadImage("end2");
                    end3Image = loadImage("end3");
                    state = ENDING_OPEN;
                }
                return;

            default:
                break;
        }
    }

    // ---- 绘制 ----
    
    /** 画上下黑边 */
    private void drawCurtain(Graphics pen) {
        // Black bars of height barOffset: one from the top and one ending at the bottom edge.
        pen.setColor(0);
        pen.fillRect(0, 0, screenWidth, barOffset);
        pen.fillRect(0, screenHeight - barOffset, screenWidth, screenHeight);
    }

    /** 画背景图（滚动用） */
    private void drawBgImage(Graphics pen) {
        // Draws the sliding copy of the background at its current bgY.
        pen.drawImage(bgImage, 0, bgY, 0);
    }

    /** 画底部文字框 */
    private void drawTextBox(Graphics pen) {
        // The clip is narrower than the border image, so text outside the frame's inner area is
        // hidden, and it is reset afterwards for the other drawing.
        pen.drawImage(fontBorderImage, boxX, textY, 0);
        pen.setClip(boxX + 2, textY, fontBorderImage.getWidth() - 12, fontBorderImage.getHeight());
        pen.setColor(0x00ffffff);
        // White text, centred vertically in the border image using the font height.
        pen.drawString(messages[msgIndex], textX, textY + (fontBorderImage.getHeight() - fontHeight) / 2, 0);
        pen.setClip(0, 0, screenWidth, screenHeight);
    }

    /** 画结尾的 end1 居中图 */
    private void drawEndLogo(Graphics pen) {
        // end1 is centred and drawn over the backdrop.
        pen.drawImage(end1Image, (screenWidth - end1Image.getWidth()) / 2, (screenHeight - end1Image.getHeight()) / 2, 0);
    }

    public final void paint(Graphics pen) {
        // Every frame starts from a black screen, so states that draw nothing show black.
        pen.setColor(0);
        pen.fillRect(0, 0, screenWidth, screenHeight);

        switch (state) {
            // ---- 对话剧情 ----
            case DIALOG_OPEN:
            case DIALOG_HOLD:
                drawBgAtY(pen);
                drawCurtain(pen);
                break;

            case DIALOG_SCROLL_BG:
                // The fixed copy at targetY is drawn under the sliding copy.
                drawBgAtY(pen);
                drawBgImage(pen);
                drawCurtain(pen);
                pen.setColor(0x00ffffff);
                pen.drawString("跳过", 10, screenHeight - 20, 0);
                break;

            case DIALOG_PAUSE:
                drawBgAtY(pen);
                drawBgImage(pen);
                drawCurtain(pen);
                pen.setColor(0x00ffffff);
                pen.drawString("跳过", 10, screenHeight - 20, 0);
                break;

            case DIALOG_TEXT_1:
                drawBgAtY(pen);
                // Passes head index 4 on most frames and index 1 on every 8th paint; each index is
                // one sixth of levelHeadImage's width, centred.
                headTick++;
                if (headTick >= 8) {
                    headTick = 0;
                    drawSpriteAt(levelHeadImage, 1, (screenWidth - levelHeadImage.getWidth() / 6) / 2, targetY, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, pen);
                } else {
                    drawSpriteAt(levelHeadImage, 4, (screenWidth - levelHeadImage.getWidth() / 6) / 2, targetY, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, pen);
                }
                drawTextBox(pen);
                drawCurtain(pen);
                pen.setColor(0x00ffffff);
                pen.drawString("跳过", 10, screenHeight - 20, 0);
                break;

            case DIALOG_TEXT_2:
                drawBgAtY(pen);
                headTick++;
                if (headTick >= 8) {
                    headTick = 0;
                    // Second speaker: indices 3 and 0, drawn 40 pixels left of centre.
                    drawSpriteAt(levelHeadImage, 0, (screenWidth - levelHeadImage.getWidth() / 6) / 2 - 40, targetY, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, pen);
                } else {
                    drawSpriteAt(levelHeadImage, 3, (screenWidth - levelHeadImage.getWidth() / 6) / 2 - 40, targetY, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, pen);
                }
                drawTextBox(pen);
                drawCurtain(pen);
                pen.setColor(0x00ffffff);
                pen.drawString("跳过", 10, screenHeight - 20, 0);
                break;

            case DIALOG_TEXT_3:
                drawBgAtY(pen);
                headTick++;
                if (headTick >= 8) {
                    headTick = 0;
                    // Third speaker: indices 5 and 2, drawn 40 pixels right of centre.
                    drawSpriteAt(levelHeadImage, 2, (screenWidth - levelHeadImage.getWidth() / 6) / 2 + 40, targetY, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, pen);
                } else {
                    drawSpriteAt(levelHeadImage, 5, (screenWidth - levelHeadImage.getWidth() / 6) / 2 + 40, targetY, levelHeadImage.getWidth() / 6, levelHeadImage.getHeight(), 0, pen);
                }
                drawTextBox(pen);
                drawCurtain(pen);
                pen.setColor(0x00ffffff);
                pen.drawString("跳过", 10, screenHeight - 20, 0);
                break;

            case DIALOG_CLOSE:
                drawBgAtY(pen);
                drawCurtain(pen);
                break;

            // ---- 第8关 船 ----
            case LEVEL8_OPEN:
                // The dark background comes first and the curtain last, so the bars cover it.
                drawDarkBg(pen);
                drawCurtain(pen);
                break;

            case LEVEL8_SHIPS:
                drawDarkBg(pen);
                drawShips(pen);
                break;

            // ---- 第8关 滚动场景 ----
            case LEVEL8_ARROWS:
                drawScrollScene(pen);
                break;

            case LEVEL8_ZHUGE:
                drawZhugeScene(pen);
                break;

            case LEVEL8_LUSU:
                drawLusuScene(pen);
                break;

            case LEVEL8_CLOSE:
                drawLusuScene(pen);
                drawCurtain(pen);
                break;

            // ---- 结尾动画 ----
            case ENDING_OPEN:
                // Clips to the end1 rectangle so the end2 backdrop shows only inside the logo
                // area.
                pen.setClip((screenWidth - end1Image.getWidth()) / 2, (screenHeight - end1Image.getHeight()) / 2, end1Image.getWidth(), end1Image.getHeight());
                pen.drawImage(end2Image, (screenWidth - end2Image.getWidth()) / 2, (screenHeight - end2Image.getHeight()) / 2, 0);
                drawEndLogo(pen);
                drawCurtain(pen);
                break;

            case ENDING_REVEAL:
                drawEndScroll(pen);
                break;

            case ENDING_CLOSE:
                drawEndScroll(pen);
                drawCurtain(pen);
                break;

            // ---- 第2关 ----
            case LEVEL2_OPEN:
                // The images are drawn on white; the second image is offset 4 pixels right of the
                // first's centred position.
                pen.setColor(0x00ffffff);
                pen.fillRect(0, 0, screenWidth, screenHeight);
                pen.drawImage(lev21Image, (screenWidth - lev21Image.getWidth()) / 2, (screenHeight - lev21Image.getHeight()) / 2, 0);
                pen.drawImage(lev22Image, (screenWidth - lev21Image.getWidth()) / 2 + 4, (screenHeight - lev21Image.getHeight()) / 2, 0);
                drawCurtain(pen);
                break;

            case LEVEL2_BLINK:
                // Red with lev2-4 for the first half of each 6-tick cycle, white with the normal
                // pair for the second half.
                if (blinkTick < 3) {
                    pen.setColor(0x00ff0000);
                    pen.fillRect(0, 0, screenWidth, screenHeight);
                    pen.drawImage(lev24Image, (screenWidth - lev21Image.getWidth()) / 2, (screenHeight - lev21Image.getHeight()) / 2, 0);
                } else {
                    pen.setColor(0x00ffffff);
                    pen.fillRect(0, 0, screenWidth, screenHeight);
                    pen.drawImage(lev21Image, (screenWidth - lev21Image.getWidth()) / 2, (screenHeight - lev21Image.getHeight()) / 2, 0);
                    pen.drawImage(lev22Image, (screenWidth - lev21Image.getWidth()) / 2 + 4, (screenHeight - lev21Image.getHeight()) / 2, 0);
                }
                drawCurtain(pen);
                break;

            case LEVEL2_THROW:
                pen.setColor(0x00ff0000);
                pen.fillRect(0, 0, screenWidth, screenHeight);
                pen.drawImage(lev21Image, (screenWidth - lev21Image.getWidth()) / 2, (screenHeight - lev21Image.getHeight()) / 2, 0);
                pen.drawImage(lev22Image, (screenWidth - lev21Image.getWidth()) / 2 + 4, (screenHeight - lev21Image.getHeight()) / 2, 0);
                // The thrown image is drawn over the pair at its current diagonal position.
                pen.drawImage(lev23Image, thrownX, thrownY, 0);
                drawCurtain(pen);
                break;

            case LEVEL2_FALL:
            case LEVEL2_CLOSE:
                drawRedScene(pen);
                drawCurtain(pen);
                break;

            // ---- 第9关 ----
            case 21:
            case 22:
            case 23:
                // lev9-2 is centred. lev9-1 is drawn at its top-left as a half-height frame chosen
                // by flip, and lev98 is drawn 120 pixels right of centre as one third-width frame
                // chosen by frameIndex.
                pen.drawImage(lev22Image, (screenWidth - lev22Image.getWidth()) / 2, (screenHeight - lev22Image.getHeight()) / 2, 0);
                drawSpriteAt(lev21Image, 0, (screenWidth - lev22Image.getWidth()) / 2, (screenHeight - lev22Image.getHeight()) / 2, lev21Image.getWidth(), lev21Image.getHeight() / 2, flip, pen);
                drawSpriteAt(lev23Image, frameIndex, (screenWidth - lev23Image.getWidth()) / 2 + 120, (screenHeight - lev23Image.getHeight()) / 2, lev23Image.getWidth() / 3, lev23Image.getHeight(), 0, pen);
                drawCurtain(pen);
                break;

            default:
                break;
        }
    }

    // --- 绘制辅助方法 ---

    private void drawRedScene(Graphics pen) {
        pen.setColor(0x00ff0000);
        pen.fillRect(0, 0, screenWidth, screenHeight);
        // The first figure moves left and down by fallOffset while the second stays put.
        pen.drawImage(lev21Image, (screenWidth - lev21Image.getWidth()) / 2 - fallOffset, (screenHeight - lev21Image.getHeight()) / 2 + fallOffset, 0);
        pen.drawImage(lev22Image, (screenWidth - lev21Image.getWidth()) / 2 + 4, (screenHeight - lev21Image.getHeight()) / 2, 0);
        pen.drawImage(lev23Image, thrownX, thrownY, 0);
    }

    private void drawEndScroll(Graphics pen) {
        // Clipped to the end1 rectangle. The two end2 copies, one image-width apart, fill the gap
        // left as endScrollX grows, and the clip is reset at the end.
        pen.setClip((screenWidth - end1Image.getWidth()) / 2, (screenHeight - end1Image.getHeight()) / 2, end1Image.getWidth(), end1Image.getHeight());
        pen.drawImage(end2Image, (screenWidth - end2Image.getWidth()) / 2 - endScrollX, (screenHeight - end2Image.getHeight()) / 2, 0);
        pen.drawImage(end2Image, (screenWidth - end2Image.getWidth()) / 2 - endScrollX + end2Image.getWidth(), (screenHeight - end2Image.getHeight()) / 2, 0);
        drawEndLogo(pen);
        // end3 appears 10 pixels below the end2 backdrop, with only endBarWidth pixels of its
        // width shown.
        drawSpriteAt(end3Image, 0, (screenWidth - end1Image.getWidth()) / 2 + 10, (screenHeight - end2Image.getHeight()) / 2 + end2Image.getHeight() + 10, endBarWidth, end3Image.getHeight(), 0, pen);
        pen.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawScrollScene(Graphics pen) {
        drawDarkBg(pen);
        drawShips(pen);
        // Layers in order: frame, then the two tiled scroll copies, the straw boats at x 30, and
        // the arrows on top.
        pen.drawImage(kuangImage, 0, (screenHeight - kuangImage.getHeight()) / 2, 0);
        pen.drawImage(scrollImage, -scrollX, (screenHeight - scrollImage.getHeight()) / 2, 0);
        pen.drawImage(scrollImage, -scrollX + screenWidth, (screenHeight - scrollImage.getHeight()) / 2, 0);
        pen.drawImage(daocaoImage, 30, (screenHeight - daocaoImage.getHeight()) / 2, 0);
        // Six arrows in a fixed spread of offsets from jianX and jianY, so the whole volley moves
        // and wraps together.
        pen.drawImage(jianImage, jianX, jianY, 0);
        pen.drawImage(jianImage, jianX - 15, jianY + 11, 0);
        pen.drawImage(jianImage, jianX - 32, jianY + 22, 0);
        pen.drawImage(jianImage, jianX - 48, jianY + 34, 0);
        pen.drawImage(jianImage, jianX - 52, jianY + 56, 0);
        pen.drawImage(jianImage, jianX - 72, jianY + 62, 0);
    }

    private void drawZhugeScene(Graphics pen) {
        drawScrollScene(pen);
        // Sits just above the kuang frame. The first half-height frame of kuang2 is drawn 80
        // pixels in at the same height.
        pen.drawImage(zglImage, 10, (screenHeight - kuangImage.getHeight()) / 2 - zglImage.getHeight(), 0);
        drawSpriteAt(kuang2Image, 0, 80, (screenHeight - kuangImage.getHeight()) / 2 - zglImage.getHeight(), kuang2Image.getWidth(), kuang2Image.getHeight() / 2, 0, pen);
    }

    private void drawLusuScene(Graphics pen) {
        drawZhugeScene(pen);
        // Sits below the kuang frame at the right edge, with kuang2 frame 1 at x 20 on the same
        // line.
        pen.drawImage(lusuImage, screenWidth - lusuImage.getWidth(), (screenHeight - kuangImage.getHeight()) / 2 + kuangImage.getHeight(), 0);
        drawSpriteAt(kuang2Image, 0, 20, (screenHeight - kuangImage.getHeight()) / 2 + kuangImage.getHeight(), kuang2Image.getWidth(), kuang2Image.getHeight() / 2, 1, pen);
    }

    private void drawShips(Graphics pen) {
        // Seven copies at fixed offsets behind the lead ship, so the whole fleet follows shipX.
        pen.drawImage(shipImage, shipX, shipY, 0);
        pen.drawImage(shipImage, shipX - 10, shipY + 5, 0);
        pen.drawImage(shipImage, shipX - 88, shipY + 21, 0);
        pen.drawImage(shipImage, shipX - 88, shipY, 0);
        pen.drawImage(shipImage, shipX - 27, shipY + 10, 0);
        pen.drawImage(shipImage, shipX - 55, shipY + 18, 0);
        pen.drawImage(shipImage, shipX - 62, shipY + 30, 0);
    }

    private void drawDarkBg(Graphics pen) {
        pen.drawImage(d7bgImage, 0, 0, 0);
    }

    /** 在 targetY 处画背景图 */
    private void drawBgAtY(Graphics pen) {
        // The fixed background copy that stays at targetY while the other copy slides.
        pen.drawImage(bgImage, 0, targetY, 0);
    }
}
