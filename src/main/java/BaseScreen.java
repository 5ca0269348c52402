/*
 * Base class for the game's screens, plus a set of shared static helpers. Subclasses implement
 * update, paint and handleKey. The static members hold the screen size, font and sound flag, the
 * saved level and item stock, music playback and sprite drawing. The music methods share
 * musicPlayer and currentMusic, where "x" means there is nothing to resume. loadData must run
 * before saveData: when nothing can be read, loadData creates the "saizi" record store and its
 * record, and saveData only reopens that store and overwrites record 1. Each drawing helper
 * narrows the Graphics clip to one frame cell, draws the whole strip shifted so that cell lands in
 * place, then resets the clip.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public abstract class BaseScreen {
   public static int screenWidth;
   public static int screenHeight;
   public static boolean soundEnabled;
   /**
    * Only one player exists at a time, because each start path stops and closes the previous
    * player first.
    */
   private static Player musicPlayer;
   /**
    * Name of the looping track to resume, without the path or the .mid extension; "x" means none.
    */
   private static String currentMusic;
   private static Random random;
   public static Font font;
   /**
    * Pixel width of one fixed wide character in the shared font, measured once in the static
    * block.
    */
   public static int cjkCharWidth;
   public static byte saveLevel;
   /**
    * Nine item counts, filled by loadData and written back in the same order by saveData.
    */
   public static byte[] itemStock;
   public abstract void update();

   public abstract void paint(Graphics g);

   public abstract void handleKey(int keyCode);

   /**
    * Pixel width of text in the shared font; text must not be null.
    */
   public static int measureText(String text) {
      return font.charsWidth(text.toCharArray(), 0, text.toCharArray().length);
   }

   // Digits are 7x9 cells in the strip image; the minus sign sits at x 70
   static void drawNumber(Graphics g,Image img,int frameWidth,int frameHeight,int numbers,int value,int x,int y){
      if(value<0){
         drawSpriteOffset(img,70,0,x-7,y,7,9,g);
      }
      // Math.abs keeps the minus sign out of the digit string, since the sign is drawn separately
      // above.
      String digits=String.valueOf(Math.abs(value));
      int length=digits.length();
      // Digits are drawn right to left and centred on x. For 42 at x 100, length is 2: j 2 draws
      // the 2 at 100 - 7 - 7 + 14 = 100, and j 1 draws the 4 at 93, so the number spans 93 to 107.
      for(int j=length;j>0;j--){
         int digit=Integer.parseInt(digits.substring(j-1,j));
         drawSpriteOffset(img,digit*7,0,x-length*7/2-7+j*7,y,7,9,g);
      }
   }



   public static void stopMusic() {
      try {
         // currentMusic is kept, so playCurrentMusic can later start the same track again from its
         // beginning.
         if(musicPlayer !=null){
            musicPlayer.stop();
            musicPlayer.close();
            musicPlayer =null;
         }
      } catch (Exception e) {
      }

   }

   public static void stopAndResetMusic() {
      try {
         if(musicPlayer !=null){
            musicPlayer.stop();
            musicPlayer.close();
            musicPlayer =null;
            // Clearing the name stops playCurrentMusic from restarting this track; the name is
            // cleared only when a player existed.
            currentMusic="x";
         }
      } catch (Exception e) {
      }

   }

   /**
    * Restarts the remembered looping track, for example after sound was off or the player was
    * released. It does nothing when soundEnabled is false or currentMusic is "x". The resource
    * loads through MMORPGMidlet.instance's class because this method is static.
    */
   public static void playCurrentMusic() {
      if(soundEnabled){
         try{
            if(musicPlayer !=null){
               musicPlayer.stop();
               musicPlayer.close();
               musicPlayer =null;
            }

            if(!currentMusic.equals("x")){
               musicPlayer =Manager.createPlayer(MMORPGMidlet.instance.getClass().getResourceAsStream("/SFX/"+currentMusic+".mid"),"audio/midi");
               // A loop count of -1 repeats the track without end.
               musicPlayer.setLoopCount(-1);
               musicPlayer.prefetch();
               musicPlayer.start();
            }
         }catch(Exception e){
            e.printStackTrace();
         }
      }
   }

   protected final void playMusic(String musicName,int loop) {
      if(soundEnabled){
         try{
            if(musicPlayer !=null){
               musicPlayer.stop();
               musicPlayer.close();
            }

            // Only endless tracks are remembered for playCurrentMusic; a one-shot sound sets the
            // name to "x" so that a later resume doesn't replay it.
            if(loop==-1){
               currentMusic=musicName;
            }else{
               currentMusic="x";
            }

            // The field is reassigned here, so the player closed above is dropped.
            musicPlayer =Manager.createPlayer(this.getClass().getResourceAsStream("/SFX/"+musicName+".mid"),"audio/midi");
            musicPlayer.setLoopCount(loop);
            musicPlayer.prefetch();
            musicPlayer.start();
         }catch (Exception e){
            e.printStackTrace();
         }
      }
   }

   // Maps the number keys 2, 4, 5, 6 and 8 to the directional and fire key codes
   protected static int mapKeyCode(int keyCode) {
      // The cases are the character codes of '2', '4', '5', '6' and '8'. Any other code comes back
      // unchanged, so real direction keys pass through as they are.
      switch (keyCode) {
         case 50:
            return -1;
         case 52:
            return -3;
         case 53:
            return -5;
         case 54:
            return -4;
         case 56:
            return -2;
         default:
            return keyCode;
      }
   }



   // Draws one frame anchored at its bottom-left corner (BOTTOM | LEFT)
   private static void drawSpriteClip(Image image,int frame,int x,int y,int width,int height,int transform,Graphics g){
      int cx=g.getClipX();
      int cy=g.getClipY();
      // The clip is the frame's own cell, whose bottom edge is y.
      g.setClip(x,y-height,width,height);
      // Shifting the strip left by width * frame puts that frame inside the clip. For example,
      // frame 3 with width 10 at x 50 starts the strip at 20.
      g.drawImage(image,x-width*frame,y,36);
      // The clip is reset to the saved origin with the full screen size, not the saved extent.
      g.setClip(cx,cy,screenWidth,screenHeight);
   }





   static final void drawSpriteAt(Image image, int frame, int x, int y, int width, int height, int yOffset, Graphics g) {
      int cx = g.getClipX();
      int cy = g.getClipY();
      int cw = g.getClipWidth();
      int ch = g.getClipHeight();
      g.setClip(x, y, width, height);
      // frame picks the column and yOffset the row of a grid strip, anchored top-left (20). Frame
      // 2 and yOffset 1 with 16x16 cells draw the image at x - 32, y - 16.
      g.drawImage(image, x - width * frame, y - height * yOffset, 20);
      g.setClip(cx, cy, cw, ch);
   }

   /**
    * Works like drawSpriteAt, but the cell is chosen by pixel offsets frameX and frameY, so cells
    * need not lie on a grid; drawNumber calls it with digit * 7.
    */
   static final void drawSpriteOffset(Image image, int frameX, int frameY, int x, int y, int width, int height, Graphics g) {
      int cx = g.getClipX();
      int cy = g.getClipY();
      g.setClip(x, y, width, height);
      g.drawImage(image, x - frameX, y - frameY, 20);
      g.setClip(cx, cy, screenWidth, screenHeight);
   }

   static final Image loadImage(String path) {
      try {
         return Image.createImage("/Image/" + path + ".png");
      } catch (Exception e) {
         e.printStackTrace();
         // Callers receive null when the PNG is missing or can't be decoded.
         return null;
      }
   }

   public static int randomInt(int range) {
      // Masking the sign bit makes the value non-negative before the modulo, giving 0 to range -
      // 1. range must be positive, or the modulo throws.
      return (random.nextInt() & Integer.MAX_VALUE) % range;
   }

   static final void drawDigits(Graphics g, int number, int x, int y, int width, int height, Image image) {
      int offset = x;
      // Digits go left to right in cells width apart, starting at x, with one branch per digit
      // count; numbers of 1000000 or more draw nothing. For 345 with width 8 at x 10, the 3 goes
      // at 10, the 4 at 18 and the 5 at 26.
      if (number < 10) {
         drawSpriteClip(image, number, offset, y, width, height, 0, g);
      } else if (number >= 10 && number < 100) {
         drawSpriteClip(image, number / 10, offset, y, width, height, 0, g);
         drawSpriteClip(image, number % 10, offset + width, y, width, height, 0, g);
      } else if (number >= 100 && number < 1000) {
         drawSpriteClip(image, number / 100, offset, y, width, height, 0, g);
         drawSpriteClip(image, number % 100 / 10, offset + width, y, width, height, 0, g);
         drawSpriteClip(image, number % 100 % 10, offset + (width << 1), y, width, height, 0, g);
      } else if (number >= 1000 && number < 10000) {
         drawSpriteClip(image, number / 1000, offset, y, width, height, 0, g);
         drawSpriteClip(image, number % 1000 / 100, offset + width, y, width, height, 0, g);
         drawSpriteClip(image, number % 100 / 10, offset + (width << 1), y, width, height, 0, g);
         drawSpriteClip(image, number % 1000 % 100 % 10, offset + width * 3, y, width, height, 0, g);
      } else if (number >= 10000 && number < 100000) {
         drawSpriteClip(image, number / 10000, offset, y, width, height, 0, g);
         drawSpriteClip(image, number % 10000 / 1000, offset + width, y, width, height, 0, g);
         drawSpriteClip(image, number % 1000 / 100, offset + (width << 1), y, width, height, 0, g);
         drawSpriteClip(image, number % 100 / 10, offset + width * 3, y, width, height, 0, g);
         drawSpriteClip(image, number % 10000 % 1000 % 100 % 10, offset + (width << 2), y, width, height, 0, g);
      } else if (number >= 100000 && number < 1000000) {
         drawSpriteClip(image, number / 100000, offset, y, width, height, 0, g);
         drawSpriteClip(image, number % 100000 / 10000, offset + width, y, width, height, 0, g);
         drawSpriteClip(image, number % 10000 / 1000, offset + (width << 1), y, width, height, 0, g);
         drawSpriteClip(image, number % 1000 / 100, offset + width * 3, y, width, height, 0, g);
         drawSpriteClip(image, number % 100 / 10, offset + (width << 2), y, width, height, 0, g);
         drawSpriteClip(image, number % 100000 % 10000 % 1000 % 100 % 10, offset + width * 5, y, width, height, 0, g);
      }

   }

   static final void drawWrappedText(Graphics g, String text, int x, int y, int maxChars) {
      if (text.length() > maxChars) {
         g.drawString(text.substring(0, maxChars / 2), x, y, 0);
         g.drawString(text.substring(maxChars / 2, maxChars), x, y + 20, 0);
      } else if (text.length() > maxChars / 2) {
         g.drawString(text.substring(0, maxChars / 2), x, y, 0);
         g.drawString(text.substring(maxChars / 2, text.length()), x, y + 20, 0);
      } else {
         g.drawString(text.substring(0, text.length()), x, y, 0);
      }

   }



   public final void loadData() {
      boolean unreadable = false;
      RecordStore rs = null;

      try {
         // Opening without create throws on the first run, which sends control to the catch and
         // then on to writing the defaults.
         rs = RecordStore.openRecordStore("saizi", false);
         // The record layout is: sound flag byte, level byte, 9 item stock bytes, then
         // DiceGameScreen.saveData. saveData and the default writer must keep this same order.
         byte[] recordData = rs.getRecord(1);
         ByteArrayInputStream bais = new ByteArrayInputStream(recordData);
         DataInputStream dis = new DataInputStream(bais);
         // Any non-zero byte means sound is on.
         if (dis.readByte() == 0) {
            soundEnabled = false;
         } else {
            soundEnabled = true;
         }

         saveLevel = dis.readByte();
         itemStock = new byte[9];

         for(int i = 0; i < 9; ++i) {
            itemStock[i] = dis.readByte();
         }

         DiceGameScreen.saveData.readFrom(dis);
         dis.close();
         bais.close();
      } catch (Exception e) {
         // Any failure, from a missing store to a record shorter than the layout, is treated as
         // having no save.
         unreadable = true;
      } finally {
         // The store is closed on every path, so the default-writing step below can reopen it.
         try {
            if (rs != null) {
               rs.closeRecordStore();
            }
         } catch (Exception e) {
         }
      }

      // No readable save yet: create one with the defaults
      if (unreadable) {
         try {
            // On a fresh store the first added record gets ID 1, which is the ID that getRecord
            // and saveData use.
            rs = RecordStore.openRecordStore("saizi", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            soundEnabled = true;
            saveLevel = 0;
            DiceGameScreen.saveData = new SaveData();
            itemStock = new byte[9];

            for(int i = 0; i < 9; ++i) {
               itemStock[i] = 0;
            }

            if (soundEnabled) {
               dos.writeByte(1);
            } else {
               dos.writeByte(0);
            }

            // The bytes are written in the same order that loadData reads them.
            dos.writeByte(saveLevel);

            for(int i = 0; i < 9; ++i) {
               dos.writeByte(itemStock[i]);
            }

            DiceGameScreen.saveData.writeTo(dos);
            byte[] record = baos.toByteArray();
            rs.addRecord(record, 0, record.length);
            baos.close();
            dos.close();
            rs.closeRecordStore();
         } catch (Exception e) {
            e.printStackTrace();
         }


      }
   }

   /**
    * Overwrites record 1 with the current settings in the loadData layout. It opens the store
    * without create and reads itemStock, so loadData must have run first. Failures are only
    * printed and leave the old record in place.
    */
   public static void saveData() {
      RecordStore rs = null;

      try {
         rs = RecordStore.openRecordStore("saizi", false);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         if (soundEnabled) {
            dos.writeByte(1);
         } else {
            dos.writeByte(0);
         }

         dos.writeByte(saveLevel);

         for(int i = 0; i < 9; ++i) {
            dos.writeByte(itemStock[i]);
         }

         DiceGameScreen.saveData.writeTo(dos);
         byte[] data = baos.toByteArray();
         rs.setRecord(1, data, 0, data.length);
         baos.close();
         dos.close();
         rs.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   static {
      // Fixed 240x320 size, used by the drawing helpers and the screens.
      screenWidth = 240;
      screenHeight = 320;
      soundEnabled = false;
      currentMusic = "x";
      random = new Random();
      // Proportional face, plain style, small size.
      font = Font.getFont(64, 0, 8);
      cjkCharWidth = font.charWidth('\u79d1');
   }
}
