/*
 * Owns the frame loop: a thread started in the constructor calls update on the current screen,
 * requests a repaint and sleeps so each frame takes about 45 ms. Screens hand over by assigning
 * currentScreen, which painting and key handling read fresh each time. Once 10 seconds have
 * passed, any hide or show of the canvas stops music and puts up a press-any-key prompt that the
 * next key or touch dismisses.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable {
   public static BaseScreen currentScreen = null;
   private static long frameStart;//系统现在运行的毫秒数，相当于一个时间水印
   private static long frameDelay;//本帧剩余的等待时间
   //调节帧的变化。帧越多，画面越流畅，消耗cpu和内存就越多
   private static int frameInterval = 45;
   //运行满10秒后置位
   public static boolean idleFlag;
   //是否显示“按任意键继续”的标记。
   public static boolean waitingAnyKey;
   //上一次检查的时间
   private long lastIdleCheck = System.currentTimeMillis();

   MainCanvas() {
      currentScreen = new TitleScreen();
      setFullScreenMode(true);//设置全屏模式
      (new Thread(this)).start();
   }

   protected final void paint(Graphics g) {
      g.setFont(BaseScreen.font);
      if(waitingAnyKey) {
         g.setColor(0);
         g.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
         g.setColor(16777215);
         g.drawString("按任意键继续", (BaseScreen.screenWidth - BaseScreen.measureText("按任意键继续")) / 2, BaseScreen.screenHeight / 2, 0);
      } else {
         currentScreen.paint(g);
      }

   }

   protected final void hideNotify() {//切到后台时停止音乐，等待按键继续
      if(idleFlag) {
         BaseScreen.stopMusic();
         waitingAnyKey = true;
      }

   }

   protected final void showNotify() {
      if(idleFlag) {
         BaseScreen.stopMusic();
         waitingAnyKey = true;
      }

   }

   public final void pointerPressed(int x, int y) {
      if(waitingAnyKey) {
         waitingAnyKey = false;
         BaseScreen.playCurrentMusic();
      } else if(x < 50 && y > 280 && y <= 320) {
         this.keyPressed(-6);
      } else if(x > 200 && y > 280 && y <= 320) {
         this.keyPressed(-7);
      }
   }

   protected final void keyPressed(int keyCode) {
      // The key that dismisses the prompt only resumes music and is not passed to the screen.
      if(waitingAnyKey) {
         waitingAnyKey = false;
         BaseScreen.playCurrentMusic();
      } else {
         currentScreen.handleKey(keyCode);
      }
   }

   public final void keyReleased(int keyCode) {
   }

   public final void run() {
      try {
    	 // Runs until MMORPGMidlet.enabled is cleared; an exception ends the loop and the thread.
    	 while (MMORPGMidlet.enabled) {
    		 frameStart = System.currentTimeMillis();
    		 
    	     currentScreen.update();
             this.repaint();//重画
             // Sleeps the rest of the 45 ms frame: if update and repaint took 15 ms it sleeps 30,
             // if 60 ms it sleeps 0. repaint only queues a paint, so painting time is not counted
             // here.
             frameDelay = System.currentTimeMillis() - frameStart;
             if (frameDelay < frameInterval) {
                frameDelay = frameInterval - frameDelay;
             } else {
                frameDelay = 0L;
             }
             Thread.sleep(frameDelay);
             
             if (System.currentTimeMillis() - this.lastIdleCheck >= 10000L) {
        	    this.lastIdleCheck = System.currentTimeMillis();
        	    idleFlag = true;
             }

    	 }
         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }
}
