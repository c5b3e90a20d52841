/*
 * Shows a block of text, word-wrapped to the screen width, in a scrollable area under the optional
 * menu entries inherited from ListScreen, with a scroll bar at the right edge. Each constructor
 * wraps the text once into lines, either after reading a whole InputStream or straight from a
 * String. drawOverlay stores the visible height each time it paints, and keyPressed combines that
 * height with contentHeight to clamp scrolling, so the scroll range depends on the most recent
 * paint. Up and down move the menu selection first and scroll only when the selection cannot move
 * further.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

  abstract
class ScrollTextScreen
   extends  ListScreen
{

      /**
       * Wrapped lines, one String per screen row. It is null if wrapText failed.
       */
      private
         Vector
            lines = null;

      /**
       * Total pixel height of the wrapped lines, set as a side effect of wrapText, so wrapping
       * other text changes the scroll range.
       */
      private
         int
            contentHeight;

      /**
       * Pixels of text scrolled off the top. keyPressed keeps it between 0 and contentHeight -
       * viewHeight.
       */
      private
         int
            scrollOffset;

      /**
       * Visible text height from the last drawOverlay. It is 0 before the first paint, which makes
       * down-scrolling clamp to contentHeight.
       */
      private
         int
            viewHeight = 0;

         public
            ScrollTextScreen
         (
            final boolean     titled,
            final Image       titleImage,
            final TextStyle   titleTextStyle,
            final TextStyle   textStyle,
            final Sprite      bkg,
            final Image       menuImage,
            final InputStream textStream
         )
         {
            super(
               titled,
               titleImage,
               titleTextStyle,
               textStyle,
               bkg,
               menuImage
            );

            fixedHeight = true;

            ByteArrayOutputStream
               bs =
                  new ByteArrayOutputStream();

            // Reads one byte at a time until the end of the stream. Any exception ends reading
            // silently, and the bytes read so far are still decoded.
            try  {

               for  (
                     int   i = 0;
                           (i =
                              textStream.read()

                     ) >= 0;
               )
                  bs.write(i);

            }
            catch (
               Exception   e
            )  {  };

            String
               text =
                  Utf8Codec.decodeUtf8(bs.toByteArray());


            // The screen width minus the 6-pixel scroll-bar column at the right edge and 4 more
            // pixels of margin.
            lines =
               wrapText(
                  text,
                  getWidth() - 6 - 4,
                  textStyle
               );

            scrollOffset = 0;
         }

         public
            ScrollTextScreen
         (
            final boolean     titled,
            final Image       titleImage,
            final TextStyle   titleTextStyle,
            final TextStyle   textStyle,
            final Sprite      bkg,
            final Image       menuImage,
            final String      text
         )
         {
            super(
               titled,
               titleImage,
               titleTextStyle,
               textStyle,
               bkg,
               menuImage
            );

            fixedHeight = true;

            lines =
               wrapText(
                  text,
                  getWidth() - 6 - 4,
                  textStyle
               );

            scrollOffset = 0;
         }

         /**
          * Greedy word wrap: each printable character is appended to the current line. Before a
          * character that would push the line past breakWidth pixels, the line is broken at its
          * last space, or cut where it stands if it has none.
          */
         public
         Vector
         wrapText
      (
         final String               text,
         final int                  breakWidth,
         final TextStyle            textStyle
      )
      {
         Vector
            v = new Vector(0);

         // lenThis counts the characters on the current line. lenLastSpaceOnThisLine is the count
         // just after the line's last space, or 0 if it has none, and is also where the text kept
         // for the next line starts.
         int
            lenThis = 0,
            lenLastSpaceOnThisLine = 0;

         char
            ch;

         int
            chWidth;

         Font
            font = textStyle.font;

         String
            thisLine = "";

         // Reset first, so a failed wrap leaves 0.
         contentHeight =  0;

         try  {

            for  (
               int ii = 0;
               ii < text.length();
               ii++
            )  {

               ch = text.charAt(ii);

               chWidth = font.charWidth(ch);

               if  (
                  font.stringWidth(thisLine) + chWidth > breakWidth

               )  {

                  // A line with no space is emitted whole and the overflowing character starts the
                  // next line, which splits long words.
                  if  (
                     lenLastSpaceOnThisLine == 0

                  )  {

                     v.addElement(new String(thisLine));

                     thisLine = "";

                     lenThis = 0;

                     lenLastSpaceOnThisLine = 0;

                  }
                  else  {

                     // Example: the line "ab cd" has its space at count 3. Adding a character that
                     // overflows emits "ab" (the - 1 drops the space), keeps "cd" and sets lenThis
                     // to 2.
                     v.addElement(
                        new String(
                           thisLine.substring(0,
                              lenLastSpaceOnThisLine - 1)
                        )
                     );

                     thisLine =
                        thisLine.substring(
                           lenLastSpaceOnThisLine
                        );

                     lenThis -= lenLastSpaceOnThisLine;

                     lenLastSpaceOnThisLine = 0;

                  };

               };

               // A line feed ends the line even when it is empty, which gives blank lines. Other
               // control characters below 0x20, such as carriage return, are dropped.
               if  (
                  ch == 0x0A

               )  {

                  v.addElement(
                     new String(thisLine)
                  );
                  thisLine = "";

                  lenLastSpaceOnThisLine = 0;

                  lenThis = 0;

               }
               else
                  if  (
                     ch >= 0x20

                  )  {

                     lenThis ++;
                     thisLine += ch;

                     if  (
                        ch == 0x20

                     )  {

                        lenLastSpaceOnThisLine = lenThis;

                     };

                  };

            };

         }
         catch   (
            Exception   e
         )  {

            // Any exception, such as from a null text, yields null instead of a partial list.
            return null;

         };


         // Text without a final line feed keeps its last line, and a trailing line feed adds no
         // empty line.
         if  (
            lenThis > 0

         )
            v.addElement(
               new String(thisLine)
            );

         // Every row is counted as exactly one font height, matching the row spacing drawOverlay
         // uses.
         contentHeight = font.getHeight() * v.size();

         return v;
      }

         protected
         void
         drawOverlay
      (
         final Graphics          g
      )
      {
         // Entries and the header/footer are painted first, and the text is then clipped to the
         // space between them.
         paintEntries(g);

         paintHeaderFooter(g);

         int
            headerHeight = getHeaderHeight(),
            footerHeight = getFooterHeight();

         // Paint list menu entries above the text content

         int
            menuHeight = 0;

         // Each entry row takes spriteHeight + 2 pixels, plus 2 more above the first. With no
         // entries the text starts right under the header.
         if  (
            entries.size() > 0

         )
            menuHeight = 2 + (entries.size() * (spriteHeight + 2));

         // Stored for keyPressed's scroll limit.
         viewHeight =
            getHeight() - footerHeight  - headerHeight - menuHeight;

         g.setClip(0, headerHeight + menuHeight + topOffset, getWidth(), viewHeight);

         /// Paint the scrollable content
         Font
            defaultFont = textStyle.font;

         g.setFont(defaultFont);
         g.setColor(Theme.textColor);

         for  (
            int ii = 0;
            ii < lines.size();
            ii++
         )
         {
            // Row ii is drawn ii font heights below the menu and shifted up by scrollOffset. Rows
            // outside the clip are drawn but not shown.
            g.drawString(
               (String)lines.elementAt(ii),
               2,
               - scrollOffset + headerHeight + menuHeight + (ii * defaultFont.getHeight())
               ,
               Graphics.LEFT | Graphics.TOP
            );
         };

         // Draw the scroll-bar
         g.setColor(Theme.scrollColor);

         // Draw the scroll-bar outline
         g.drawRect(
            getWidth() - 6,
            headerHeight + menuHeight,
            5,
            viewHeight - 1
         );

         // Calculate the thumb height (proportion to available area), at least 10; with no text
         // it fills the bar.
         int
            thumbHeight =
               contentHeight == 0 ? viewHeight - 2 :
               10 >
               (viewHeight - 2) * viewHeight / contentHeight ?
               10 : (viewHeight - 2) * viewHeight / contentHeight;

         // Calculate the thumb position; text that fits the view cannot scroll, so it stays on top
         int
            thumbOffset = contentHeight > viewHeight ? scrollOffset * (viewHeight - thumbHeight - 2) / (contentHeight - viewHeight) : 0;

         g.setColor(Theme.textColor);

         // Example: viewHeight 100 and contentHeight 400 give a thumb of 98*100/400 = 24 pixels.
         // At the largest scrollOffset, 300, its offset is 300*74/300 = 74, so it ends at the
         // bottom of the bar. The products come before the divisions to keep integer precision.
         g.fillRect(
            getWidth() - 6 + 1,
            headerHeight + menuHeight + 1 + thumbOffset,
            4,
            thumbHeight
         );

         // The full clip is restored so paintOverlay can draw anywhere on the screen.
         g.setClip(0, 0, getWidth(), getHeight());
         // Overlay
         this.paintOverlay(g);
      }

         protected
         void
         keyPressed
      (
         final int            keyValue
      )
      {
         int
            action = getGameAction(keyValue);

         switch  (
            action
         )  {

            case  Canvas.UP      : //

               // At entry 0, or with no valid selection, up scrolls the text instead, by an eighth
               // of the screen height: 40 pixels on a 320-pixel screen.
               if  (
                  selected >= 0
                  &&
                  selected < entries.size()
                  &&
                  selected  > 0
               )
               {
                  // Move the selection up the menu

                  selected --;

               }
               else
               {
                  // Scroll up
                  scrollOffset -= getHeight() >> 3;
                  scrollOffset = scrollOffset > 0 ? scrollOffset : 0; // 0..
               }
               break;

            case  Canvas.LEFT : //
               if  (
                  selected >= 0
                  &&
                  selected < entries.size()
               )
               {
                  ListEntry
                     mle = (ListEntry)entries.elementAt(selected);

                  // The entry is reported only when selectPrevious returns true.
                  if  (
                     mle.selectPrevious()

                  )
                     onEntryAction(
                        selected,
                        mle.depth,
                        mle.index,
                        Canvas.LEFT
                     );

               }
               else
               {
                  // With no selected entry the subclass gets -1 ids and the game action. No
                  // repaint follows here.
                  onEntryAction(-1, -1, -1, Canvas.LEFT);
                  return;
               };

               break;

            case  Canvas.RIGHT :
               if  (
                  selected >= 0
                  &&
                  selected < entries.size()
               )
               {
                  ListEntry
                     mle = (ListEntry)entries.elementAt(selected);

                  if  (
                     mle.selectNext()

                  )
                     onEntryAction(
                        selected,
                        mle.depth,
                        mle.index,
                        Canvas.RIGHT
                     );

               }
               else
               {
                  onEntryAction(-1, -1, -1, Canvas.RIGHT);
                  return;
               };

               break;

            case  Canvas.DOWN : //

               // Down scrolls only from the last entry or when there is no valid selection.
               if  (
                  selected >= 0
                  &&
                  selected < entries.size()
                  &&
                  selected < entries.size() - 1
               )
               {
                  // Move the selection down the menu

                  selected ++;
               }
               else
               {
                  // Scroll down
                  scrollOffset += (getHeight() >> 3);

                  scrollOffset = scrollOffset < contentHeight - viewHeight ? scrollOffset : contentHeight - viewHeight;

                  // The second clamp raises a negative limit to 0: when contentHeight is below
                  // viewHeight, the text cannot scroll.
                  scrollOffset = scrollOffset > 0 ? scrollOffset < contentHeight - viewHeight ? scrollOffset : contentHeight - viewHeight : 0;
               };

               break;

            case  Canvas.FIRE    : //
               if  (
                  selected >= 0
                  &&
                  selected < entries.size()
               )
               {
                  ListEntry
                     mle = (ListEntry)entries.elementAt(selected);

                  // Fire advances the entry first and reports it even if selectNext returns false,
                  // passing the index after the change.
                  mle.selectNext();

                  onEntryAction(
                     selected,
                     mle.depth,
                     mle.index,
                     Canvas.FIRE
                  );

               }
               else
               {
                  onEntryAction(-1, -1, -1, Canvas.FIRE);
                  return;
               };

               break;

            default :
               // Other keys pass the raw key code, not the game action, which lets a subclass
               // compare it with key constants such as KEY_POUND.
               onEntryAction(-1, -1, -1, keyValue);
               return;

         };

         // Only the handled navigation paths reach this repaint.
         repaint();

      }
};
