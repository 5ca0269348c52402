/*
 * Runs a two-step exit prompt driven by the soft keys. In the first step the right soft key ends
 * at once with choice 1, while the left soft key moves to a second confirmation. There, left ends
 * with choice 2 and right with choice 3. choice stays 0 until one of these happens, and other code
 * reads it from outside. paint draws each step's images, and in the done state it only clears the
 * screen to black.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ExitConfirmScreen {
    private static final int STATE_ASK = 1;
    private static final int STATE_CONFIRM = 2;
    /**
     * Final state: handleKey ignores every key here, and paint only clears the screen.
     */
    private static final int STATE_DONE = 10;

    private Image lastImage = null;
    private Image yesImage;
    private Image noImage;
    private Image exitImage;
    private Image sureImage;

    private int state;
    /**
     * 0 while undecided, then 1, 2 or 3 once a soft key ends the prompt; the value is kept
     * afterward.
     */
    public int choice = 0;

    public ExitConfirmScreen() {
        lastImage = BaseScreen.loadImage("last");
        yesImage = BaseScreen.loadImage("yes");
        noImage = BaseScreen.loadImage("no");
        exitImage = BaseScreen.loadImage("exit");
        sureImage = BaseScreen.loadImage("sure");
        state = STATE_ASK;
    }

    // -6 is the left soft key, -7 the right soft key
    public final void handleKey(int key) {
        switch (state) {
            case STATE_ASK:
                if (key == -6) {
                    state = STATE_CONFIRM;
                    return;
                }
                if (key == -7) {
                    state = STATE_DONE;
                    choice = 1;
                    return;
                }
                break;
            case STATE_CONFIRM:
                if (key == -6) {
                    state = STATE_DONE;
                    choice = 2;
                    return;
                }
                if (key == -7) {
                    state = STATE_DONE;
                    choice = 3;
                    return;
                }
                break;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);

        String prompt;
        switch (state) {
            case STATE_ASK:
                // White text, centred horizontally by its measured width.
                g.setColor(16777215);
                prompt = "确定要退出游戏吗？";
                g.drawString(prompt,
                        (BaseScreen.screenWidth - BaseScreen.measureText(prompt)) / 2,
                        BaseScreen.screenHeight / 2, 0);
                // The images sit in the bottom corners above the soft keys they label: left (-6)
                // moves to the confirm step, and right (-7) answers at once.
                g.drawImage(yesImage,
                        0,
                        BaseScreen.screenHeight - yesImage.getHeight(), 0);
                g.drawImage(noImage,
                        BaseScreen.screenWidth - noImage.getWidth(),
                        BaseScreen.screenHeight - noImage.getHeight(), 0);
                break;

            case STATE_CONFIRM:
                g.drawImage(lastImage,
                        (BaseScreen.screenWidth - lastImage.getWidth()) / 2,
                        (BaseScreen.screenHeight - lastImage.getHeight()) / 2, 0);
                g.drawImage(sureImage,
                        0,
                        BaseScreen.screenHeight - sureImage.getHeight(), 0);
                g.drawImage(exitImage,
                        BaseScreen.screenWidth - exitImage.getWidth(),
                        BaseScreen.screenHeight - exitImage.getHeight(), 0);
                break;
        }
    }
}
